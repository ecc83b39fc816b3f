/*
 * Merges several location feeds into one stream, passes each location through a pre-filter, a
 * fusion step and a post-filter, and also exposes status, raw-location and settings streams. The
 * feeds are the legacy, fused and interval device sources plus the trip reporter and the indoor
 * location manager. Construction turns on logging, initializes the fusion, starts the device
 * sources and forwards indoor regions from the indoor manager into the fusion. Tuning values sit
 * in the companion object, are read from LocationSdk.config when it first loads, and are reloaded
 * by updateConfig. Each location the post-filter accepts is also handed back to the indoor manager
 * through setOutLoc.
 */
package app.indoor

import android.annotation.SuppressLint
import android.location.Location
import api.gateway.AuthSession
import app.config2.IndoorRegion
import app.config2.IndoorZone
import app.datasource.CarConnectionChecker
import app.datasource.FusedLocationDataSource
import app.datasource.GnssStatusDataSource
import app.datasource.IntervalDataSource
import app.datasource.LegacyLocationDataSource
import app.location.tracking.IndoorRegionListener
import app.location.tracking.TripLocationService
import com.google.android.gms.common.api.Status
import filter.LocationFusion
import filter.PostFilter
import filter.PreFilter
import dalrator.core.BaseLocationSdk
import dalrator.core.IndoorLocation
import dalrator.core.ResultCode
import io.reactivex.Observable
import qz.LocationSdk
import qz.Logger2

/**
 * Implements TripLocationService. Most overrides either fan out to the two repositories or build a
 * fresh Rx chain over the data sources each time they are read.
 */
class FusedLocationManager : TripLocationService {

