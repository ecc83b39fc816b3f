/*
 * Replays recorded location logs as a simulated live location feed. setSimulation reads
 * credentials from an asset, picks a base URL from the config and starts one of three background
 * loaders, chosen by log source. Each loader fetches a drive id and config from the gateway,
 * downloads records and turns them into IndoorLocation values, in some loaders passing them
 * through pre-filter, fusion and post-filter. The loader then hands the list to prepareSimulation,
 * which builds a delayed Observable wrapped in a LocationPipeline. play subscribes simObserver to
 * that pipeline, so a load must finish before play can emit anything, and stop clears every
 * subscription and resets the delay state.
 */
package app.simulation

import android.Manifest
import android.content.pm.PackageManager
import android.location.GnssStatus
import android.os.Build
import android.os.Bundle
import android.util.Log
import androidx.core.content.ContextCompat
import app.config2.ConfigGetRequest
import app.config2.DriveIdGenerateRequest
import app.config2.IndoorRegionRequest
import app.api4.RetrofitClient
import app.indoor.LocationPipeline
import app.location.filter.FieldSelectorLambda
import app.location.filter.GenerateDelayLambda
import app.location.filter.TimeFilterLambda
import app.location6.FusedLocation
import app.location6.GnssEntity
import app.location6.LocationRecord
import filter.LocationFusion
import filter.PostFilter
import filter.PreFilter
import gps.GpsSettingRepository
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.io.IOException
import java.util.ArrayList
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlin.math.ceil
import kotlin.math.floor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject
import qz.LocationSdk
import qz.Logger2
import dalrator.core.AuthValueListener
import dalrator.core.BaseLocationSdk
import dalrator.core.FeatureValueListener
import dalrator.core.FilterType
import dalrator.core.IndoorLocation
import dalrator.core.LogSource
import dalrator.core.ResultCode
import dalrator.core.SdkConfig
import dalrator.core.SimulationListener
import dalrator.core.SimulationStatus

/**
 * The listener constructor wires config and gateway; the no-argument constructor leaves the
 * listener null, so every listener callback made with ?. does nothing.
 */
class KmLocationSimulator : BaseLocationSdk {
    /**
     * Receives status and location events; it is called from IO coroutine threads and Rx
     * callbacks, not from a fixed thread.
     */
    internal var kmLocationSimListener: SimulationListener? = null
    private var repository: LocationPipeline? = null
    /**
     * Divisor applied to recorded time gaps, so 2.0 halves every wait; setPlaySpeed keeps it
     * within (0, MAX_PLAY_SPEED].
     */
    private var playSpeed = 1.0
    private var simStartTime = 0L
    private var simEndTime = 0L
    private val disposables = CompositeDisposable()
    /**
     * pause and resume only flip this flag and send an event; neither touches the Rx subscription.
     */
    internal var isPlaying = true
    /**
     * Recorded time of the previously delayed location; 0 means there is no previous one, so the
     * next location is emitted without delay.
     */
    var lastTimeStamp: Long = 0
    /**
     * Epoch milliseconds set by setPlayStartTime.
     */
    internal var playStartTime: Long = 0
    /**
     * A single instance that prepareSimulation overwrites with the last location's coordinates;
     * getSimGoal hands out this same object.
     */
    private val simGoal = IndoorLocation("SimGoal")
    /**
     * Filled by initSimulation and reused in the indoor region request of the Tenth2 loader.
     */
    private var driveId = ""
    /**
     * Built on first use, which is the first settings poll or status subscription made by play.
     */
    private val gpsSettingRepository by lazy { GpsSettingRepository(javaClass.name) }

    constructor() : super()

    constructor(kmLocationSimListener: SimulationListener, kmConfig: SdkConfig) : super() {
        this.kmLocationSimListener = kmLocationSimListener
        // applyConfig runs after setListener and before bindingGatewayManager, and it only acts
        // when the inherited kmConfig is non-null.
        setListener(kmConfig)
        applyConfig()
        bindingGatewayManager()
    }

