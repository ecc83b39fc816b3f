package app.datasource

import android.Manifest
import android.content.pm.PackageManager
import android.location.Location
import android.os.Looper
import androidx.core.content.ContextCompat
import app.geo3.TripReporter
import app.source.DataSource
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.Priority
import dalrator.core.BaseLocationSdk
import dalrator.core.IndoorLocation
import dalrator.core.ResultCode
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import qz.LocationSdk
import qz.Logger2

/**
 * Streams fixes of the fused location provider (Google Play services) as IndoorLocation, beside the
 * GPS-only LegacyLocationDataSource.
 */
class FusedLocationDataSource : DataSource {
    constructor() : super()
    constructor(calledFrom: String) : super(calledFrom)

    private val context by lazy { LocationSdk.applicationContext }
    private val client by lazy { LocationServices.getFusedLocationProviderClient(context) }

    var disposedStatus: Boolean = false
        private set

    // While true, provider fixes are ignored and only setExternalKmLocation emits.
    var externalSource: Boolean = false
    private var monitoring: TripReporter? = null

    private val locationSubject = PublishSubject.create<IndoorLocation>()
    val locationObservable: Observable<IndoorLocation> = locationSubject
        .doOnError { e -> Logger2.apply { printError(msg = e.message.toString()); stopLogging() } }
    private val locationStatusSubject = PublishSubject.create<ResultCode>()
    val locationStatusObservable: Observable<ResultCode> = locationStatusSubject
        .doOnError { e -> Logger2.apply { printError(msg = e.message.toString()); stopLogging() } }
    private val settingStatusSubject = PublishSubject.create<Status>()
    val settingStatusObservable: Observable<Status> = settingStatusSubject

    private val locationCallback = object : LocationCallback() {
        override fun onLocationResult(result: LocationResult) {
            if (!externalSource) {
                result.lastLocation?.let { handleLocation(it) }
            }
        }
    }

    fun setExternalKmLocation(kmLocation: IndoorLocation?) {
        kmLocation?.let {
            if (externalSource) {
                locationSubject.onNext(it)
            }
        }
    }

    override fun setMonitoring(monitoringManager: Any) {
        monitoring = monitoringManager as TripReporter
    }

    override fun start() {
        val fineLocation = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) ==
            PackageManager.PERMISSION_GRANTED
        val coarseLocation = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) ==
            PackageManager.PERMISSION_GRANTED
        if (!fineLocation) {
            ResultCode.NO_PERMISSION.msg = ResultCode.NO_FINE_LOCATION_PERMISSION_MSG
            locationStatusSubject.onNext(ResultCode.NO_PERMISSION)
        }
        if (!coarseLocation) {
            ResultCode.NO_PERMISSION.msg = ResultCode.NO_COARSE_LOCATION_PERMISSION_MSG
            locationStatusSubject.onNext(ResultCode.NO_PERMISSION)
        }
        if (disposedStatus || !fineLocation || !coarseLocation) {
            return
        }
        try {
            val request = LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, BaseLocationSdk.intervalTime).build()
            client.requestLocationUpdates(request, locationCallback, Looper.getMainLooper())
                .addOnFailureListener {
                    disposedStatus = false
                    ResultCode.ERROR.msg = ResultCode.FLP_CONNECTION_FAIL
                    locationStatusSubject.onNext(ResultCode.ERROR)
                }
            disposedStatus = true
            Logger2.printInfo("A12", "$calledFrom(${System.identityHashCode(this)}) FusedLocationDataSource Start")
        } catch (e: Exception) {
            e.message?.also { Logger2.printError("A12-F", "$calledFrom(${System.identityHashCode(this)}) FusedLocationDataSource Something Wrong:$it") }
        }
    }

    override fun stop() {
        if (disposedStatus) {
            client.removeLocationUpdates(locationCallback)
            disposedStatus = false
            Logger2.printInfo("A13", "$calledFrom(${System.identityHashCode(this)}) FusedLocationDataSource Stop")
        }
    }

    /**
     * Checks the device's location settings for a high-accuracy request and emits the outcome on
     * settingStatusObservable. The flag is kept in the callers' form; the check runs the same way.
     */
    fun getGPSSettingStatus(flag: Boolean) {
        val request = LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, BaseLocationSdk.intervalTime).build()
        LocationServices.getSettingsClient(context)
            .checkLocationSettings(LocationSettingsRequest.Builder().addLocationRequest(request).build())
            .addOnSuccessListener { settingStatusSubject.onNext(Status(CommonStatusCodes.SUCCESS)) }
            .addOnFailureListener { e ->
                settingStatusSubject.onNext((e as? ApiException)?.status ?: Status(CommonStatusCodes.ERROR))
            }
    }

    private fun handleLocation(l: Location) {
        if (l.latitude.isNaN() || l.longitude.isNaN() || (l.latitude == 0.0 && l.longitude == 0.0)) {
            return
        }
        val indoorLocation = IndoorLocation(l)
        latestLoc = indoorLocation
        if (saveLocation) {
            Logger2.saveKMLoc.onNext(Pair(indoorLocation, Logger2.FLP_FILE_TAG))
        }
        locationSubject.onNext(indoorLocation)
    }
}
