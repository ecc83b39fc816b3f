/*
 * Wraps the platform GPS provider as a data source that turns each accepted fix into an
 * IndoorLocation on a Flowable, with a second Flowable for status codes. Fixes come from the
 * system listener, from the last known location at start, or from external callers when
 * externalSource is set, and all but setExternalKmLocation go through handleLocation for
 * validation. start() must succeed before stop() has anything to remove. For "vehicle" sources a
 * timer watches for GPS silence and counts restarts.
 */
package app.datasource

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import androidx.core.content.ContextCompat
import app.source.DataSource
import dalrator.core.BaseLocationSdk
import dalrator.core.IndoorLocation
import dalrator.core.ResultCode
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import qz.LocationSdk
import qz.Logger2
import java.util.concurrent.TimeUnit
import kotlin.math.abs

class LegacyLocationDataSource : DataSource {
    private val locationSubject = PublishSubject.create<IndoorLocation>()
    /**
     * True only once the main-thread request for updates has run; start() returns early while it
     * is true, and stop() only removes updates when it is true.
     */
    var disposedStatus: Boolean = false
        private set
    private val locationManager: LocationManager?
    var timeCheckDisposal: Disposable? = null
    /**
     * Wall-clock millis when updates were requested, or 0 when stopped; used for the silence check
     * and for gpsTimeToFirstCallback.
     */
    var legacyOnTime: Long = 0
    /**
     * When true, listener fixes are ignored and only the setExternal* methods emit.
     */
    var externalSource: Boolean = false
    /**
     * Kept so stop() can cancel a request that has not yet reached the main thread.
     */
    private var requestJob: Job? = null

    constructor() : super()

    constructor(calledFrom: String) : super(calledFrom)

    private val context by lazy { LocationSdk.applicationContext }

    init {
        // Runs before locationManager is assigned, which works because the timer never touches it.
        if (calledFrom == "vehicle") {
            scheduleGpsRestart()
        }
        locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    }

    // Subjects - Only for Sending Events
    val locationObservable = locationSubject.toFlowable(BackpressureStrategy.BUFFER)
        .doOnError { e -> Logger2.apply { printError(msg = e.message.toString()); stopLogging() } }
    private val locationStatusSubject = PublishSubject.create<ResultCode>()
    val locationStatusObservable =  locationStatusSubject.toFlowable(BackpressureStrategy.BUFFER)
        .doOnError { e -> Logger2.apply { printError(msg = e.message.toString()); stopLogging() } }

    fun setExternalData(location: Location?) {
        if (externalSource) {
            handleLocation(location)
        }
    }

    fun setExternalKmLocation(kmLocation: IndoorLocation?) {
        // Goes straight to the subject, skipping handleLocation, so the value is not validated and
        // latestLoc and dataIn are left unchanged.
        kmLocation?.let {
            if (externalSource) {
                locationSubject.onNext(kmLocation)
            }
        }
    }

    /**
     * Requests GPS location updates from the system LocationManager.
     * If location updates are already requested, do nothing to avoid subscribing twice.
     */
    override fun start() {
        val fineLocation = ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.ACCESS_FINE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED

        val coarseLocation = ContextCompat.checkSelfPermission(
                context,
            Manifest.permission.ACCESS_COARSE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED

        val internet =  ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.INTERNET
        ) == PackageManager.PERMISSION_GRANTED

        if(!fineLocation){
            // The shared enum's msg is overwritten before each emission, so one call can emit
            // NO_PERMISSION up to three times, each with its own message.
            ResultCode.NO_PERMISSION.msg = "Fine Location Permission is not granted"
            locationStatusSubject.onNext(ResultCode.NO_PERMISSION)
        }
        if(!coarseLocation){
            ResultCode.NO_PERMISSION.msg = "COARSE Location Permission is not granted"
            locationStatusSubject.onNext(ResultCode.NO_PERMISSION)
        }
        if(!internet){
            ResultCode.NO_PERMISSION.msg = "Internet Permission is not granted"
            locationStatusSubject.onNext(ResultCode.NO_PERMISSION)
        }

        // A missing INTERNET permission is only reported, while either missing location permission
        // stops the start.
        if(disposedStatus || !coarseLocation || !fineLocation){
            return;
        }
        try {
            //                The Location obtained via getLastKnownLocation() put directly on onNext() method.
            val locations = locationManager?.getLastKnownLocation(LocationManager.GPS_PROVIDER)
            // This cached fix is handled before legacyOnTime is set, so it never fills
            // gpsTimeToFirstCallback.
            if(locations != null){
                handleLocation(locations)
            }
            requestJob = CoroutineScope(Dispatchers.Main).launch {
                Logger2.printDebug("T99", "requestLocationUpdate")
                // A zero interval and zero distance ask for every fix the provider gives.
                locationManager?.requestLocationUpdates(
                    LocationManager.GPS_PROVIDER,
                    0L,
                    0f,
                    locationListener
                )
                disposedStatus = true
                legacyOnTime = System.currentTimeMillis()
            }
            Logger2.printInfo( "A12", "$calledFrom(${System.identityHashCode(this)}) LegacyLocationDataSource Start")
        }catch (e:Exception){
            e.message?.also { Logger2.printError("A12-F", "$calledFrom(${System.identityHashCode(this)}) LegacyLocationDataSource Something Wrong:$it") }
        }
    }