    companion object {
        /**
         * setPlaySpeed clamps to these bounds; MIN_PLAY_SPEED is used only for non-positive input.
         */
        const val MAX_PLAY_SPEED = 4.0
        const val MIN_PLAY_SPEED = 0.1
    }

    /**
     * Orders FusedLocation by msTime, ascending; Kotlin's sortedWith is stable, so entries with
     * equal msTime keep their merge order.
     */
    class MsTimeComparator : Comparator<FusedLocation> {
        override fun compare(o1: FusedLocation, o2: FusedLocation): Int {
            return compareValues(o1.msTime, o2.msTime)
        }
    }

    /**
     * Same ascending msTime order for LocationRecord, used to interleave algorithm and GNSS
     * records in the Tenth2 loader.
     */
    class MsTimeComparatorLocation : Comparator<LocationRecord> {
        override fun compare(o1: LocationRecord, o2: LocationRecord): Int {
            return compareValues(o1.msTime, o2.msTime)
        }
    }

    // Delays each location by its time gap to the previous one, scaled by the play speed
    internal fun generateDelayObservable(s: IndoorLocation): Observable<IndoorLocation> {
        val time = s.time
        // Example: times 10000 and then 12000 at speed 2.0 give (12000 - 10000) / 2.0 = 1000 ms;
        // the first call after a reset gives 0.
        val delayMs = if (lastTimeStamp > 0) ((time - lastTimeStamp) / playSpeed).toLong() else 0L
        // Updated before the delayed Observable is returned, so each result depends on the order
        // in which locations pass through here.
        lastTimeStamp = time
        return Observable.just(s).delay(delayMs, TimeUnit.MILLISECONDS)
    }

    /**
     * Returns the location, its msTime as the fusion timestamp, and the record's optional GNSS
     * entity, in that order.
     */
    private fun generateInputDataFrom(record: LocationRecord): Triple<IndoorLocation, Long, GnssEntity?> {
        val location = IndoorLocation("none").apply {
            time = record.gpsTime
            latitude = record.latitude
            longitude = record.longitude
            accuracy = record.accuracy.toFloat()
            provider = record.provider
            // Dividing by 3.6 converts km/h to m/s.
            speed = record.speed.toFloat() / 3.6f
            altitude = record.altitude
            bearing = record.bearing.toFloat()
            speedAccuracyMetersPerSecond = record.speedAccuracy.toFloat()
            verticalAccuracyMeters = record.verticalAccuracy.toFloat()
            bearingAccuracyDegrees = record.bearingAccuracy.toFloat()
            isValid = record.isValid
            filter = FilterType.VEHICLE
            // time and latestMeasuredTime both come from gpsTime, while
            // measurementUpdateSystemTime keeps the record's msTime.
            latestMeasuredTime = record.gpsTime
            estimatedTimeLag = record.estimatedTimeLag.toLong()
            measurementUpdateSystemTime = record.msTime
        }

        // Indoor details are filled only for records whose provider is exactly "indoor"; other
        // locations leave indoorLocInfo as constructed.
        if (location.provider == "indoor") {
            location.indoorLocInfo = IndoorLocation.IndoorLocInfo()
            location.indoorLocInfo!!.apply {
                floorDisplayName = record.floorDisplayName
                parkingLotId = record.parkingLotId
                sourceCode = record.sourceCode
                phase = record.phase.toInt()
                indoor = record.isIndoor
                mode = record.mode
                velocity = record.velocity
                x = record.x
                y = record.y
                scc = record.scc
                scr = record.scr
                absoluteHeading = record.absoluteHeading
            }
        }

        return Triple(location, record.msTime, record.gnssEntity)
    }

