package app.indoor

import android.annotation.SuppressLint
import android.os.Build
import api.gateway.GatewayApiProvider
import app.config2.DeviceInfo
import app.config2.DriveIdGenerateRequest
import app.config2.FinPositionRequest
import app.config2.GpsData
import app.config2.LteInfo
import app.config2.PatternBounds
import app.geo3.CoordinateConverter
import app.location.tracking.TripRequestSource
import app.location6.FusedLocation
import filter.LocationFusion
import filter.PostFilter
import filter.PreFilter
import dalrator.core.FilterType
import dalrator.core.IndoorLocation
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import qz.LocationSdk
import java.util.concurrent.TimeUnit
import kotlin.math.pow
import kotlin.math.sqrt

/**
 * Turns one of three kinds of input stream into filtered IndoorLocation updates for one observer.
 * The constructor used decides which source fields are set, and that decides the pipeline startReq
 * builds. The primary dataSource is read only when both secondary sources are null.
 */
class LocationPipeline(
    private val dataSource: Observable<IndoorLocation>?,
    private val intervalTime: Long?
) : TripRequestSource {
    /**
     * Returned by getAlgoVersion for every filter type.
     */
    private val algoVersion = "1.0"
    /**
     * The pre filter, fusion and post filter run in order on the interval route and the remote
     * route; the locationSource route skips all three.
     */
    private val preFilter = PreFilter()
    private val algorithm = LocationFusion()
    private val postFilter = PostFilter()
    /**
     * Set only by the two-argument constructor, which passes null as the primary dataSource.
     */
    private var locationSource : Observable<IndoorLocation>? = null
    /**
     * Set only by the pattern constructor; a non-null value sends startReq down the remote route
     * ahead of every other source.
     */
    private var eventSource: Observable<Any>? = null
    /**
     * Start points and bounding boxes in the same planar coordinates that CoordinateConverter
     * produces; the remote route dereferences it with !! on each non-interval FusedLocation.
     */
    private var patternInfoList : List<PatternBounds>? = null

    /**
     * Runs for all constructors, since each secondary one delegates to the primary, so the
     * algorithm is initialized before any startReq.
     */
    init {
        initAlgorithm()
    }

    constructor(dataSource: Observable<IndoorLocation>, intervalTime: Long) : this(null, intervalTime) {
        this.locationSource = dataSource
    }

    constructor(dataSource: Observable<Any>, intervalTime:Long, patternInfoList : List<PatternBounds>) : this(null, intervalTime) {
        this.eventSource = dataSource
        this.patternInfoList = patternInfoList
    }

    fun initAlgorithm() {
        algorithm.initialize()
    }

    /**
     * Disposes the stream that startReq last stored; does nothing if none was started.
     */
    override fun clear() {
        subscription?.dispose()
    }

    /**
     * The KMFilter argument is ignored.
     */
    override fun getAlgoVersion(KMFilter: FilterType): String {
        return algoVersion
    }

    /**
     * Holds only the latest stream; each startReq overwrites it.
     */
    var subscription: Disposable? = null
    @SuppressLint("CheckResult")
    override fun startReq(observer: Observer<IndoorLocation>) {
        // Priority order: eventSource, then locationSource, then the merge of interval ticks with
        // dataSource.
        if (eventSource != null) {
            startRemoteRequest(observer)
        } else {
            if (locationSource!= null) {
                // Items are buffered and forwarded unchanged, with no filtering or fusion.
                subscription = locationSource!!.toFlowable(BackpressureStrategy.BUFFER)
                    .subscribeOn(Schedulers.io())
                    .subscribe({
                        observer.onNext(it)
                    }, {
                        observer.onError(it)
                    })
            } else {
                // Ticks start at once and repeat every intervalTime ms, so intervalTime must be
                // non-null here or !! throws. Ticks that arrive while downstream is busy are
                // dropped, while dataSource items are buffered. A null dataSource leaves only
                // ticks.
                subscription = Flowable.merge(
                    Flowable.interval(0, intervalTime!!, TimeUnit.MILLISECONDS)
                        .onBackpressureDrop()
                        .map {
                            // Each tick becomes an "interval" location. The fusion step below is
                            // stamped with the wall clock, unlike the remote route, which uses
                            // each location's own time.
                            IndoorLocation("interval")
                        },
                    dataSource?.toFlowable(BackpressureStrategy.BUFFER) ?: Flowable.empty()
                )
                    .subscribeOn(Schedulers.io())
                    .map { IndoorLocation(it) }
                    .filter { preFilter.preFilter(it) }
                    .map { algorithm.run(it, System.currentTimeMillis()) }
                    .filter { postFilter.postFilter(it) }
                    .map {
                        it
                    }.subscribe({
                        observer.onNext(it)
                    }, {
                        observer.onError(it)
                    })
            }

        }

    }

    @SuppressLint("CheckResult")
    private fun startRemoteRequest(observer: Observer<IndoorLocation>) {
        // These locals are captured by the map lambda and live as long as the subscription. Map
        // handles one event at a time, so they change in arrival order.
        var startFlag =false
        // Index of the last matched start point; stays 0 until a match.
        var idxRange = 0
        // Threshold in converter units, used both as the start radius and as the margin around a
        // pattern's box.
        val range = 100
        // Fixes gathered while startFlag is true, sent with the next LteInfo event.
        val gpsArr: ArrayList<GpsData> = arrayListOf()
        val gatewayApiProvider = GatewayApiProvider()
        gatewayApiProvider.setDemourl("https://loc-gateway.sandbox.example")
        gatewayApiProvider.retrofit = gatewayApiProvider.initRetrofit("DRNGtlWbpKDWrvBRDxbBRhILQr31miswRWpg9rH1NrziGNGBuMmNCOILPCqDiTzj0c3RyEh5Iv9w5tOcdXGCUwnkH_E1DCbEQckgh1xlRnAHi1jXc64OvnXmdxb8cXYdEBGcD2I8FLKn3w8ZntxnnIaEc1Xs8VPeArEVvE5G7hPhcUwpC06nvrl_gFpG3C7XO7xnxcrJ6noPrthbqhYDwwBQdzj5iCgXqgPGioh17dPGQzMAbetQ29FchWTfXc7DhOl5_CkVsSF63r70JvverVKoPDwpqgoR1yw_U8OD9A0_hxl0SP8RXQlhWIzFJu9P_Qf2Yv6YwK3S4dZ5hAkpCKs8Ih6KjPnAUxfO-Z9f1gr517po0_vPt6zxGeuahqujKLHT_JgY7AFnjonGt582TUV5bCjl9Go-BxnjGv9D3Co7eRbj5x3IoiWGF2qi2mYFG8tERnnDQUBWNJ0X26DYhIunu2aDsvUSwUKguMl2WoeKpbtnl5_XlOdmII7cscTNZyQj5QcDl29AkCxUL7hT7BTW0_aUZQG7qa_eimJeZRlqqH3MuLQZFDJV-pBZ4JeYtGRYS3kCqWIVZUNR2gmzKwp2pJbJulCV-vi8vG8Gu92m1rbbeWcbv6nztOU0o-4pA0Uh6x37b4ylb2tuiiaH5zXz6bzvlXvPhpw-L-eyie8Y2CoJZ6V3xKr2w8aNWZMaSXAmZDVjgp8LvwUeNY_j5Md8jGZviRivDm4Z5g9oALheq9dxsWdvl1pwxXG77lTSg-KMQsACUYXtTLyWj4PEexvkNBqbY_QYAOd1QDgDdwJMCjh-ibfYHk0ha86dnMkVPlgsaiP3gdgB7r1xJxZzWF1o_LAahWwmNpEg4vGUir0", "YOUR_CLIENT_ID", true)

        val appVersion = "1.3.80"
        val appId = "appId"
        val os = "android"
        val osVersion = Build.VERSION.SDK_INT.toString()
        val model = Build.MODEL
        val deviceInfo = DeviceInfo(appVersion, appId, os, osVersion, model)
        val reqId = "013346c32d594129bb08874fa4f1203f"
        val userId = "test-user-0000000001"
        val transId = "013346c32d594129bb08874fa4f1203f"
        // Fetched synchronously on the calling thread before subscribing. It is null when
        // apiService or the body is null, and is then sent as null in every request.
        val driveId = gatewayApiProvider.apiService?.generateDriveId(DriveIdGenerateRequest(transId, userId, deviceInfo))
            ?.toList()?.blockingGet()?.first()?.body()?.driveId
        subscription = eventSource!!.toFlowable(BackpressureStrategy.BUFFER)
            .subscribeOn(Schedulers.io())
            .map {
                when (it) {

                    is LteInfo -> {
                        // Outside a pattern no request is made and the event becomes an "unknown"
                        // location.
                        if (startFlag) {

                            val startList = ArrayList<GpsData>()
                            // Copies the buffer so the later gpsArr.clear() cannot empty the list
                            // handed to the request.
                            startList.addAll(gpsArr)
                            // Blocks the io thread until the server answers; meanwhile later
                            // events wait in the upstream buffer.
                            val finList = gatewayApiProvider.apiService?.getFinLocation(
                                FinPositionRequest(
                                    transId,
                                    userId,
                                    driveId,
                                    reqId + "-route",
                                    LocationSdk.config.version,
                                    0,
                                    deviceInfo,
                                    it,
                                    startList
                                )
                            )?.toList()?.blockingGet()
                            val fin = finList?.first()?.body()

                            if (fin != null) {


                                // The server result is copied into a FusedLocation so it goes
                                // through toLocation like a device fix, with provider "fin" and
                                // reqId marking its origin.
                                val fusedLocation = FusedLocation()
                                fusedLocation.msTime = fin.timestamp
                                fusedLocation.gpsTime = fin.timestamp
                                fusedLocation.accuracy = fin.accuracy.toDouble()
                                fusedLocation.bearing = fin.azimuth.toDouble()
                                fusedLocation.latitude = fin.latitude
                                fusedLocation.longitude  = fin.longitude
                                fusedLocation.speed = fin.speed.toDouble()
                                fusedLocation.provider = "fin"
                                fusedLocation.altitude = fin.altitude
                                fusedLocation.reqId = reqId
                                // Cleared only when a body arrived, so fixes from a call without
                                // one are resent with the next LteInfo.
                                gpsArr.clear()
                                val skip = fin.endCode == "F001"

                                // The buffer is already cleared here, so a skipped or
                                // zero-coordinate result still discards the fixes just sent.
                                if (skip || fin.latitude == 0.0 || fin.longitude == 0.0) {
                                    return@map IndoorLocation("unknown")
                                }

                                val result = toLocation(fusedLocation)
                                result
                            } else {
                                IndoorLocation("unknown")
                            }
                        } else {
                            IndoorLocation("unknown")
                        }
                    }
                    is FusedLocation -> {
                        // Interval fixes are converted directly and touch neither pattern state
                        // nor the buffer.
                        if (it.provider == "interval") {
                            toLocation(it)
                        } else {
                            // Longitude goes first. Planar x and y let distances be compared with
                            // range directly.
                            val point =  CoordinateConverter.WGS84ToKATEC(it.longitude, it.latitude)
                            //시작지점 확인
                            patternInfoList?.forEachIndexed { index, patternBounds ->
                                //baseRange
                                if (sqrt((point.x - patternBounds.startX).pow(2) + (point.y - patternBounds.startY).pow(2)) < range){
                                    startFlag = true
                                    idxRange = index
                                }
                            }

                            //maxRange
                            if(patternInfoList!!.get(idxRange).maxX + range < point.x) {
                                startFlag = false
                            }else if(patternInfoList!!.get(idxRange).minX - range > point.x) {
                                startFlag = false
                            }else if (patternInfoList!!.get(idxRange).maxY + range < point.y) {
                                startFlag = false
                            }else if (patternInfoList!!.get(idxRange).minY -range > point.y) {
                                startFlag = false
                            }


                            if(startFlag) {
                                // Speed is stored divided by 3.6, so 36 becomes 10. Every
                                // non-interval fix is also emitted as a location, whether or not
                                // it was buffered.
                                gpsArr.add(
                                    GpsData(
                                        it.msTime,
                                        it.latitude,
                                        it.longitude,
                                        it.accuracy.toInt(),
                                        it.provider,
                                        it.speed.toFloat() / 3.6f,
                                        it.altitude,
                                        it.speedAccuracy.toFloat(),
                                        it.verticalAccuracy.toFloat(),
                                        it.gpsTime,
                                        it.bearing.toFloat()
                                    )
                                )

                            }
                            val result = toLocation(it)
                            result
                        }

                    }
                    else -> {
                        // Any other event must already be an IndoorLocation. Otherwise the cast
                        // throws, and map routes the error to observer.onError.
                        it as IndoorLocation
                    }
                }
            }
            .filter { preFilter.preFilter(it) }
            .map { algorithm.run(it, it.time) }
            .filter {
                postFilter.postFilter(it)
            }
            .subscribe({
                observer.onNext(it)
            }, {
                observer.onError(it)
            })
    }

    /**
     * The result is always tagged VEHICLE and takes its time from gpsTime, not msTime. Speed is
     * divided by 3.6, so 72 becomes 20.
     */
    private fun toLocation(fusedLocation: FusedLocation): IndoorLocation {
        val indoorLocation = IndoorLocation("none")
        indoorLocation.filter = FilterType.VEHICLE
        indoorLocation.latitude = fusedLocation.latitude
        indoorLocation.longitude = fusedLocation.longitude
        indoorLocation.time = fusedLocation.gpsTime
        indoorLocation.speed = fusedLocation.speed.toFloat() / 3.6f
        indoorLocation.bearing = fusedLocation.bearing.toFloat()
        indoorLocation.accuracy = fusedLocation.accuracy.toFloat()
        indoorLocation.altitude = fusedLocation.altitude
        indoorLocation.provider = fusedLocation.provider
        return indoorLocation
    }
}