    override fun stop() {
        // Cancelling first means that if the launch has not run yet, disposedStatus is still false
        // and removeUpdates is skipped, because nothing was registered.
        requestJob?.cancel()
        if(disposedStatus) {
            Logger2.printDebug("T99", "removeUpdates")
            locationManager?.removeUpdates(locationListener)
            disposedStatus = false
            if (calledFrom == "vehicle") DataSource.dataIn = false
            // Resetting to 0 turns off the restart check and the first-callback timing until the
            // next start.
            legacyOnTime = 0
            Logger2.printInfo("A13", "$calledFrom(${System.identityHashCode(this)}) LegacyLocationDataSource Stop")
        }
    }

    // Forwards GPS updates from the LocationManager unless an external source is in use.
    private val locationListener = object : LocationListener {
        override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {
            Logger2.printDebug("T98", "[onStatusChanged] $provider $status")
        }

        override fun onProviderEnabled(provider: String) {
            Logger2.printDebug("T98", "[onProviderEnabled] $provider")
        }

        override fun onProviderDisabled(provider: String) {
            Logger2.printDebug("T98", "[onProviderDisabled] $provider")
        }

        override fun onLocationChanged(l: Location) {
            // Counted even when externalSource discards the fix.
            if (calledFrom == "vehicle") LocationSdk.tripReportRequest?.apply { countGps += 1 }
            Logger2.printDebug("T98", "[onLocationChanged] $l")
            if (!externalSource) {
                handleLocation(l)
            }
        }

    }

    fun handleLocation(l : Location?) {
        l?.apply {
            // Only the (0, 0) point counts as invalid among finite coordinates, so fixes in every
            // hemisphere pass. Rejected fixes are dropped, not emitted.
            if (latitude.isNaN() || longitude.isNaN() || latitude.isInfinite() || longitude.isInfinite() || (latitude == 0.0 && longitude == 0.0)) {
                Logger2.printDebug.onNext(Pair("D06", "invalid pos, time=$time, lat=$latitude, lon=$longitude, "))
                LocationSdk.tripReportRequest?.abnoGpsValue = true
                return
            }
            // Bad time does not drop the fix; a fix stamped 11 minutes (660,000 ms) off the device
            // clock is flagged and still emitted.
            if (time == 0L || abs(System.currentTimeMillis() - time) >= 600_000L)
                LocationSdk.tripReportRequest?.abnoGpsTime = true
            val indoorLocation = IndoorLocation(this)
            latestLoc = indoorLocation
            if (saveLocation) {
                Logger2.saveKMLoc.onNext(Pair(indoorLocation, Logger2.GPS_FILE_TAG))
            }
            Logger2.printDebug.onNext(
                Pair(
                    "D06",
                    "time=${indoorLocation.time}, lat=${indoorLocation.latitude}, lon=${indoorLocation.longitude}, speed=${indoorLocation.speed}, bearing=${indoorLocation.bearing}, acc=${indoorLocation.accuracy}"
                )
            )
            locationSubject.onNext(indoorLocation)
            if (calledFrom == "vehicle") DataSource.dataIn = true
            // Recorded once per report: with legacyOnTime at 1,000 and the first fix at 3,500, the
            // value is 2,500 ms.
            if (LocationSdk.tripReportRequest?.gpsTimeToFirstCallback == 0L && legacyOnTime != 0L) LocationSdk.tripReportRequest?.gpsTimeToFirstCallback =
                System.currentTimeMillis() - legacyOnTime
        }
    }

    /**
     * Schedule a restart
     */
    private fun scheduleGpsRestart() {
        var lastRestart = 0L
        // With restartGpsTime 30, the timer ticks every 30,000 ms, and onBackpressureDrop drops
        // ticks that arrive while the subscriber is busy.
        timeCheckDisposal = Flowable.interval(LocationSdk.config.sdkConfig.etcConfig.restartGpsTime * 1000L, LocationSdk.config.sdkConfig.etcConfig.restartGpsTime * 1000L, TimeUnit.MILLISECONDS)
            .onBackpressureDrop()
            .filter { !LocationSdk.isBackground || BaseLocationSdk.backgroundLocUpdate }
            .filter { !dataIn && System.currentTimeMillis() - legacyOnTime > LocationSdk.config.sdkConfig.etcConfig.restartGpsTime * 1000L && legacyOnTime != 0L }
            .filter { System.currentTimeMillis() - lastRestart > LocationSdk.config.sdkConfig.etcConfig.restartGpsTime * 1000L - 1000L }
            .subscribe({
                // The tick only counts and timestamps the restart.
                LocationSdk.tripReportRequest?.apply { countGpsRestart += 1 }
                lastRestart = System.currentTimeMillis()
            }, {})
    }

}