    /**
     * The companion is shared by every instance, so a value changed through a setter or by
     * updateConfig on one instance applies to all of them.
     */
    companion object {
        const val algoVersion = "1.2.0"

        // sdk_param
        private var serviceKatecXMin: Double = LocationSdk.config.sdkConfig.prefilterConfig.serviceKatecXMin
        private var serviceKatecXMax: Double = LocationSdk.config.sdkConfig.prefilterConfig.serviceKatecXMax
        private var serviceKatecYMin: Double = LocationSdk.config.sdkConfig.prefilterConfig.serviceKatecYMin
        private var serviceKatecYMax: Double = LocationSdk.config.sdkConfig.prefilterConfig.serviceKatecYMax

        private var maxValidTimeGapMs: Long =  LocationSdk.config.sdkConfig.algorithmConfig.maxValidTimeGapMs

        private var distBoundary1St: Double = LocationSdk.config.sdkConfig.validCheckConfig.distBoundary1St
        private var legacyPriorityTime: Long = LocationSdk.config.sdkConfig.validCheckConfig.legacyPriorityTime
        private var timeBoundary1St: Long = LocationSdk.config.sdkConfig.validCheckConfig.timeBoundary1St
        private var speedThLow: Double = LocationSdk.config.sdkConfig.validCheckConfig.speedThLow
        private var accuracyThLowSpeed: Double = LocationSdk.config.sdkConfig.validCheckConfig.accuracyThLowSpeed
        private var accuracyThNormalSpeed: Double = LocationSdk.config.sdkConfig.validCheckConfig.accuracyThNormalSpeed
        private var timeDiffForVelocityFromDist: Long = LocationSdk.config.sdkConfig.validCheckConfig.timeDiffForVelocityFromDist
        private var velocityDiffTh: Double = LocationSdk.config.sdkConfig.validCheckConfig.velocityDiffTh
        private var timeDiffForFlpOnlyCount: Long = LocationSdk.config.sdkConfig.validCheckConfig.timeDiffForFlpOnlyCount
        private var minFlpOnlyCount: Int = LocationSdk.config.sdkConfig.validCheckConfig.minFlpOnlyCount
        private var accuracyThFlpOnly: Double = LocationSdk.config.sdkConfig.validCheckConfig.accuracyThFlpOnly
        private var gpsMaxError: Double = LocationSdk.config.sdkConfig.validCheckConfig.gpsMaxError

        private var reverseTimeThMin: Long = LocationSdk.config.sdkConfig.validCheckConfig.reverseTimeThMin
        private var reverseTimeThMax: Long = LocationSdk.config.sdkConfig.validCheckConfig.reverseTimeThMax

        // kalmanparam
        private var validRangeVelocityDiff: Double = LocationSdk.config.sdkConfig.kalmanConfig.validRangeVelocityDiff
        private var adaptiveVelocityMeasurementTh: Double = LocationSdk.config.sdkConfig.kalmanConfig.adaptiveVelocityMeasurementTh

        private var maxEstimateTime: Long = LocationSdk.config.sdkConfig.kalmanConfig.maxEstimateTime
        private var maxTimeGap: Long = LocationSdk.config.sdkConfig.kalmanConfig.maxTimeGap

        /**
         * Each uppercase property only reads or writes its private backing field, with no checks.
         * A value set here lasts only until the next updateConfig call, which reloads every
         * backing field from LocationSdk.config.
         */
        var SERVICE_KATEC_X_MIN: Double
            get() = serviceKatecXMin
            set(value) {
                serviceKatecXMin = value
            }

        var SERVICE_KATEC_X_MAX: Double
            get() = serviceKatecXMax
            set(value) {
                serviceKatecXMax = value
            }

        var SERVICE_KATEC_Y_MIN: Double
            get() = serviceKatecYMin
            set(value) {
                serviceKatecYMin = value
            }

        var SERVICE_KATEC_Y_MAX: Double
            get() = serviceKatecYMax
            set(value) {
                serviceKatecYMax = value
            }

        var MAX_VALID_TIME_GAP_MS: Long
            get() = maxValidTimeGapMs
            set(value) {
                maxValidTimeGapMs = value
            }

        var DIST_BOUNDARY_1ST_METER: Double
            get() = distBoundary1St
            set(value) {
                distBoundary1St = value
            }

        var LEGACY_PRIORITY_TIME_MS: Long
            get() = legacyPriorityTime
            set(value) {
                legacyPriorityTime = value
            }

        var TIME_BOUNDARY_1ST_MS: Long
            get() = timeBoundary1St
            set(value) {
                timeBoundary1St = value
            }

        var SPEED_THRESHOLD_LOW_MPS: Double
            get() = speedThLow
            set(value) {
                speedThLow = value
            }

        var ACCURACY_THRESHOLD_LOW_SPEED_METER: Double
            get() = accuracyThLowSpeed
            set(value) {
                accuracyThLowSpeed = value
            }

        var ACCURACY_THRESHOLD_NORMAL_SPEED_METER: Double
            get() = accuracyThNormalSpeed
            set(value) {
                accuracyThNormalSpeed = value
            }

        var TIMEDIFF_FOR_VELOCITY_FROM_DIST_MS: Long
            get() = timeDiffForVelocityFromDist
            set(value) {
                timeDiffForVelocityFromDist = value
            }

        var VELOCITY_DIFF_THRESHOLD_MPS: Double
            get() = velocityDiffTh
            set(value) {
                velocityDiffTh = value
            }

        var TIME_DIFF_FOR_FLP_ONLY_COUNT_MS: Long
            get() = timeDiffForFlpOnlyCount
            set(value) {
                timeDiffForFlpOnlyCount = value
            }

        var MIN_FLP_ONLY_COUNT: Int
            get() = minFlpOnlyCount
            set(value) {
                minFlpOnlyCount = value
            }

        var ACCURACY_THRESHOLD_FLP_ONLY: Double
            get() = accuracyThFlpOnly
            set(value) {
                accuracyThFlpOnly = value
            }

        var GPS_MAX_ERROR: Double
            get() = gpsMaxError
            set(value) {
                gpsMaxError = value
            }

        var REVERSE_TIME_TH_MIN: Long
            get() = reverseTimeThMin
            set(value) {
                reverseTimeThMin = value
            }

        var REVERSE_TIME_TH_MAX: Long
            get() = reverseTimeThMax
            set(value) {
                reverseTimeThMax = value
            }

        var VALID_RANGE_VELOCITY_DIFF_MPS: Double
            get() = validRangeVelocityDiff
            set(value) {
                validRangeVelocityDiff = value
            }

        var ADAPTIVE_VELOCITY_MEASUREMENT_THRESHOLD_MPS: Double
            get() = adaptiveVelocityMeasurementTh
            set(value) {
                adaptiveVelocityMeasurementTh = value
            }

        var MAX_TIME_GAP: Long
            get() = maxTimeGap
            set(value) {
                maxTimeGap = value
            }
		
		var MAXIMUM_ESTIMATE_TIME: Long
            get() = maxEstimateTime
            set(value) {
                maxEstimateTime = value
            }
    }

    /**
     * Reading this builds a function reference bound to the current fusedSource, so the lazy
     * source is created on first access if it does not exist yet.
     */
    val fusedExternalDataSource: (IndoorLocation) -> Unit
        get() = fusedSource::setExternalKmLocation

    val legacyExternalDataSource: (IndoorLocation) -> Unit
        get() = legacySource::setExternalKmLocation