    /**
     * Builds position-free ticks spanning whole seconds. Example: min 1500 and max 4200 with
     * intervalTime 1000 give epochStart 1000 and epochEnd 5000, so ticks fall at 1000, 2000, 3000
     * and 4000, since until excludes 5000.
     */
    private fun generateIntervalsGPSEntity(msTimeMin: Long, msTimeMax: Long): List<FusedLocation> {
        val epochStart = floor(msTimeMin.toDouble() / 1000L) * 1000L
        val epochEnd = ceil(msTimeMax.toDouble() / 1000L) * 1000L
        val result = mutableListOf<FusedLocation>()

        // Kotlin's step needs a positive intervalTime; zero or a negative value throws
        // IllegalArgumentException.
        for (i in epochStart.toLong() until epochEnd.toLong() step intervalTime) {
            val tick = FusedLocation()
            tick.gpsTime = i
            tick.msTime = i
            // "interval" matches no branch in generateKmLocationFrom, so ticks keep this provider
            // and carry only gpsTime and msTime.
            tick.provider = "interval"
            result.add(tick)
        }

        return result
    }

    /**
     * Maps a downloaded FusedLocation to an IndoorLocation. Speed goes from km/h to m/s, and
     * provider names are normalised, so "FUSED" and "FLP" both become "fused"; any other name
     * passes through unchanged.
     */
    private fun generateKmLocationFrom(fused: FusedLocation): IndoorLocation {
        val location = IndoorLocation("none")

        location.filter = FilterType.VEHICLE
        location.latitude = fused.latitude
        location.longitude = fused.longitude
        location.time = fused.gpsTime
        location.speed = fused.speed.toFloat() / 3.6f
        location.bearing = fused.bearing.toFloat()
        location.accuracy = fused.accuracy.toFloat()
        location.altitude = fused.altitude

        when {
            fused.provider == "GPS" -> location.provider = "gps"
            fused.provider == "FUSED" || fused.provider == "FLP" -> location.provider = "fused"
            fused.provider == "FIN" -> location.provider = "fin"
            fused.provider == "INDOOR" -> location.provider = "indoor"
            else -> location.provider = fused.provider
        }

        location.measurementUpdateSystemTime = fused.msTime
        // Copies time after it is set, so both hold gpsTime.
        location.latestMeasuredTime = location.time

        return location
    }

    /**
     * Runs blocking on the calling IO coroutine. A null anywhere in either chain makes !! throw,
     * and an empty response list makes first() throw; the calling loader catches the exception and
     * logs it, and that load ends.
     */
    private fun initSimulation(reqId: String) {

        val apiResponse = kmLocationGatewayManager.gatewayApiProvider?.apiService?.generateDriveId(
            DriveIdGenerateRequest(
                transId = "",
                userId = userId,
                deviceInfo = LocationSdk.DEVICE_INFO
            )
        )

        // toList().blockingGet() collects every emission and waits for completion; only the first
        // response's drive id is used.
        driveId = apiResponse?.toList()?.blockingGet()?.first()?.body()?.driveId!!

        val apiResponse2 = kmLocationGatewayManager.gatewayApiProvider?.apiService?.config(
            ConfigGetRequest(
                transId = reqId,
                userId = userId,
                driveId = driveId,
                deviceInfo = LocationSdk.DEVICE_INFO
            )
        )

        // LocationSdk.config must be set before the indoor region request below, which reads its
        // version.
        LocationSdk.config = apiResponse2?.toList()?.blockingGet()?.first()?.body()?.config!!

    }

