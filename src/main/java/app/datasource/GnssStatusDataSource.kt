/*
 * Streams GNSS satellite status to subscribers as (wall-clock time, status) pairs. start registers
 * a callback with the location manager when fine location permission is held on Android R or
 * newer, and stop unregisters it; the running flag makes repeated calls no-ops. Each callback
 * pushes into a subject exposed as a flowable that drops items subscribers cannot yet take.
 */
package app.datasource

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.location.GnssStatus
import android.location.LocationManager
import android.os.Build
import androidx.core.content.ContextCompat
import app.source.DataSource
import io.reactivex.BackpressureStrategy
import qz.LocationSdk
import qz.Logger2
import io.reactivex.subjects.PublishSubject

/**
 * 异步推送卫星数据
 */
class GnssStatusDataSource : DataSource {
    private val context: Context by lazy { LocationSdk.applicationContext }

    constructor() : super()
    constructor(calledFrom: String) : super(calledFrom)

    private var running = false
    /**
     * True while the callback is registered, false after stop or before a successful start.
     */
    val disposedStatus
        get() = running

    override fun start() {
        // 检查是否已经赋予了ACCESS_FINE_LOCATION权限
        if (ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) == PERMISSION_GRANTED
        ) {
            // Without permission or below Android R, start returns without registering and running
            // stays false, so a later call can try again.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !running) {
                satelliteCallback?.let {
                    // Callbacks are delivered on the main thread via the context's main executor.
                    locationManager?.registerGnssStatusCallback(context.mainExecutor, it)
                    running = true
                    Logger2.printInfo("A12", "$calledFrom(${System.identityHashCode(this)}) GnssStatusDataSource Start")
                }
            }
        }
    }

    override fun stop() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && running) {
            satelliteCallback?.let {
                locationManager?.unregisterGnssStatusCallback(it)
            }
            running = false
            Logger2.printInfo("A13", "$calledFrom(${System.identityHashCode(this)}) GnssStatusDataSource Stop")
        }
    }

    private val locationManager: LocationManager? =
        context.getSystemService(Context.LOCATION_SERVICE) as LocationManager

    // 推送订阅
    private val gnssStatusSubject = PublishSubject.create<Pair<Long, GnssStatus>>()
    val gnssStatusObservable =
        gnssStatusSubject
            .toFlowable(BackpressureStrategy.DROP)
            .doOnError { e ->
                Logger2.printError(msg = e.message.toString())
                Logger2.stopLogging()
            }

    private val satelliteCallback: GnssStatus.Callback? =
        object : GnssStatus.Callback() {
            override fun onSatelliteStatusChanged(status: GnssStatus) {
                super.onSatelliteStatusChanged(status)
                // Time of delivery from the system clock, not a GNSS time.
                val timeStamp = System.currentTimeMillis()
                gnssStatusSubject.onNext(Pair(timeStamp, status))
                // When saveLog is set, each status is also written to the log with the same
                // timestamp.
                if (saveLog) {
                    Logger2.saveLogGnssStatus(timeStamp, status)
                }
            }
        }
}