    /**
     * Takes no argument, unlike the two IndoorLocation setters above. It triggers the interval
     * source's setExternalData.
     */
    val intervalExternalDataSource: () -> Unit
        get() = externalDataSource::setExternalData
	
    /**
     * The sources are lazy, but the init block touches all five (three in initLogging, the car
     * checker in initIndoorManager, the interval source in startUpdate), so each one exists once
     * construction finishes.
     */
    private val fusedSourceLazy = lazy { FusedLocationDataSource("vehicle") }
    private val legacySourceLazy = lazy { LegacyLocationDataSource("vehicle") }
    private val externalSourceLazy = lazy { IntervalDataSource(FusedLocationManager::class.java.name) }
    private val carConnectionSourceLazy = lazy { CarConnectionChecker() }

    private val fusedSource
        get() = fusedSourceLazy.value
    private val trackingSourceLazy = lazy { GnssStatusDataSource(FusedLocationManager::class.java.name) }

    private val externalDataSource
        get() = externalSourceLazy.value

    private val legacySource
        get() = legacySourceLazy.value

    private val trackingSource
        get() = trackingSourceLazy.value

    /**
     * Public and mutable, but location reads finRepository.location only when a chain is built.
     * Swapping it affects chains built later, not existing subscriptions.
     */
    var finRepository: TripLocationReporter = TripLocationReporter()
    private val sharedRepository: IndoorLocationManager = IndoorLocationManager()

    // algorithm
    private val preFilter: PreFilter = PreFilter()
    private val indoorManager: LocationFusion = LocationFusion()
    private val postFilter: PostFilter = PostFilter()

    var currentTimeMs: Long = System.currentTimeMillis()
    override val algoVersion: String get() {
        return FusedLocationManager.algoVersion
    }

    /**
     * Each read builds a new merged stream; the legacy source's stream is converted with
     * toObservable first. In RxJava, merge ends on the first error from any input, and doOnError
     * then stops Logger2 logging.
     */
    override val KMStatus: Observable<ResultCode> get() {
        return Observable.merge(
            legacySource.locationStatusObservable.toObservable(),
            fusedSource.locationStatusObservable,
            sharedRepository.KMStatus
        ).doOnError { Logger2.stopLogging() }
    }

    /**
     * Each read builds a new chain over six inputs: three device sources, the trip reporter and
     * the indoor manager. Elements pass the pre-filter, then fusion, then the post-filter, which
     * drops rejected elements.
     */
    override val location: Observable<IndoorLocation> get() {
        val deviceLocations =
            Observable.merge(
                legacySource.locationObservable.toObservable(),
                fusedSource.locationObservable,
                externalDataSource.locationObservable.toObservable()
            )

        val mergedLocations = Observable.merge(deviceLocations, finRepository.location, sharedRepository.location)

        return mergedLocations.map { kmLoc ->
            val prefilterState: Boolean = preFilter.preFilter(kmLoc)
            // Runs before the branch below, so inputs the pre-filter rejects are logged as well as
            // accepted ones.
            Logger2.saveKMLoc.onNext(Pair(kmLoc, Logger2.ALGORITHM_FILE_TAG))
            if (prefilterState) {
                // Fusion receives the element together with its own measurementUpdateSystemTime,
                // not the wall clock.
                indoorManager.run(kmLoc, kmLoc.measurementUpdateSystemTime)
            } else {
                // A rejected input is not dropped here. It becomes a placeholder that still goes
                // through applyPostFilter, and whether it is emitted depends on PostFilter.
                IndoorLocation("unknown")
            }
        }.filter { kmLoc -> applyPostFilter(kmLoc) }
            .doOnError { Logger2.stopLogging() }
    }

    /**
     * Only the legacy and fused sources, with no pre-filter, fusion or post-filter. The cast
     * throws ClassCastException for any element that is not a Location, and that error reaches
     * doOnError.
     */
    override val rawLocation: Observable<Location> get() {
        return Observable.merge(legacySource.locationObservable.toObservable(), fusedSource.locationObservable)
            .map { kmLoc -> kmLoc as Location }
            .doOnError { Logger2.stopLogging() }
    }

    /**
     * Settings status comes from the fused source alone.
     */
    override val status: Observable<Status> get() {
        return fusedSource.settingStatusObservable.doOnError { Logger2.stopLogging() }
    }

    /**
     * Both repositories receive the route id, but only the indoor manager also receives the
     * nullable startOrStop flag.
     */
    override fun initTrip(routeId: String, startOrStop: Boolean?) {
        finRepository.initTrip(routeId)
        sharedRepository.initTrip(routeId, startOrStop)
    }