    /**
     * Pushes the config's feature, dev and algorithm values into the base setters. It then
     * registers listeners so that later config changes are re-applied, and finally applies auth
     * and user id once straight away.
     */
    private fun applyConfig() {
        kmConfig?.run {
            useMotionActivity(feature.useMotionActivity)
            useRapidChangedEvent(feature.useRapidChangedEvent)
            useIndoorLocation(feature.useIndoorLocation)
            useSandBox(dev.useSandbox)
            setIntervalTime(algorithm.updateInterval)
            setFilterType(algorithm.filter)
            setConsoleLog(dev.consolePrint)

            feature.setListener(
                object : FeatureValueListener {
                    override fun onChanged(featureType: String) {
                        // Any feature change re-reads useIndoorLocation, whatever featureType
                        // names.
                        useIndoorLocation(feature.useIndoorLocation)
                        if (featureType == "indoor") {
                        }
                    }
                })
            auth.setListener(object : AuthValueListener {
                override fun onChanged(authType: String) {
                    if (authType == "token") {
                        // A non-empty demo URL is applied before the auth check, on every token
                        // change.
                        if (dev.demoUrl != "") {
                            setDemoUrl(dev.demoUrl)
                        }

                        val authTokenValid = kmLocationGatewayManager.authTokenValid
                        // Skips setKMAuth when the gateway's authTokenValid pair has first ==
                        // false and its second equals the current auth token.
                        if (authTokenValid != null && !authTokenValid.first && authTokenValid.second == auth.authToken) {
                            return
                        }
                        setKMAuth(auth.authToken, auth.appId, auth.serviceId)
                    }
                    // Handled separately from "token"; any other authType changes nothing.
                    if (authType == "userId")
                        setKMUserId(auth.userId)
                }
            })
            // Runs after both listeners are registered, giving the initial auth state without
            // waiting for a change event.
            setKMAuth(auth.authToken, auth.appId, auth.serviceId)
            setKMUserId(auth.userId)
        }
    }

    override fun getAlgoVersion(KMFilter: FilterType): String {
        // "unknown" until prepareSimulation has created a repository, which happens only for
        // VEHICLE.
        return repository?.getAlgoVersion(KMFilter) ?: "unknown"
    }

    fun getSimEndTime(): Date {
        // Before any data is prepared this is 0, the epoch origin.
        return Date(simEndTime)
    }

    fun getSimStartTime(): Date {
        return Date(simStartTime)
    }

    override fun checkGPSSettingStatus() {
        // Polled once a second by play; results arrive through settingStatusObservable.
        gpsSettingRepository.getGPSSettingStatus(false)
    }

    fun getSimGoal(): IndoorLocation {
        return simGoal
    }