    /**
     * Does nothing unless the config's indoor flag equals 1 and BaseLocationSdk.useIndoorLoc is
     * true.
     */
    override fun setBackgroundIndoor(isBackgroundFlag: Boolean) {

        if (LocationSdk.config.functionEnable.indoor == 1) {
            if(BaseLocationSdk.useIndoorLoc) {
                sharedRepository.setBackgroundIndoor(isBackgroundFlag)
            }
        }
    }

    /**
     * The device sources start or stop whatever the config flags are. After that, the trip
     * reporter follows only when the fin flag is 1, and the indoor manager only under the same
     * two-part indoor gate used elsewhere.
     */
    override fun setBackgroundUpdate(updateFlag: Boolean) {

        if (updateFlag) {
            startUpdate()
        } else {
            stopUpdate()
        }

        if (LocationSdk.config.functionEnable.fin == 1) {
            finRepository.setBackgroundUpdate(updateFlag)
        }

        if (LocationSdk.config.functionEnable.indoor == 1) {
            if(BaseLocationSdk.useIndoorLoc) {
                sharedRepository.setBackgroundUpdateIndoor(updateFlag)
            }

        }
    }

    /**
     * Same indoor gate as setBackgroundIndoor. Unlike setBackgroundUpdate, it leaves the device
     * sources and the trip reporter alone.
     */
    override fun setBackgroundUpdateIndoor(updateFlag: Boolean) {

        if (LocationSdk.config.functionEnable.indoor == 1) {
            if(BaseLocationSdk.useIndoorLoc) {
                sharedRepository.setBackgroundUpdateIndoor(updateFlag)
            }
        }
    }

    /**
     * Copies the flag into this class and into three sources. The GNSS tracking source does not
     * receive it.
     */
    fun setExternalDataSource(flag: Boolean) {
        externalSource = flag
        fusedSource.externalSource = flag
        legacySource.externalSource = flag
        externalDataSource.externalSource = flag
    }

    /**
     * Both repositories get the same session object.
     */
    override fun setKMLocationGatewayMgr(kmLocationGatewayManager: AuthSession) {

        finRepository.setKMLocationGatewayMgr(kmLocationGatewayManager)
        sharedRepository.setKMLocationGatewayMgr(kmLocationGatewayManager)
    }

    /**
     * The repositories' setMonitoring calls take no argument and run even when monitoringManager
     * is null. Only the interval and fused sources receive the manager, and only when it is
     * non-null.
     */
    override fun setMonitoring(monitoringManager: Any?) {

        finRepository.setMonitoring()
        sharedRepository.setMonitoring()

        if (monitoringManager != null) {
            externalDataSource.setMonitoring(monitoringManager)
        }

        if (monitoringManager != null) {
            fusedSource.setMonitoring(monitoringManager)
        }
    }

    /**
     * Defaults to false and changes only through setExternalDataSource.
     */
    var externalSource = false

    /**
     * Runs after every property declared above it has been initialized. Moving a property it uses
     * below this block would leave that property null while it runs.
     */
    init {
        initLogging()
        initIndoorManager()
        startUpdate()

        // Registered after initIndoorManager, so LocationFusion.initialize has already run when
        // this listener is attached. Region and zone lists, including nulls, are passed through
        // unchanged.
        sharedRepository.setSharedRepositoryListener(object : IndoorRegionListener {
            override fun setIndoorRegions(regions: List<IndoorRegion>?, zones: List<IndoorZone>?) {
                indoorManager.setIndoorRegions(regions, zones)
            }
        })
    }

    /**
     * The Disposable returned by subscribe is discarded, so this class holds no handle to end the
     * GNSS subscription.
     */
    @SuppressLint("CheckResult")
    fun initLogging() {
        legacySource.isSaveLog(true)
        fusedSource.isSaveLog(true)
        trackingSource.isSaveLog(true)

        trackingSource.gnssStatusObservable.subscribe { gnssStatus ->
            indoorManager.setGnssStatus(gnssStatus)
        }
    }

    override fun checkGPSSettingStatus() {
        // Always passes false.
        fusedSource.getGPSSettingStatus(false)
    }

    fun initIndoorManager() {
        // initialize runs before the car-connection source is attached.
        indoorManager.initialize()
        indoorManager.setCarConnectionDatSource(carConnectionSourceLazy.value)
    }

    /**
     * Each source starts only when its disposedStatus is false, in the order interval, fused,
     * legacy, tracking. Called from init and from setBackgroundUpdate(true).
     */
    override fun startUpdate() {
        if (!externalDataSource.disposedStatus) {
            externalDataSource.start()
        }

        if (!fusedSource.disposedStatus) {
            fusedSource.start()
        }

        if (!legacySource.disposedStatus) {
            legacySource.start()
        }

        if (!trackingSource.disposedStatus) {
            trackingSource.start()
        }
    }