    /**
     * Loads the "gps" log type only and skips the pre-filter, fusion and post-filter that the
     * other loaders apply. Errors are only logged as SE01 and send no listener event.
     */
    fun generateSimulationDataFromConnection(
        reqId: String,
        day: String,
        source: String,
        baseUrl: String
    ) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                initSimulation(reqId)
                val retrofitClient = RetrofitClient()
                // retrofit must be assigned before apiService is read on the next line.
                retrofitClient.retrofit = retrofitClient.initRetrofit(baseUrl)
                // blockingFirst waits for the first emission of the simulation data request.
                val response = retrofitClient.apiService?.getSimulationDataFromLTP(day, reqId, source, listOf("gps"))?.blockingFirst()
                response?.let{
                     val gpsList = it.gpsEntityList.map { gpsEntity ->
                        generateKmLocationFrom(gpsEntity)
                    }
                    val kmLocation = ArrayList(gpsList)
                    // Fails inside prepareSimulation when the list is empty, which the catch below
                    // logs.
                    prepareSimulation(kmLocation)
                }
            } catch (ex : Exception) {
                Logger2.printError("SE01", "Error during simulation ${ex.message}")
            }
        }
    }

    /**
     * Loads "algorithm" and "gnss" logs, merges them by msTime, then converts, pre-filters, fuses
     * and post-filters them before preparation.
     */
    fun generateSimulationDataFromTenth2(
        reqId: String,
        day: String,
        source: String,
        baseUrl: String
    ) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                initSimulation(reqId)
                val retrofitClient = RetrofitClient()
                retrofitClient.retrofit = retrofitClient.initRetrofit(baseUrl)
                val response = retrofitClient.apiService?.getSimulationDataFromLTP(day, reqId, source, listOf("algorithm", "gnss"))?.blockingFirst()
                val preFilter = PreFilter()

                val fusionLocation = LocationFusion()

                val postFilter = PostFilter()

                // With indoor location enabled on Android 12 (S) or later, a missing
                // BLUETOOTH_SCAN permission stops the load. The listener gets NO_PERMISSION with
                // the message under "kmstatus_msg", and prepareSimulation is never reached.
                if (kmConfig?.feature?.useIndoorLocation!! && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                    && ContextCompat.checkSelfPermission(LocationSdk.applicationContext, Manifest.permission.BLUETOOTH_SCAN)
                        != PackageManager.PERMISSION_GRANTED) {
                    val statusMsg = ResultCode.NO_PERMISSION.apply { msg = "Bluetooth Scan Permission is not granted"  }
                    val bundle = Bundle()
                    bundle.putString("kmstatus_msg", statusMsg.msg)
                    kmLocationSimListener?.onStatusChanged(statusMsg.value,bundle)
                    return@launch
                }

                response?.let{
                    // Each GnssEntity is wrapped in a LocationRecord with provider "interval" so
                    // that it can be sorted with the algorithm records; items of any other type
                    // are dropped.
                    val gpsAndAlgoList = it.algoList.plus(it.gnssEntityList).fold(mutableListOf<LocationRecord>()) { list, item ->
                        when (item) {
                            is GnssEntity -> list.add(LocationRecord().apply {
                                provider = "interval"
                                msTime = item.msTime
                                gnssEntity = item
                            })
                            is LocationRecord -> list.add(item)
                            else -> {}
                        }
                        list
                    }

                    // indoor region
                    val indoorRegionRequestV3 = IndoorRegionRequest(reqId, userId, driveId,
                            LocationSdk.config.version, 0, LocationSdk.DEVICE_INFO)
                    val responseIndoorRegionV3 = kmLocationGatewayManager.gatewayApiProvider?.apiService?.getIndoorRegionV3(indoorRegionRequestV3)
                    val indoorRegionV3 =  responseIndoorRegionV3?.toList()?.blockingGet()?.first()?.body()
                    // Each region triggers its own provider request, and each setIndoorRegions
                    // call passes the whole region list with only that region's zones.
                    indoorRegionV3?.regions?.forEach {
                        val responseIndoorRegionProvider = kmLocationGatewayManager.gatewayApiProvider?.apiService?.getIndoorRegionProvider(regionId = it.regionId,indoorRegionRequestV3)
                        val indoorRegionProviderResponse =  responseIndoorRegionProvider?.toList()?.blockingGet()?.first()?.body()
                        fusionLocation.setIndoorRegions(indoorRegionV3?.regions, indoorRegionProviderResponse?.zones)
                    }

                    // Sorting after the merge interleaves GNSS wrappers with algorithm records, so
                    // fusion receives satellite status and fixes in time order.
                    val gpsAndAlgoListSorted = ArrayList(gpsAndAlgoList.sortedWith(MsTimeComparatorLocation()))

                    val kmLocation = gpsAndAlgoListSorted.fold(mutableListOf<Triple<IndoorLocation, Long, GnssEntity?>>()) { list, item ->
                        list.add(generateInputDataFrom(item))
                        list
                    }

                    val filteredList = mutableListOf<Triple<IndoorLocation, Long, GnssEntity?>>()
                    kmLocation.forEach {
                        // For any provider containing "fin", the location time is replaced by its
                        // msTime before pre-filtering.
                        if (it.first.provider?.contains("fin") == true) {
                            it.first.time = it.first.measurementUpdateSystemTime
                        }
                        if (preFilter.preFilter(it.first)) filteredList.add(it)
                    }

                    val kmLocation2 = filteredList.fold(mutableListOf<IndoorLocation>()) { list, item ->
                        var add = IndoorLocation("unknown")
                        // On Android 11 (R) or later, GNSS entries only update fusion's satellite
                        // status and add an IndoorLocation("unknown") placeholder, which still
                        // goes through the post filter. Every other entry, including GNSS entries
                        // on older versions, goes through fusion.run.
                        if(item.third != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            val builder = GnssStatus.Builder()
                            val gnssStatusList = item.third?.satelliteInfos
                            gnssStatusList?.forEach {
                                // Argument order follows GnssStatus.Builder.addSatellite;
                                // ephemeris, almanac, carrier-frequency and baseband flags are
                                // fixed true, and usedInFix comes from the entity.
                                builder.addSatellite(it.constellationType,it.svid,it.cn0DbHz.toFloat(),it.elevationDegrees.toFloat(),it.azimuthDegrees.toFloat(),true,true,it.usedInFix,true,it.carrierFrequencyHz.toFloat(),true,it.baseBandCn0DbHz.toFloat())
                            }
                            val status = builder.build()
                            // The status is paired with the record's msTime, the second element of
                            // the triple.
                            fusionLocation.setGnssStatus(Pair(item.second, status))
                        } else {
                            add = fusionLocation.run(item.first, item.second)
                        }
                        list.add(add)
                        list
                    }

                    // post filter
                    val kmLocation3 = kmLocation2.filter { item ->
                        postFilter.postFilter(item)
                    }

                    val kmLocation4 = ArrayList(kmLocation3)
                    prepareSimulation(kmLocation4)
                }
            } catch (ex : Exception) {
                Logger2.printError("SE01", "Error during simulation ${ex.message}")
            }
        }
    }

    /**
     * Loads "gps" and "flp" logs, adds synthetic interval ticks covering their time span, sorts
     * everything by msTime, then pre-filters, fuses and post-filters before preparation.
     */
    fun generateSimulationDataFromTrip(reqId: String, day: String, source: String, baseUrl: String) {

        CoroutineScope(Dispatchers.IO).launch {
            try {
                initSimulation(reqId)
                val retrofitClient = RetrofitClient()
                retrofitClient.retrofit = retrofitClient.initRetrofit(baseUrl)
                val response = retrofitClient.apiService?.getSimulationDataFromLTP(
                    day, reqId, source, listOf("gps", "flp")
                )?.blockingFirst()

                val preFilter = PreFilter()

                val fusionLocation = LocationFusion()

                val postFilter = PostFilter()

                if (response != null) {
                    val gpsEntityList = response.gpsEntityList
                    val flpEntityList = response.flpEntityList
                    val msTimeMinList: MutableList<Long> = mutableListOf()
                    if (gpsEntityList.isNotEmpty()) {
                        // The start of the span is taken from each list's first entry, which
                        // assumes the downloaded lists are already in time order.
                        msTimeMinList.add(gpsEntityList.first().msTime)
                    }

                    if (flpEntityList.isNotEmpty()) {
                        msTimeMinList.add(flpEntityList.first().msTime)
                    }

                    val msTimeMaxList: MutableList<Long> = mutableListOf()
                    // A list adds its last msTime only when it has at least two entries.
                    if (gpsEntityList.size > 1) msTimeMaxList.add(gpsEntityList.last().msTime)
                    if (flpEntityList.size > 1) msTimeMaxList.add(flpEntityList.last().msTime)

                    val msTimeMin = msTimeMinList.min()

                    val msTimeMax = msTimeMaxList.max()
                    val intervalsGPSEntityList = generateIntervalsGPSEntity(msTimeMin, msTimeMax)

                    // Ticks are merged with the real fixes, so they also pass through the
                    // pre-filter, fusion and post-filter.
                    val gpsAndFlpList = gpsEntityList + flpEntityList + intervalsGPSEntityList
                    val gpsAndFlpListSorted = ArrayList(
                        gpsAndFlpList.sortedWith(
                            MsTimeComparator()
                        )
                    )
                    val kmLocation2 = gpsAndFlpListSorted.map { generateKmLocationFrom(it) }
                    val kmLocation1 = ArrayList(kmLocation2)

                    val kmLocation2_filtered = kmLocation1.filter { item ->
                        preFilter.preFilter(item)
                    }

                    // Fusion is timed by measurementUpdateSystemTime, which generateKmLocationFrom
                    // set from msTime.
                    val kmLocation2_fusiton = kmLocation2_filtered.map { item ->
                        fusionLocation.run(item, item.measurementUpdateSystemTime)
                    }

                    // post filter
                    val kmLocation3 = kmLocation2_fusiton.filter { item ->
                        postFilter.postFilter(item)
                    }

                    val kmLocation4 = ArrayList(kmLocation3)
                    prepareSimulation(kmLocation4)
                }
            } catch (ex : Exception) {
                Logger2.printError("SE01", "Error during simulation ${ex.message}")
            }
        }
    }

    /**
     * Only sets the flag and reports PAUSED; the subscription keeps running.
     */
    fun pause() {
        isPlaying = false
        kmLocationSimListener?.onKMLocationSimEvent(SimulationStatus.PAUSED, "pause simulation")
    }

    /**
     * Starts playback of the prepared pipeline with simObserver, plus a one-second settings poll
     * that begins at once and drops ticks under backpressure. Each call adds another poll and
     * status subscription, all of which stop clears.
     */
    fun play() {
        repository?.startReq(simObserver)
        disposables.add(Flowable.interval(0, 1000, TimeUnit.MILLISECONDS).onBackpressureDrop().subscribe {
            checkGPSSettingStatus()
        })

        disposables.add(gpsSettingRepository.settingStatusObservable.subscribe{
            kmLocationSimListener?.onStatusChanged(it)
        })

        // The poll and status subscriptions are already added even when there is no repository to
        // play.
        if(repository == null) {
            Log.e("kmlocation", "repository is null")
        }
    }

    fun resume() {
        // Only sets the flag and reports PLAYING.
        isPlaying = true
        kmLocationSimListener?.onKMLocationSimEvent(SimulationStatus.PLAYING, "resume simulation")
    }

    /**
     * Examples: 6.0 becomes 4.0, 0 or -1 become 0.1, and 0.05 is kept because it is above zero;
     * NaN matches no branch and leaves playSpeed unchanged.
     */
    fun setPlaySpeed(speed: Double) {
        if (speed > 0.0 && speed <= MAX_PLAY_SPEED) {
            playSpeed = speed
        } else if (speed <= 0) {
            playSpeed = MIN_PLAY_SPEED
        } else if (speed > MAX_PLAY_SPEED) {
            playSpeed = MAX_PLAY_SPEED
        }
    }

    fun setPlayStartTime(date: Date) {
        // Stored as epoch milliseconds.
        playStartTime = date.time
    }

    @Throws(IOException::class, JSONException::class)
    fun setSimulation(day: String, reqId: String, source: LogSource, filter: FilterType) {
        setFilterType(filter)
        val jsonString: String = LocationSdk.applicationContext.assets.open("simulation_token.json").bufferedReader().use { it.readText() }
        val responseJSONObject = JSONObject(jsonString)

        val authToken = responseJSONObject.getString("authToken")
        val appId = responseJSONObject.getString("appId")
        val serviceId = responseJSONObject.getString("serviceId")

        kmLocationGatewayManager.setAuth(authToken, appId, serviceId, useSandBox)

        // A non-empty demo URL takes precedence over the sandbox flag; with a null kmConfig the
        // method returns without loading anything.
        val baseUrl = kmConfig?.run {
            when {
                dev.demoUrl != "" -> {
                    "http://loc-test-platform.sandbox.dev.example"
                }
                dev.useSandbox -> {
                    "http://loc-test-platform-cbt.example"
                }
                else -> {
                    "http://loc-test-platform.example"
                }
            }
        } ?: return

        // TENTH2 and TENTH2_SBX share one loader and differ only in the source string sent; any
        // other source loads nothing.
        when(source) {
            LogSource.CONNECTION -> generateSimulationDataFromConnection(reqId, day, source.source, baseUrl)
            LogSource.TENTH2 -> generateSimulationDataFromTenth2(reqId, day, source.source, baseUrl)
            LogSource.TENTH2_SBX -> generateSimulationDataFromTenth2(reqId, day, source.source, baseUrl)
            LogSource.TRIP -> generateSimulationDataFromTrip(reqId, day, source.source, baseUrl)
            else -> {}
        }
    }

    override fun startLocationManager() {
        play()
    }

    override fun stopLocationManager() {
        stop()
    }

    fun stop() {
        // Clears the polls, status subscriptions and the playback subscription registered in
        // onSubscribe.
        disposables.clear()
        repository?.clear()
        // Reset so that the next replay's first location is not delayed by the gap to this run's
        // last one.
        lastTimeStamp = 0

        kmLocationSimListener?.onKMLocationSimEvent(SimulationStatus.FINISHED, "stop simulation")
    }

    /**
     * Bridges pipeline events to the listener; onSubscribe registers the playback disposable so
     * that stop can cancel it.
     */
    private val simObserver: Observer<IndoorLocation> = object : Observer<IndoorLocation> {
        override fun onSubscribe(d: Disposable) {
            kmLocationSimListener?.onKMLocationSimEvent(SimulationStatus.PLAYING, "start simulation")
            disposables.add(d)
        }

        override fun onNext(item: IndoorLocation) {
            kmLocationSimListener?.onKMLocationSimChanged(item)!!
        }

        override fun onError(e: Throwable) {
            println("onError() - ${e.message}")
            kmLocationSimListener?.onKMLocationSimEvent(SimulationStatus.FAIL, "simulation error: ${e.message}")
        }

        override fun onComplete() {
            // Sends FINISHED when the delayed stream ends normally, separate from the FINISHED
            // that stop sends.
            kmLocationSimListener?.onKMLocationSimEvent(SimulationStatus.FINISHED, "simulation end.")!!
        }
    }

    /**
     * Requires a non-empty list, since first() and last() throw on empty. It records the time span
     * and goal, then builds a lazy stream that is subscribed only when play calls startReq on the
     * repository.
     */
    fun prepareSimulation(kmLocations: ArrayList<IndoorLocation>) {
        val firstLocation = kmLocations.first()
        val lastLocation = kmLocations.last()

        simStartTime = firstLocation.time
        simEndTime = lastLocation.time

        simGoal.latitude = lastLocation.latitude
        simGoal.longitude = lastLocation.longitude

        // takeWhile ends the whole stream at its first false, filter drops single items, and
        // concatMap waits for each inner delayed Observable before starting the next, so delays
        // add up in order.
        val kmLocationList = Observable.fromIterable(kmLocations)
                .takeWhile { FieldSelectorLambda(this)(it) as Boolean }
                .filter { TimeFilterLambda(this)(it) as Boolean }
                .concatMap { GenerateDelayLambda(this)(it) as Observable<IndoorLocation> }

        // Only VEHICLE creates a repository; any other filter reports FAIL and leaves the existing
        // repository in place.
        when(filterType) {
            FilterType.VEHICLE -> {
                repository = LocationPipeline(kmLocationList, intervalTime)
                kmLocationSimListener?.onKMLocationSimEvent(SimulationStatus.READY_DATA, "Success")
            }
            else -> kmLocationSimListener?.onKMLocationSimEvent(SimulationStatus.FAIL, "unknown filter")

        }
    }

}