    override fun stopUpdate() {
        if (externalDataSource.disposedStatus) {
            externalDataSource.stop()
        }

        if (fusedSource.disposedStatus) {
            fusedSource.stop()
        }

        if (legacySource.disposedStatus) {
            legacySource.stop()
        }

        if (trackingSource.disposedStatus) {
            trackingSource.stop()
        }
    }

    /**
     * Reloads every companion value from LocationSdk.config, replacing anything set through the
     * uppercase setters, for all instances. It then restarts the two repositories. The device
     * sources are not restarted.
     */
    override fun updateConfig() {

        serviceKatecXMin = LocationSdk.config.sdkConfig.prefilterConfig.serviceKatecXMin
        serviceKatecXMax = LocationSdk.config.sdkConfig.prefilterConfig.serviceKatecXMax
        serviceKatecYMin = LocationSdk.config.sdkConfig.prefilterConfig.serviceKatecYMin
        serviceKatecYMax = LocationSdk.config.sdkConfig.prefilterConfig.serviceKatecYMax

        maxValidTimeGapMs = LocationSdk.config.sdkConfig.algorithmConfig.maxValidTimeGapMs

        distBoundary1St = LocationSdk.config.sdkConfig.validCheckConfig.distBoundary1St
        legacyPriorityTime = LocationSdk.config.sdkConfig.validCheckConfig.legacyPriorityTime
        timeBoundary1St = LocationSdk.config.sdkConfig.validCheckConfig.timeBoundary1St
        speedThLow = LocationSdk.config.sdkConfig.validCheckConfig.speedThLow
        accuracyThLowSpeed = LocationSdk.config.sdkConfig.validCheckConfig.accuracyThLowSpeed
        accuracyThNormalSpeed = LocationSdk.config.sdkConfig.validCheckConfig.accuracyThNormalSpeed
        timeDiffForVelocityFromDist =
            LocationSdk.config.sdkConfig.validCheckConfig.timeDiffForVelocityFromDist
        velocityDiffTh = LocationSdk.config.sdkConfig.validCheckConfig.velocityDiffTh
        timeDiffForFlpOnlyCount =
            LocationSdk.config.sdkConfig.validCheckConfig.timeDiffForFlpOnlyCount
        minFlpOnlyCount = LocationSdk.config.sdkConfig.validCheckConfig.minFlpOnlyCount
        accuracyThFlpOnly = LocationSdk.config.sdkConfig.validCheckConfig.accuracyThFlpOnly
        gpsMaxError = LocationSdk.config.sdkConfig.validCheckConfig.gpsMaxError

        reverseTimeThMin =  LocationSdk.config.sdkConfig.validCheckConfig.reverseTimeThMin
        reverseTimeThMax = LocationSdk.config.sdkConfig.validCheckConfig.reverseTimeThMax

        validRangeVelocityDiff = LocationSdk.config.sdkConfig.kalmanConfig.validRangeVelocityDiff
        adaptiveVelocityMeasurementTh = LocationSdk.config.sdkConfig.kalmanConfig.adaptiveVelocityMeasurementTh
        maxEstimateTime = LocationSdk.config.sdkConfig.kalmanConfig.maxEstimateTime
        maxTimeGap= LocationSdk.config.sdkConfig.kalmanConfig.maxTimeGap

        // Called unconditionally, so if the indoor flag has been turned off, the indoor manager
        // stays stopped after this call.
        sharedRepository.stopUpdate()

        if (LocationSdk.config.functionEnable.indoor == 1 && BaseLocationSdk.useIndoorLoc) {
            sharedRepository.startUpdate()
        } else {
            // When indoor is disabled, Logger2 gets its dispose flag instead of a restart.
            Logger2.setDisposeFlag(true)
        }

        // Stopped unconditionally and restarted only when the fin flag is 1.
        finRepository.stopUpdate()

        if (LocationSdk.config.functionEnable.fin == 1) {
            finRepository.startUpdate()
        }
    }

    /**
     * Returns PostFilter's verdict for the element. An accepted element is also passed to the
     * indoor manager's setOutLoc before it is emitted, so the indoor manager sees exactly the
     * accepted elements, once per subscription.
     */
    private fun applyPostFilter(kmLoc: IndoorLocation): Boolean {
        val postFilerState = postFilter.postFilter(kmLoc)
        if (postFilerState) {
            sharedRepository.setOutLoc(kmLoc)
        }
        return postFilerState
    }
}
