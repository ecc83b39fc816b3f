/*
 * Turns each incoming GPS or LTE position sample into route guidance. A sample is queued through
 * GuidanceRunner.runOperation into checkGuideWithGpsData, which matches it against the indoor
 * single-route container or the outdoor two-route container. The result refreshes a shared set of
 * guidance fields (routeData, matcher, location, currentLink, currentRg, nextRg), and route,
 * safety, voice, location and CITS updates are pushed from them. setRouteContainer and
 * applyIndoorContainer install or tear down that state together with the per-trip helpers:
 * traffic, GPS and LTE uploaders, the route error detector, the CITS manager and the socket
 * connection. Rerouting is triggered by route deviation, by user or waypoint requests, or by a
 * server traffic check armed by a retry timer; the replies come back as tasks run on
 * GuidanceRunner. Route start, 100 m, change, end and cancel events are posted to the gateway
 * server as JSON logs.
 */
package guidance

import android.app.Application
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import app.certification.CertificationStatus
import belvovo.data.CitsData
import app.cits.CitsDataListener
import app.cits.CitsManager
import app.connection2.ConnectionType
import app.util.toInt
import app.gps.GpsData
import app.gps.GpsDataListener
import app.tallarel.GpsUploader
import app.event.MultiRouteInfo
import app.event.RouteGuidance
import app.location4.Location2 as RouteGuideLocation
import guidelog.GuideTimerTask
import app.navigation.guidance.RouteCancelLogAction
import app.navigation.guidance.RouteLinkUtil
import app.navigation.guidance.RouteLog100Action
import app.navigation.guidance.RouteStartLogAction
import app.http.HttpRequest
import app.json.parseJsonObject
import app.lte.LtePositioning
import lte.LteUploader
import electro.positioning.LtePositioningFinishState
import electro.positioning.LtePositioningListener
import lteupload.LteUploadScheduler
import app.mapmatch.SingleRouteMatcher as IndoorRouteContainer
import app.mapmatch.MatchingProcessor
import app.mapmatch.DualRouteMatcher as MultiRouteContainer
import app.mapmatch.RouteMapMatcher as RouteMatcher
import app.navi.matching.MapMatchingState
import app.navi.matching.RouteMatchingResult as RouteContainerMatchingResult
import app.download2.GeometryUtils
import app.download2.GuidanceRunner
import app.link.FlaggedLink as IndoorLink
import app.link.Link as NetworkLink
import app.download.RequestFactory
import app.route9.Route
import app.route9.RouteGuide as RouteGuidanceRg
import app.route.error.RouteErrorDetector
import app.guidance.route.RouteGuide
import traffic.sampling.TrafficSampledState
import app.car3.DirNameType
import app.car3.KNGetUrlForGWServer
import app.car3.KNLog
import app.car3.KNLogToTag
import app.car3.SimulNavigator
import app.car3.RgCode
import app.car3.RouteAvoidOption
import app.car3.RoutePriority
import playback.SoundPlayer
import app.traffic.TrafficCollector
import app.route8.RoutePlanner
import app.voice.VoiceCode
import app.voice.VoiceDistance
import app.voice.VoicePlayer
import org.json.JSONObject
import java.util.Calendar
import java.util.Collections
import java.util.Locale
import java.util.Timer
import kotlin.random.Random

/**
 * Listens for GPS samples, LTE positioning samples and CITS data, and funnels each into the
 * guidance state machine. Most methods read and write the same shared guidance fields. Those
 * fields must therefore be changed together, in the order setRouteContainer and
 * applyIndoorContainer use, or later index lookups into routeData will not line up with location.
 */
class RouteGuidanceController(application: Application) :
    CitsGuidanceManager(application), GpsDataListener, LtePositioningListener, CitsDataListener {
    /**
     * The traffic collector for the current route. setRouteContainer creates it when a route is
     * installed. Each matched location is fed to it, including the ones matched while LTE
     * positioning is running. When the route is cleared it is flushed, reset and set back to null.
     */
    var trafficUploader: TrafficCollector? = null
    /**
     * Created only while configuration.gpsLogEnabled is set, and started with the trip's transId.
     * When the route is cleared and it is still uploading, location updates for it are stopped and
     * its logs are sent before it is dropped.
     */
    var gpsUploader: GpsUploader? = null
    /**
     * Created only while configuration.lteLogEnabled is set and registered with
     * LteUploadScheduler. When the route is cleared it is unregistered, and the scheduler timer is
     * cancelled once no receivers remain. If a new transId arrives while it is already logging, it
     * first uploads its old records.
     */
    var lteUploader: LteUploader? = null
    /**
     * Non-null only while the current link is a flowSection and the GPS manager is not using
     * useKMSDK. While it is running and has a nonzero lastPosition, didReceiveGpsData sends GPS
     * samples only to traffic collection and skips normal guidance.
     */
    internal var ltePositioner: LtePositioning? = null
    /**
     * Created at most once per held route, and only when configuration.linkLogEnabled is set.
     * Every matched location is checked against routeData by it. On teardown it sends its logs and
     * clears its suspect lists and trail.
     */
    var routeErrorDetector: RouteErrorDetector? = null
    /**
     * A countdown created on the main looper by startRetryTimer. Any new reroute or traffic check
     * cancels it first. It is also cancelled by dealloc and by clearing the route container.
     */
    var retryTimer: CountDownTimer? = null
    /**
     * True while a reroute or traffic check is in flight. While it is set, deviation rerouting,
     * checkTrafficChange and rerouteWithPriority all do nothing. It is cleared by cancelRoute, by
     * stop, by a traffic-check reply that needs no reroute, and by a traffic scan that finds no
     * link with traffic state.
     */
    var routeChecking = false
    // The safety spots around the car, as the engine last reported them (null before any report).
    var aroundSafeties: List<app.safety2.Safety>? = null
    /**
     * Deviation rerouting runs only while this is false. It is reset to false whenever the trip
     * ends, is cancelled or stopped, or the route container is cleared.
     */
    var outOfRouteNotified = false
    /**
     * Once set by the first valid sample during outdoor route guidance, the GPS-connected voice
     * prompt is not replayed by checkGuideWithGpsData.
     */
    var gpsConnectedNotified = false
    /**
     * Every assignment re-arms the retry timer at 300 s through GuidanceRunner, even when the
     * value does not change. startRetryTimer first cancels any pending timer and only builds a new
     * one while this is true and a route container exists. Setting it to false therefore only
     * cancels the pending timer.
     */
    var useAutoReroute = true
        set(aUseAutoReRoute) {
            field = aUseAutoReRoute

            // 타이머 재설정 처리
            GuidanceRunner.runOperation {
                startRetryTimer(300)
            }
        }

    /**
     * Writes guideState before anything else. Any state other than Init also removes the shared
     * simulation guidance, so the simulation survives only a return to Init.
     */
    internal fun setGuideStateWithRemoveSimulGuidance(state: GuideState) {
        guideState = state
        if (state != GuideState.KNGuideState_Init) {
            // 시뮬 경로 안내 제거
            SimulNavigator.removeSharedSimulGuidance()
        }
    }

    /**
     * Runs once per position sample. If the sample has indoor info, indoor routes are searched,
     * swapped in and matched. Otherwise any indoor route is dropped and the sample is matched
     * against the outdoor container. When matching changes, or a refresh is forced, the shared
     * guidance fields are reloaded and route, safety, voice and location guides are updated.
     * Deviation rerouting, arrival, the 100 m log and the LTE positioning toggles are handled
     * along the way. Every branch that ends guidance calls logRouteEnd before clearing the
     * container, because that method reads routeData and location.
     */
    fun checkGuideWithGpsData(gpsData: GpsData) {
        // Starts true when no location guide exists yet, so the very first sample forces a full
        // guide refresh even if matching reports no change. Each branch below also sets it after
        // swapping routes.
        var updated = locationGuide == null
        // The sample is copied into locInfo before any branching, because searchIndoorRoute, the
        // matchers and the log builders all read locInfo rather than the argument.
        locInfo = GpsData(gpsData)
        val indoorLocInfo = locInfo!!.indoorLocInfo
        if (indoorLocInfo != null) {
            // 실내 경로가 없는 상태로 실내에 진입한 경우 실내 경로를 탐색한다.
            if (routeContainer != null && indoorContainer == null) {
                // A nonzero distance from the start on the outdoor primary matcher means the car
                // has already driven part of the outdoor route. Entering indoors then means
                // arriving at a parking lot. A zero distance means the trip is still at its
                // origin, so the car is leaving from inside a building.
                val match = routeContainer?.primaryMatcher?.lastSegment()
                if (match != null && routeContainer!!.primaryMatcher!!.lastSegment()!!.getDistFromS() != 0) {
                    // Indoor guidance toward the goal replaces the outdoor route only when the
                    // goal's floorId, compared as a Long, equals the parking lot the sample
                    // reports. Any other lot leaves the outdoor route in place.
                    if (trip != null && trip!!.goal.indoorInfo != null &&
                        trip!!.goal.indoorInfo!!.floorId == gpsData.indoorLocInfo!!.parkingLotId.toLong()
                    ) {
                        // 목적지 주차장에 진입한 경우 기존 경로 안내를 종료하고 실내 경로로 안내한다.
                        val indoorRoute = searchIndoorRoute(locInfo!!, false)
                        if (indoorRoute != null) {
                            // The indoor route takes over the outdoor primary route's drkey before
                            // the outdoor container is cleared, because afterwards routeContainer
                            // is null and the key can no longer be read.
                            indoorRoute.drkey = routeContainer!!.primaryRoute.drkey
                            // The end log must go out before setRouteContainer(null, false),
                            // because it reads trip, routeData and location. Clearing the
                            // container nulls routeData and indoorContainer, so the new indoor
                            // container is built only after the clear.
                            logRouteEnd()
                            setRouteContainer(null, false)
                            indoorContainer = IndoorRouteContainer(indoorRoute)
                            // applyIndoorContainer matches locInfo against the new route. It
                            // rebuilds routeData, matcher, location and the rg pointers only when
                            // the container's route differs from the current routeData.
                            applyIndoorContainer(indoorContainer)
                            // The posted block reads indoorContainer when it runs on the main
                            // thread, not when it is posted.
                            Handler(Looper.getMainLooper()).post {
                                guideStateDelegate?.guidanceDidUpdateIndoorRoute(this, indoorContainer!!.route)
                            }
                            // Forcing updated makes the indoor matching block below treat this
                            // sample as changed, even if the fresh matcher reports
                            // MatchingUnChanged.
                            updated = true
                        }
                    }
                } else {
                    // 실내에서 출발하는 경우 경로 시작 지점까지의 실내 경로를 탐색한다.
                    val indoorRoute = searchIndoorRoute(locInfo!!, true)
                    if (indoorRoute != null) {
                        indoorRoute.drkey = routeContainer!!.primaryRoute.drkey
                        indoorContainer = IndoorRouteContainer(indoorRoute)
                        applyIndoorContainer(indoorContainer)
                        Handler(Looper.getMainLooper()).post {
                            guideStateDelegate?.guidanceDidUpdateIndoorRoute(this, indoorContainer!!.route)
                        }
                        updated = true
                    }
                }
            }
            if (indoorContainer != null) {
                val matchResult = indoorContainer!!.match(locInfo!!)
                // For example, a first indoor sample with updated true refreshes everything even
                // when matchResult is MatchingUnChanged. A later sample with updated false
                // refreshes only when the matcher reports a new result.
                val matchChanged =
                    updated || matchResult != RouteContainerMatchingResult.KNRouteContainerMatchingResult_MatchingUnChanged
                if (matchChanged) {
                    routeData = indoorContainer!!.route
                    matcher = indoorContainer!!.matcher
                    location = matcher!!.lastSegment()
                    // Arriving on the indoor route ends guidance only when no outdoor route is
                    // held. While routeContainer still exists, the indoor leg leads to the outdoor
                    // start, and reaching its end just keeps guiding on it.
                    if (location!!.matchingState != MapMatchingState.KNMapMatchingSt_Arrived || routeContainer != null) {
                        // The link and rg indices from the last matched segment are used directly
                        // as list indices, so they must fall within routeData.links and
                        // routeData.rgs.
                        currentLink = routeData!!.links!![location!!.getLinkIdx()]
                        currentRg = routeData!!.rgs!![location!!.getRgIdx()]
                        nextRg = currentRg
                        // 직진 안내인 경우 직진 안내가 아닌 때까지 건너뜀
                        var indexOfRG = routeData!!.indexOfRG(nextRg)
                        while (nextRg != null) {
                            if (nextRg!!.rgCode.toInt() != RgCode.KNRGCode_Straight.value &&
                                nextRg!!.rgCode.toInt() != RgCode.KNRGCode_Direction_12.value
                            ) {
                                break
                            }
                            indexOfRG++
                            nextRg = routeData!!.rgWithIdx(indexOfRG)
                        }
                        if (!matchChanged) {
                            if (matchResult != RouteContainerMatchingResult.KNRouteContainerMatchingResult_MatchingUnChanged &&
                                location!!.matchingState != MapMatchingState.KNMapMatchingSt_OutOfRoute
                            ) {
                                updateRouteGuide(matchChanged)
                            }
                        } else {
                            updateRouteGuide(matchChanged)
                        }
                        // The location guide is refreshed on every changed indoor sample, whether
                        // or not the route guide was rebuilt.
                        updateLocationGuide()
                        if (location!!.matchingState == MapMatchingState.KNMapMatchingSt_OutOfRoute) {
                            // 실내 경로를 이탈한 경우 실내 경로를 다시 탐색한다.
                            clearRouteGuides()
                            routeGuide = null
                            if (routeContainer != null) {
                                val indoorRoute = searchIndoorRoute(locInfo!!, true)
                                if (indoorRoute != null) {
                                    indoorRoute.drkey = routeContainer!!.primaryRoute.drkey
                                    indoorContainer = IndoorRouteContainer(indoorRoute)
                                    applyIndoorContainer(indoorContainer)
                                }
                            } else {
                                if (trip!!.goal.indoorInfo != null &&
                                    trip!!.goal.indoorInfo!!.floorId == gpsData.indoorLocInfo!!.parkingLotId.toLong()
                                ) {
                                    val indoorRoute = searchIndoorRoute(locInfo!!, false)
                                    if (indoorRoute != null) {
                                        // The new goal-bound indoor route keeps the drkey of the
                                        // indoor route it replaces.
                                        indoorRoute.drkey = indoorContainer?.route?.drkey
                                        indoorContainer = IndoorRouteContainer(indoorRoute)
                                        applyIndoorContainer(indoorContainer)
                                    }
                                }
                            }
                            // When the search fails, indoorContainer still holds the previous
                            // container, so the delegate is told about whichever indoor route is
                            // current.
                            if (indoorContainer != null && guideStateDelegate != null) {
                                Handler(Looper.getMainLooper()).post {
                                    guideStateDelegate?.guidanceDidUpdateIndoorRoute(this, indoorContainer!!.route)
                                }
                            }
                        }
                    } else {
                        // 실내 목적지에 도착한 경우 안내를 종료한다.
                        logRouteEnd()
                        setRouteContainer(null, false)
                        Handler(Looper.getMainLooper()).post {
                            guideStateDelegate?.guidanceGuideEnded(this)
                        }
                        val naviSdk = SimulNavigator
                        if (naviSdk.sharedConnection()?.connectionType != ConnectionType.KNConnectionType_Safety) {
                            KNLog("====> 커넥션 연결 시작 : " + naviSdk.sharedConnection()!!.connectionType)
                            val certification = naviSdk.certification
                            if (certification != null) {
                                // The token callback starts the Safety connection only if
                                // guideState is OnSafetyGuide when the callback runs. That state
                                // is set at the end of this block.
                                certification.tokenAuth(CertificationStatus.KNCertificationStatus_Safety) { _, transId ->
                                    if (guideState == GuideState.KNGuideState_OnSafetyGuide) {
                                        SimulNavigator.connection!!.startWithConnectionType(
                                            ConnectionType.KNConnectionType_Safety,
                                            transId,
                                            null
                                        )
                                    }
                                }
                            }
                        }
                        if (voiceGuideDelegate != null) {
                            // Random.nextInt(0, 2) yields 0 or 1, so this picks the sound entry
                            // 901 or 10901 at random. Nothing is played if the container has no
                            // data for the chosen code.
                            val voiceData = sndContainer!!.sndDataWithCode(Random.nextInt(0, 2) * 10000 + 901)
                            if (voiceData != null) {
                                playVoiceGuide(
                                    VoicePlayer(
                                        VoiceCode.KNVoiceCode_EndGuide,
                                        VoiceDistance.KNVoiceDist_None,
                                        null,
                                        voiceData
                                    ), true
                                )
                            }
                        }
                        // Clearing trip and the out-of-route flag before the state change means
                        // nothing later in this sample can log against the finished trip.
                        trip = null
                        outOfRouteNotified = false
                        setGuideStateWithRemoveSimulGuidance(GuideState.KNGuideState_OnSafetyGuide)
                    }
                } else {
                    KNLog("==> 매칭 상태 동일")
                }
                // The connection receives the current matcher on every indoor sample, including
                // unchanged ones.
                SimulNavigator.connection?.update(matcher)
                val polyCnt = indoorContainer?.route?.routePoly?.polyline?.cnt
                val linkCnt = indoorContainer?.route?.links?.size
                KNLog("IndoorTest checkGuideWithGPSdata PolyCnt = " + polyCnt + " LinkCnt =" + linkCnt)
            } else {
                // Indoors without an indoor route, for example when no indoor path was found, only
                // the location guide is refreshed.
                updateLocationGuide()
            }
        } else {
            // 실내를 벗어난 경우 실내 경로를 삭제한다.
            if (indoorContainer != null) {
                // applyIndoorContainer(null) also nulls locInfo, routeData, matcher and location.
                // For that reason, locInfo is assigned again below and the outdoor state is
                // reloaded from routeContainer before use.
                applyIndoorContainer(null)
                Handler(Looper.getMainLooper()).post {
                    guideStateDelegate?.guidanceDidUpdateIndoorRoute(this, null)
                }
                updated = true
            }
            locInfo = GpsData(gpsData)
            if (routeContainer != null) {
                // Both matchers are captured before match(). On a RouteChanged result, the
                // pre-match primary is logged and reported as the origin, and the pre-match
                // secondary as the target.
                val previousMatcher = routeContainer!!.primaryMatcher
                val nextMatcher = routeContainer!!.secondaryMatcher
                val matchResult = routeContainer!!.match(locInfo!!)
                // A sample is skipped only if matching is unchanged and nothing forced a refresh.
                // Leaving the building sets updated, so the outdoor state is rebuilt even when the
                // matcher has not moved.
                if (matchResult == RouteContainerMatchingResult.KNRouteContainerMatchingResult_MatchingUnChanged && !updated) {
                    KNLog("==> 매칭 상태 동일")
                } else {
                    // Both RouteSelected and RouteChanged reinstall the same container with
                    // secondChange true, which refreshes routesOnGuide, multiRouteInfo and the
                    // helpers. Only RouteChanged counts a route change, sends the change log and
                    // reports the switch to the delegate.
                    if (matchResult == RouteContainerMatchingResult.KNRouteContainerMatchingResult_RouteSelected ||
                        matchResult == RouteContainerMatchingResult.KNRouteContainerMatchingResult_RouteChanged
                    ) {
                        if (matchResult == RouteContainerMatchingResult.KNRouteContainerMatchingResult_RouteChanged) {
                            // The counter is later sent as plan_b_cnt in the end and cancel logs.
                            trip!!.routeChangedCnt++
                            val reason = GuideRouteChangeReason.KNGuideRouteChangeReason_SecondaryRouteSelected
                            sendRouteChangeLog(previousMatcher, nextMatcher, reason.value)
                            if (guideStateDelegate != null) {
                                // Both locations are built from each matcher's last segment,
                                // holding position, route, distance from start, link index and
                                // polyline index.
                                val fromLocation = RouteGuideLocation(
                                    previousMatcher!!.lastSegment()!!.gpsMatched.pos,
                                    previousMatcher.route,
                                    previousMatcher.lastSegment()!!.getDistFromS(),
                                    previousMatcher.lastSegment()!!.getLinkIdx(),
                                    previousMatcher.lastSegment()!!.getIndex()
                                )
                                val toLocation = RouteGuideLocation(
                                    nextMatcher!!.lastSegment()!!.gpsMatched.pos,
                                    nextMatcher.route,
                                    nextMatcher.lastSegment()!!.getDistFromS(),
                                    nextMatcher.lastSegment()!!.getLinkIdx(),
                                    nextMatcher.lastSegment()!!.getIndex()
                                )
                                // This callback is invoked on the current thread, while the routes
                                // update below is posted to the main looper.
                                guideStateDelegate?.guidanceRouteChanged(
                                    this,
                                    fromLocation.route!!,
                                    fromLocation,
                                    toLocation.route!!,
                                    toLocation,
                                    reason
                                )
                            }
                        }
                        // secondChange true is passed on to the traffic collector's startSampling.
                        setRouteContainer(routeContainer, true)
                        val delegate = guideStateDelegate
                        if (delegate != null) {
                            // routesOnGuide and multiRouteInfo are read into locals before
                            // posting, so the main thread receives the values that
                            // setRouteContainer just produced.
                            val aRoutes = routesOnGuide!!
                            val aMultiRouteInfo = multiRouteInfo
                            Handler(Looper.getMainLooper()).post {
                                delegate.guidanceDidUpdateRoutes(this, aRoutes, aMultiRouteInfo)
                            }
                        }
                        updated = true
                    }
                    // The shared fields are reloaded from the container's current primary route
                    // after every changed or forced match. A swapped-in route is therefore used
                    // from this sample on.
                    routeData = routeContainer!!.primaryRoute
                    matcher = routeContainer!!.primaryMatcher
                    location = matcher!!.lastSegment()
                    if (location!!.matchingState != MapMatchingState.KNMapMatchingSt_Arrived) {
                        currentLink = routeData!!.links!![location!!.getLinkIdx()]
                        currentRg = routeData!!.rgs!![location!!.getRgIdx()]
                        nextRg = currentRg
                        // 직진 안내인 경우 직진 안내가 아닌 때까지 건너뜀
                        var indexOfRG = routeData!!.indexOfRG(nextRg)
                        while (nextRg != null) {
                            if (nextRg!!.rgCode.toInt() != RgCode.KNRGCode_Straight.value &&
                                nextRg!!.rgCode.toInt() != RgCode.KNRGCode_Direction_12.value
                            ) {
                                break
                            }
                            indexOfRG++
                            nextRg = routeData!!.rgWithIdx(indexOfRG)
                        }
                        // Route, safety and voice guides are refreshed when a refresh was forced,
                        // or when matching changed while the car is not out of route. An off-route
                        // sample alone does not rebuild them. The location guide below is
                        // refreshed on every sample that reaches here.
                        if (updated ||
                            (matchResult != RouteContainerMatchingResult.KNRouteContainerMatchingResult_MatchingUnChanged &&
                                    location!!.matchingState != MapMatchingState.KNMapMatchingSt_OutOfRoute)
                        ) {
                            updateRouteGuide(updated)
                            // When safety guidance is enabled, a periodic GuideTimerTask starts on
                            // a non-daemon Timer. It fires first after 2000 ms, then every 2000
                            // ms, and only if periodicGuide is set and no timer exists. Disabling
                            // cancels and drops the timer.
                            updateSafetyGuide(updated) { enable ->
                                if (enable) {
                                    if (periodicGuide != null && guideTimer == null) {
                                        val timer = Timer(false)
                                        timer.schedule(GuideTimerTask(this), 2000L, 2000L)
                                        guideTimer = timer
                                    }
                                } else {
                                    guideTimer?.cancel()
                                    guideTimer = null
                                }
                            }
                            updateVoiceGuide()
                        }
                        updateLocationGuide()
                        // setRouteContainer creates trafficUploader whenever a container is
                        // installed, so it is non-null while outdoor guidance runs.
                        trafficUploader!!.onMapMatched(location!!)
                        // 100m 주행 로그 전송
                        if (!trip!!.log100sended) {
                            if (location!!.getDistFromS() > 100) {
                                if (trip != null) {
                                    val params = JSONObject()
                                    params.put("trans_id", trip?.transId)
                                    params.put("x", locInfo!!.pos.x.toInt())
                                    params.put("y", locInfo!!.pos.y.toInt())
                                    params.put("dr_key", routeData?.drkey)
                                    HttpRequest.startPost(
                                        RequestFactory.create(
                                            KNGetUrlForGWServer("api/v1/route-100"),
                                            params,
                                            RouteLog100Action.instance
                                        )
                                    )
                                }
                                trip!!.log100sended = true
                            }
                        }
                        // Both the route error detector and the LTE positioner see every matched
                        // outdoor location. They are skipped only when they are null.
                        routeErrorDetector?.checkRouteErrors(routeData!!, location!!)
                        ltePositioner?.updateLinkInfo(routeData!!, location!!)
                        // Deviation rerouting needs all of these: no check already running, a
                        // valid sample, a sample whose isOrigin is set, an OutOfRoute state, and
                        // no earlier notification.
                        if (!routeChecking) {
                            if (locInfo!!.valid) {
                                if (locInfo!!.isOrigin) {
                                    if (location!!.matchingState == MapMatchingState.KNMapMatchingSt_OutOfRoute && !outOfRouteNotified) {
                                        val gpsPos = location!!.gpsOrigin.intPos
                                        // This measures the raw GPS position's distance to the
                                        // position of the last rg. For example, 120 triggers a
                                        // reroute, while 30 falls through to the near-destination
                                        // branch, which keeps guiding with the final instruction
                                        // instead of rerouting.
                                        if (GeometryUtils.pointDistance(
                                                gpsPos,
                                                routeData!!.posOfRG(routeData!!.rgs!!.last())
                                            ).toInt() > 50
                                        ) {
                                            // 경로 이탈 시 경로를 재탐색한다.
                                            routeChecking = true
                                            val delegate = guideStateDelegate
                                            if (delegate != null) {
                                                Handler(Looper.getMainLooper()).post {
                                                    delegate.guidanceOutOfRoute(this)
                                                }
                                            }
                                            if (voiceGuideDelegate != null) {
                                                val voiceData =
                                                    sndContainer!!.sndDataWithCode(Random.nextInt(0, 2) * 10000 + 902)
                                                if (voiceData != null) {
                                                    playVoiceGuide(
                                                        VoicePlayer(
                                                            VoiceCode.KNVoiceCode_OutOfRoute,
                                                            VoiceDistance.KNVoiceDist_None,
                                                            "DEVIATION",
                                                            voiceData
                                                        ), true
                                                    )
                                                }
                                            }
                                            // The pending traffic-check timer is cancelled so it
                                            // cannot start a second route request while the
                                            // deviation reroute is in flight.
                                            retryTimer?.cancel()
                                            retryTimer = null
                                            // The trip as it was at request time is handed to
                                            // OutOfRouteTask together with the route reply.
                                            val requestTrip = trip
                                            val currentTrip = trip!!
                                            val priority = routeData!!.priority!!
                                            // Requests a new route with the current priority and
                                            // avoid options, starting from the current GPS
                                            // position (true), tagged with the source DEVIATION.
                                            // The reply is queued back onto GuidanceRunner.
                                            currentTrip.routeWithPriority(
                                                priority,
                                                routeData!!.avoidOptions,
                                                true,
                                                "DEVIATION",
                                                false
                                            ) { error, routes, joinResult ->
                                                GuidanceRunner.runOperation(
                                                    OutOfRouteTask(this, requestTrip, error, routes, joinResult)
                                                )
                                            }
                                        } else {
                                            // 목적지 부근에서는 마지막 안내 정보로 안내한다.
                                            if (routeData!!.totalDist - location!!.getDistFromS() < 100) {
                                                val lastIdx = routeData!!.rgs!!.size - 1
                                                val lastRg = routeData!!.rgs!![lastIdx]
                                                val rgPos = routeData!!.posOfRG(lastRg)
                                                // A location placed exactly at the last rg: its
                                                // position, its distance along the route, its link's
                                                // index, and its link's endPolyIdx.
                                                val lastLocation = RouteGuideLocation(
                                                    rgPos,
                                                    routeData,
                                                    routeData!!.distOfRG(lastRg),
                                                    routeData!!.indexOfLink(lastRg.link),
                                                    lastRg.link.endPolyIdx
                                                )
                                                val rgCode = RgCode.fromValue(lastRg.rgCode.toInt())
                                                val guidance = RouteGuidance(
                                                    lastIdx,
                                                    lastLocation,
                                                    rgCode,
                                                    lastRg.link.nodeName?.nameString,
                                                    lastRg.link.nameStringArr(),
                                                    lastRg.dirNameType
                                                )
                                                // Only the guidance slot is filled. The other guide
                                                // parts stay null for this arrival display.
                                                routeGuide = RouteGuide(
                                                    guidance, null, null, null, null,
                                                    null, null, null, null, null
                                                )
                                                prepareArrivalGuide()
                                                // The posted block reads routeGuide and safetyGuide
                                                // when it runs, after prepareArrivalGuide has
                                                // updated them.
                                                Handler(Looper.getMainLooper()).post {
                                                    val currentRouteGuide = routeGuide
                                                    val currentSafetyGuide = safetyGuide
                                                    routeGuideDelegate?.guidanceDidUpdateRouteGuide(
                                                        this,
                                                        currentRouteGuide!!
                                                    )
                                                    safetyGuideDelegate?.guidanceDidUpdateSafetyGuide(
                                                        this,
                                                        currentSafetyGuide
                                                    )
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // 흐름 구간에서는 LTE 측위를 진행한다.
                        val gpsManager = SimulNavigator.sharedGpsManager()!!
                        // LTE positioning is managed here only when the GPS manager is not using
                        // useKMSDK. A positioner starts when the car enters a flowSection link and
                        // one is not already running. It is stopped with state CL000 and dropped
                        // as soon as the current link is not a flowSection.
                        if (!gpsManager.useKMSDK) {
                            if (currentLink!!.flowSection) {
                                if (ltePositioner == null) {
                                    val positioner = LtePositioning()
                                    positioner.start(trip!!.transId!!, routeData!!.drkey!!, this)
                                    ltePositioner = positioner
                                }
                            } else {
                                val positioner = ltePositioner
                                if (positioner != null) {
                                    positioner.stopPositioning(LtePositioningFinishState.KNLTEPositioningFinishState_CL000)
                                }
                                ltePositioner = null
                            }
                        }
                        // The GPS-connected prompt plays on the first valid outdoor sample during
                        // route guidance. The code is 906 or 10906 at random.
                        if (!gpsConnectedNotified && gpsData.valid) {
                            gpsConnectedNotified = true
                            if (voiceGuideDelegate != null) {
                                val voiceData = sndContainer!!.sndDataWithCode(Random.nextInt(0, 2) * 10000 + 906)
                                if (voiceData != null) {
                                    playVoiceGuide(
                                        VoicePlayer(
                                            VoiceCode.KNVoiceCode_GPSConnected,
                                            VoiceDistance.KNVoiceDist_None,
                                            null,
                                            voiceData
                                        ), true
                                    )
                                }
                            }
                        }
                    } else {
                        // Arrival ends guidance only when the goal has no indoor info. With an
                        // indoor goal, guidance stays active so the indoor branch can take over at
                        // the parking lot.
                        val goal = trip!!.goal!!
                        if (goal.indoorInfo == null) {
                            KNLog("====== 안내종료!!!!")
                            // The end log is sent before clearing, because setRouteContainer(null,
                            // false) nulls routeData, which logRouteEnd reads.
                            logRouteEnd()
                            setRouteContainer(null, false)
                            val delegate = guideStateDelegate
                            if (delegate != null) {
                                Handler(Looper.getMainLooper()).post {
                                    delegate.guidanceGuideEnded(this)
                                }
                            }
                            val naviSdk = SimulNavigator
                            if (naviSdk.connection != null) {
                                if (naviSdk.connection!!.connectionType != ConnectionType.KNConnectionType_Safety) {
                                    KNLog("====> 커넥션 연결 시작 : " + naviSdk.connection!!.connectionType)
                                    val certification = naviSdk.certification
                                    if (certification != null) {
                                        // The Safety connection starts only if guideState is
                                        // OnSafetyGuide when the token reply arrives. That state
                                        // is set at the end of this block.
                                        certification.tokenAuth(CertificationStatus.KNCertificationStatus_Safety) { _, transId ->
                                            if (guideState == GuideState.KNGuideState_OnSafetyGuide) {
                                                SimulNavigator.connection!!.startWithConnectionType(
                                                    ConnectionType.KNConnectionType_Safety,
                                                    transId,
                                                    null
                                                )
                                            }
                                        }
                                    }
                                }
                            }
                            if (voiceGuideDelegate != null) {
                                val voiceData = sndContainer!!.sndDataWithCode(Random.nextInt(0, 2) * 10000 + 901)
                                if (voiceData != null) {
                                    playVoiceGuide(
                                        VoicePlayer(
                                            VoiceCode.KNVoiceCode_EndGuide,
                                            VoiceDistance.KNVoiceDist_None,
                                            null,
                                            voiceData
                                        ), true
                                    )
                                }
                            }
                            trip = null
                            outOfRouteNotified = false
                            setGuideStateWithRemoveSimulGuidance(GuideState.KNGuideState_OnSafetyGuide)
                        }
                    }
                    // Runs after every changed or forced outdoor match, including the one that
                    // ended guidance.
                    finishGuideUpdate()
                }
                // After guidance ends, setRouteContainer(null, false) has also stopped and nulled
                // citsManager, so this block is skipped and the nulled matcher is not read.
                if (citsManager != null) {
                    citsManager!!.update(matcher!!)
                    updateCitsGuide(updated)
                }
                SimulNavigator.connection?.update(matcher)
            } else {
                // With no outdoor route, only safety, voice and location guidance run, and the
                // periodic guide timer is managed the same way as on a route.
                updateSafetyGuide(updated) { enable ->
                    if (enable) {
                        if (periodicGuide != null && guideTimer == null) {
                            val timer = Timer(false)
                            timer.schedule(GuideTimerTask(this), 2000L, 2000L)
                            guideTimer = timer
                        }
                    } else {
                        guideTimer?.cancel()
                        guideTimer = null
                    }
                }
                updateVoiceGuide()
                updateLocationGuide()
            }
        }
    }

    /**
     * Acts only during route guidance. guideState moves to OnSafetyGuide first. The cancel log is
     * sent while routeData and location are still set. Then the container and its helpers are
     * cleared, and the socket is switched to the Safety type through SafetyConnectionLambda if it
     * is not already that type.
     */
    fun cancelRoute() {
        GuidanceRunner.runOperation {
            if (guideState == GuideState.KNGuideState_OnRouteGuide) {
                setGuideStateWithRemoveSimulGuidance(GuideState.KNGuideState_OnSafetyGuide)
                if (routeContainer != null) {
                    // 경로 취소 로그 전송
                    logRouteCancel()
                }
                // 경로 안내 정보 삭제
                setRouteContainer(null, false)
                val naviSdk = SimulNavigator
                if (naviSdk.connection != null &&
                    naviSdk.connection!!.connectionType != ConnectionType.KNConnectionType_Safety
                ) {
                    naviSdk.certification?.tokenAuth(
                        CertificationStatus.KNCertificationStatus_Safety,
                        SafetyConnectionLambda(this)
                    )
                }
                // Clearing routeChecking here lets a later trip start reroutes even if a route
                // request from this trip was still pending.
                trip = null
                routeChecking = false
                outOfRouteNotified = false
            }
        }
    }

    /**
     * Makes the alternative route the primary one. After swapRoutes, secondaryMatcher holds the
     * old primary, so the change log and the from-location use the secondary side and the
     * to-location uses the new primary. The reason value 4 is sent as given.
     */
    fun changeRoute() {
        // 경로 업데이트
        GuidanceRunner.runOperation {
            val container = routeContainer
            if (container != null) {
                if (container.swapRoutes()) {
                    trip!!.routeChangedCnt++
                    sendRouteChangeLog(routeContainer!!.secondaryMatcher, routeContainer!!.primaryMatcher, 4)
                    // secondChange false is passed, unlike the automatic switch in
                    // checkGuideWithGpsData.
                    setRouteContainer(routeContainer!!, false)
                    val delegate = guideStateDelegate
                    if (delegate != null) {
                        val aRoutes = routesOnGuide!!
                        val aMultiRouteInfo = multiRouteInfo
                        val fromLocation = RouteGuideLocation(
                            routeContainer!!.secondaryMatcher!!.lastSegment()!!.gpsMatched.pos,
                            routeContainer!!.secondaryRoute,
                            routeContainer!!.secondaryMatcher!!.lastSegment()!!.getDistFromS(),
                            routeContainer!!.secondaryMatcher!!.lastSegment()!!.getLinkIdx(),
                            routeContainer!!.secondaryMatcher!!.lastSegment()!!.getIndex()
                        )
                        val toLocation = RouteGuideLocation(
                            routeContainer!!.primaryMatcher!!.lastSegment()!!.gpsMatched.pos,
                            routeContainer!!.primaryRoute,
                            routeContainer!!.primaryMatcher!!.lastSegment()!!.getDistFromS(),
                            routeContainer!!.primaryMatcher!!.lastSegment()!!.getLinkIdx(),
                            routeContainer!!.primaryMatcher!!.lastSegment()!!.getIndex()
                        )
                        // Both callbacks are posted in one block, so the delegate sees the route
                        // change before the updated route list.
                        Handler(Looper.getMainLooper()).post {
                            delegate.guidanceRouteChanged(
                                this,
                                fromLocation.route!!,
                                fromLocation,
                                toLocation.route!!,
                                toLocation,
                                GuideRouteChangeReason.KNGuideRouteChangeReason_SecondaryRouteSelected
                            )
                            delegate.guidanceDidUpdateRoutes(this, aRoutes, aMultiRouteInfo)
                        }
                    }
                }
            }
        }
    }

    /**
     * Drops references to the trip, containers, delegates, guide data and caches, and cancels the
     * retry and alert timers. It assigns the fields directly instead of calling
     * setRouteContainer(null, false), so the traffic, GPS and LTE uploaders are not flushed here.
     */
    override fun dealloc() {
        trip = null
        routeContainer = null
        indoorContainer = null
        sndContainer = null
        guideStateDelegate = null
        locationGuideDelegate = null
        routeGuideDelegate = null
        safetyGuideDelegate = null
        citsGuideDelegate = null
        voiceGuideDelegate = null
        locationGuideData = null
        routeGuideData = null
        safetyGuideData = null
        citsGuideData = null
        routesOnGuide = null
        multiRouteInfo = null
        voiceGuideData = null
        citsInfos = null
        routeData = null
        matcher = null
        location = null
        currentLink = null
        currentRg = null
        nextRg = null
        followingRg = null
        // 타이머 종료
        retryTimer?.cancel()
        retryTimer = null
        alertTimer?.cancel()
        alertTimer = null
        excludedSafeties = null
        safetyCache = null
        safetyAlertCache = null
        citsCache = null
        laneCache = null
        trafficUploader = null
        gpsUploader = null
        routeErrorDetector = null
    }

    /**
     * Background samples are dropped unless useBackgroundUpdate is set. While LTE positioning is
     * running and has a position other than (0, 0), the GPS sample only feeds traffic collection.
     * In every other case it goes through checkGuideWithGpsData.
     */
    override fun didReceiveGpsData(aGpsData: GpsData) {
        GuidanceRunner.runOperation {
            if (SimulNavigator.inBackground && !useBackgroundUpdate) {
                KNLog("백그라운드 업데이트 제한됨")
            } else if (ltePositioner != null) {
                if (ltePositioner!!.running) {
                    val positioner = ltePositioner!!
                    if (positioner.lastPosition.x != 0 || positioner.lastPosition.y != 0) {
                        // LTE 측위 중에는 매칭 결과를 교통정보 수집에만 반영한다.
                        var matchingProcessor: MatchingProcessor? = null
                        if (aGpsData.indoorLocInfo != null) {
                            val indoor = indoorContainer
                            if (indoor != null) {
                                // New container objects are built from the current routes for this
                                // matching, rather than matching routeContainer or
                                // indoorContainer.
                                matchingProcessor = IndoorRouteContainer(indoor.route, null)
                            }
                        } else {
                            val container = routeContainer
                            if (container != null) {
                                matchingProcessor =
                                    MultiRouteContainer(container.primaryRoute, container.secondaryRoute, null)
                            }
                        }
                        if (matchingProcessor != null) {
                            if (matchingProcessor.match(aGpsData) != RouteContainerMatchingResult.KNRouteContainerMatchingResult_MatchingUnChanged) {
                                val match = if (matchingProcessor is IndoorRouteContainer) {
                                    matchingProcessor.matcher!!.lastSegment()
                                } else {
                                    (matchingProcessor as MultiRouteContainer).primaryMatcher!!.lastSegment()
                                }
                                // 도착지에 도착한 경우는 데이터를 보내지 않는다.
                                if (match!!.matchingState != MapMatchingState.KNMapMatchingSt_Arrived) {
                                    trafficUploader?.onMapMatched(match)
                                }
                            }
                        }
                    } else {
                        checkGuideWithGpsData(aGpsData)
                    }
                } else {
                    checkGuideWithGpsData(aGpsData)
                }
            } else {
                checkGuideWithGpsData(aGpsData)
            }
        }
    }

    /** CITS data for the guided route is kept for the CITS guide while a route is held. */
    override fun citsDataUpdated(aCitsManager: CitsManager, aCitsData: CitsData) {
        // citsInfos is null before a route is installed and after it is cleared, so data arriving
        // then is dropped.
        GuidanceRunner.runOperation { citsInfos?.add(aCitsData) }
    }

    /**
     * LTE samples pass the background check, then feed the network link manager before guidance.
     * searchIndoorRoute later reads that manager's match state.
     */
    override fun didReceiveLteData(aGpsData: GpsData) {
        GuidanceRunner.runOperation {
            val naviSdk = SimulNavigator
            if (naviSdk.inBackground && !useBackgroundUpdate) {
                KNLog("백그라운드 업데이트 제한됨")
            } else {
                val networkLinkManager = naviSdk.sharedNetworkLinkManager()
                networkLinkManager?.onGpsData(aGpsData)
                checkGuideWithGpsData(aGpsData)
            }
        }
    }

    /**
     * Example: going to background ORs the SampledInBackground bit into sampledState. Returning to
     * foreground ANDs with its inverse, which clears just that bit and leaves the others as they
     * were.
     */
    override fun inBackground(bg: Boolean) {
        GuidanceRunner.runOperation {
            val collector = trafficUploader
            if (collector != null) {
                collector.inBackground = bg
                collector.reschedule()
                collector.sampledState = if (collector.inBackground) {
                    collector.sampledState or TrafficSampledState.KNTrafficSampledSt_SampledInBackground.value
                } else {
                    collector.sampledState and TrafficSampledState.KNTrafficSampledSt_SampledInBackground.value.inv()
                }
            }
        }
    }

    /**
     * Asks the server whether traffic warrants a new route, but only when the matched location is
     * Trusted. Otherwise it retries after 30 s. It scans forward from the current link for the
     * first link with trafficSt above 0. It posts the check for that link only, announces the
     * check, and then either restarts the timer or requests a route, depending on the reply.
     */
    fun checkTrafficChange() {
        if (!routeChecking) {
            // 현재 위치가 신뢰할 수 있는 상태일 때만 확인하고, 아니면 재시도
            if (location!!.matchingState == MapMatchingState.KNMapMatchingSt_Trusted) {
                routeChecking = true
                // 타이머 초기화
                retryTimer?.cancel()
                retryTimer = null
                val route = routeData
                if (route != null) {
                    // 현재 링크부터 교통상태 정보가 있는 링크를 찾는다.
                    var linkIdx = route.indexOfLink(currentLink)
                    val links = route.links
                    val result = run {
                        if (links != null) {
                            val size = links.size
                            while (linkIdx < size) {
                                if (links[linkIdx].trafficSt > 0) {
                                    // 경로 확인 중 안내
                                    val delegate = guideStateDelegate
                                    if (delegate != null) {
                                        Handler(Looper.getMainLooper()).post {
                                            delegate.guidanceCheckingRouteChange(this)
                                        }
                                    }
                                    if (voiceGuideDelegate != null) {
                                        val voiceData =
                                            sndContainer!!.sndDataWithCode(Random.nextInt(0, 2) * 10000 + 903)
                                        if (voiceData != null) {
                                            playVoiceGuide(
                                                VoicePlayer(
                                                    VoiceCode.KNVoiceCode_CheckingRouteChange,
                                                    VoiceDistance.KNVoiceDist_None,
                                                    "TRAFFIC",
                                                    voiceData
                                                ), true
                                            )
                                        }
                                    }
                                    val params = JSONObject()
                                    params.put("trans_id", trip?.transId)
                                    params.put("drkey", route.drkey)
                                    params.put("link_id", currentLink!!.linkId)
                                    params.put("network_version", route.networkVersion)
                                    params.put("x", location!!.gpsMatched.pos.x.toInt())
                                    params.put("y", location!!.gpsMatched.pos.y.toInt())
                                    val requestTrip = trip
                                    // The run block yields startPost's return value. When no link
                                    // qualifies, it yields Unit after clearing routeChecking.
                                    return@run HttpRequest.startPost(
                                        RequestFactory.create(
                                            KNGetUrlForGWServer("api/v1/traffic-check"),
                                            params
                                        ) { data, error ->
                                            var retryTime = 300
                                            if (error == null) {
                                                var reroute = false
                                                if (data != null) {
                                                    val jsonObject = data.parseJsonObject()
                                                    if (jsonObject != null) {
                                                        reroute = jsonObject.optBoolean("reroute")
                                                        retryTime = jsonObject.optInt("retry_time")
                                                    }
                                                }
                                                // With no reroute needed, the check ends: the flag
                                                // is cleared, the delegate and the prompt (905 or
                                                // 10905) report the route as unchanged, and the
                                                // timer is restarted with the server's retryTime.
                                                if (!reroute) {
                                                    // 경로 확인 완료
                                                    routeChecking = false
                                                    // 경로가 변경되지 않음 안내
                                                    val unchangedDelegate = guideStateDelegate
                                                    if (unchangedDelegate != null) {
                                                        Handler(Looper.getMainLooper()).post {
                                                            unchangedDelegate.guidanceRouteUnchanged(this)
                                                        }
                                                    }
                                                    if (voiceGuideDelegate != null) {
                                                        val voiceData = sndContainer!!.sndDataWithCode(
                                                            Random.nextInt(0, 2) * 10000 + 905
                                                        )
                                                        if (voiceData != null) {
                                                            playVoiceGuide(
                                                                VoicePlayer(
                                                                    VoiceCode.KNVoiceCode_RouteUnchanged,
                                                                    VoiceDistance.KNVoiceDist_None,
                                                                    "TRAFFIC",
                                                                    voiceData
                                                                ), true
                                                            )
                                                        }
                                                    }
                                                    // 서버가 알려준 시간 뒤에 다시 확인하도록 한다.
                                                    startRetryTimer(retryTime)
                                                    return@create
                                                }
                                            } else {
                                                // A request error does not stop the flow. retryTime
                                                // is set to 300 and execution falls through to the
                                                // route request below.
                                                retryTime = 300
                                            }
                                            // 경로 탐색을 요청한다.
                                            val currentTrip = trip
                                            if (currentTrip != null) {
                                                // Requests a route from the matched position
                                                // (useCurrentGps false), tagged TRAFFIC.
                                                // RouteJoinResultHandler receives the request-time
                                                // trip and retryTime.
                                                currentTrip.routeWithPriority(
                                                    route.priority!!,
                                                    route.avoidOptions,
                                                    false,
                                                    "TRAFFIC",
                                                    false,
                                                    RouteJoinResultHandler(this, requestTrip, retryTime)
                                                )
                                            }
                                        }
                                    )
                                }
                                linkIdx++
                            }
                        }
                        routeChecking = false
                        Unit
                    }
                    if (result == null) {
                        routeChecking = false
                    }
                }
            } else {
                // An untrusted match puts the check off by 30 s instead of asking the server.
                startRetryTimer(30)
            }
        }
    }

    /**
     * Reroutes with the current route's own priority and avoid options, tagged USER. Nothing
     * happens when no route is held.
     */
    fun reRoute() {
        GuidanceRunner.runOperation {
            val route = routeData
            if (route != null) {
                rerouteWithPriority(route.priority!!, route.avoidOptions, "USER")
            }
        }
    }

    /**
     * Same as reRoute, but with the caller's priority and avoid options.
     */
    fun reRouteWithPriority(aPriority: RoutePriority, aAvoidOptions: Int) {
        GuidanceRunner.runOperation {
            if (routeData != null) {
                rerouteWithPriority(aPriority, aAvoidOptions, "USER")
            }
        }
    }

    /**
     * Must run while trip, locInfo, routeData and location are all set, so every caller invokes it
     * before clearing the route container. last_link_id is the link at the matched link index.
     * Counters, elapsed and remaining values come from trip.
     */
    fun logRouteEnd() {
        // 경로 완료 로그 전송
        if (trip != null) {
            val params = JSONObject()
            params.put("trans_id", trip!!.transId)
            params.put("x", locInfo!!.pos.x.toInt())
            params.put("y", locInfo!!.pos.y.toInt())
            params.put("dr_key", routeData!!.drkey)
            params.put("retry_cnt", trip!!.retryCnt)
            params.put("accu_guess_time", trip!!.guessTime)
            params.put("accu_guess_dist", trip!!.guessDist)
            params.put("break_away_cnt", trip!!.outOfRouteCnt)
            params.put("drive_dist", trip!!.elapsedDist())
            params.put("drive_time", trip!!.elapsedTime())
            params.put("final_fare", trip!!.elapsedCost())
            val link = routeData!!.linkWithIdx(location!!.getLinkIdx())
            params.put("last_link_id", link!!.linkId)
            params.put("first_link_id", trip!!.firstMatchingLinkId)
            params.put("missing_dist", trip!!.missingDist)
            params.put("missing_time", trip!!.missingTime)
            params.put("plan_b_cnt", trip!!.routeChangedCnt)
            params.put("via_cnt", trip!!.viaChangeCnt)
            params.put("remain_dist", trip!!.remainDist())
            params.put("remain_time", trip!!.remainTime())
            HttpRequest.startPost(
                RequestFactory.create(
                    KNGetUrlForGWServer("api/v1/route-end"),
                    params,
                    LogRouteEndLambda
                )
            )
        }
    }

    /**
     * All setup happens in StartGuidanceRunnable, queued on GuidanceRunner, so it is ordered with
     * the sample handling.
     */
    override fun startWithTrip(aTrip: RoutePlanner?, aPriority: RoutePriority, aAvoidOptions: Int) {
        GuidanceRunner.runOperation(
            StartGuidanceRunnable(
                aTrip,
                this,
                aPriority,
                aAvoidOptions
            )
        )
    }

    /**
     * Starts with no trip, recommended priority and avoid options -1.
     */
    fun startWithoutTrip() {
        startWithTrip(null, RoutePriority.KNRoutePriority_Recommand, -1)
    }

    /**
     * Acts only when not already Init. It moves to Init, stops GPS updates to this listener, sends
     * the cancel log while the route is held, clears the container and trip, silences sound, ends
     * GPS file logging and simulation, resets the flags, and tells the server through tokenAuth
     * with status None.
     */
    override fun stop() {
        GuidanceRunner.runOperation {
            if (guideState != GuideState.KNGuideState_Init) {
                setGuideStateWithRemoveSimulGuidance(GuideState.KNGuideState_Init)
                SimulNavigator.sharedGpsManager()?.stopUpdate(this)
                if (routeContainer != null) {
                    // 경로 취소 로그 전송
                    logRouteCancel()
                }
                setRouteContainer(null, false)
                trip = null
                // Failures from stopAllSound are ignored so the rest of the shutdown still runs.
                try {
                    SoundPlayer.stopAllSound()
                } catch (e: Exception) {
                }
                // GPS 파일 로깅 중단
                val naviSdk = SimulNavigator
                if (naviSdk.gpsLogging) {
                    naviSdk.sharedGpsManager()?.setGpsLogging(false, null)
                }
                // 시뮬레이션 중단
                if (naviSdk.routeSimul) {
                    naviSdk.sharedGpsManager()?.simulationWithMapMatching(null)
                }
                routeChecking = false
                outOfRouteNotified = false
                // 안내 모드 종료를 서버에 알림
                naviSdk.certification?.tokenAuth(
                    CertificationStatus.KNCertificationStatus_None,
                    ConnectionInitLambda(this)
                )
            }
        }
    }

    /**
     * Reroute after a waypoint is added, with the route's own priority and avoid options.
     */
    internal fun viaAdded() {
        GuidanceRunner.runOperation {
            val route = routeData
            if (route != null) {
                rerouteWithPriority(route.priority!!, route.avoidOptions, "WAYPOINT_ADD")
            }
        }
    }

    /**
     * Reroute after a waypoint is removed, with the route's own priority and avoid options.
     */
    internal fun viaRemoved() {
        GuidanceRunner.runOperation {
            val route = routeData
            if (route != null) {
                rerouteWithPriority(route.priority!!, route.avoidOptions, "WAYPOINT_DEL")
            }
        }
    }

    // 경로 중단 로그 전송
    internal fun logRouteCancel() {
        // Builds the same fields as logRouteEnd, except that the current link goes under link_id
        // instead of last_link_id. It also needs locInfo, routeData and location to be set.
        if (trip != null) {
            val params = JSONObject()
            params.put("trans_id", trip?.transId)
            params.put("x", locInfo!!.pos.x.toInt())
            params.put("y", locInfo!!.pos.y.toInt())
            params.put("dr_key", routeData?.drkey)
            params.put("retry_cnt", trip!!.retryCnt)
            params.put("accu_guess_time", trip!!.guessTime)
            params.put("accu_guess_dist", trip!!.guessDist)
            params.put("break_away_cnt", trip!!.outOfRouteCnt)
            params.put("drive_dist", trip!!.elapsedDist())
            params.put("drive_time", trip!!.elapsedTime())
            params.put("final_fare", trip!!.elapsedCost())
            val link = routeData!!.linkWithIdx(location!!.getLinkIdx())
            params.put("link_id", link!!.linkId)
            params.put("first_link_id", trip!!.firstMatchingLinkId)
            params.put("missing_dist", trip!!.missingDist)
            params.put("missing_time", trip!!.missingTime)
            params.put("plan_b_cnt", trip!!.routeChangedCnt)
            params.put("via_cnt", trip!!.viaChangeCnt)
            params.put("remain_dist", trip!!.remainDist())
            params.put("remain_time", trip!!.remainTime())
            HttpRequest.startPost(
                RequestFactory.create(
                    KNGetUrlForGWServer("api/v1/route-cancel"),
                    params,
                    RouteCancelLogAction.instance
                )
            )
        }
    }

    // 경로 시작 로그 전송
    internal fun logRouteStart() {
        // Sent with the route's planned distance, time, cost and priority. The enum maps to a
        // label, and any priority not listed, including Recommand, becomes RECOMMEND.
        if (trip != null) {
            val params = JSONObject()
            params.put("trans_id", trip?.transId)
            params.put("x", locInfo!!.pos.x.toInt())
            params.put("y", locInfo!!.pos.y.toInt())
            params.put("dr_key", routeData!!.drkey)
            params.put("guess_dist", routeData!!.totalDist)
            params.put("guess_time", routeData!!.totalTime)
            params.put("guess_fare", routeData!!.totalCost)
            val priority: RoutePriority = routeData!!.priority!!
            val strPriority = when (priority) {
                RoutePriority.KNRoutePriority_Time -> "TIME"
                RoutePriority.KNRoutePriority_Distance -> "DISTANCE"
                RoutePriority.KNRoutePriority_HighWay -> "HIGHWAY"
                RoutePriority.KNRoutePriority_WideWay -> "WIDEWAY"
                RoutePriority.KNRoutePriority_Preferred -> "PREFERRED_ROUTE"
                else -> "RECOMMEND"
            }
            params.put("priority", strPriority)

            // Each avoid flag is 1 when its bit is set in avoidOptions and 0 otherwise. For
            // example, an avoidOptions holding only the Fare bit gives toll 1 and 0 for the other
            // six keys.
            val avoid = JSONObject()
            avoid.put(
                "roadevent",
                (routeData!!.avoidOptions and RouteAvoidOption.KNRouteAvoidOption_RoadEvent.value ==
                        RouteAvoidOption.KNRouteAvoidOption_RoadEvent.value).toInt()
            )
            avoid.put(
                "ferries",
                (routeData!!.avoidOptions and RouteAvoidOption.KNRouteAvoidOption_Farries.value ==
                        RouteAvoidOption.KNRouteAvoidOption_Farries.value).toInt()
            )
            avoid.put(
                "toll",
                (routeData!!.avoidOptions and RouteAvoidOption.KNRouteAvoidOption_Fare.value ==
                        RouteAvoidOption.KNRouteAvoidOption_Fare.value).toInt()
            )
            avoid.put(
                "motorway",
                (routeData!!.avoidOptions and RouteAvoidOption.KNRouteAvoidOption_MotorWay.value ==
                        RouteAvoidOption.KNRouteAvoidOption_MotorWay.value).toInt()
            )
            avoid.put(
                "uturn",
                (routeData!!.avoidOptions and RouteAvoidOption.KNRouteAvoidOption_UTurn.value ==
                        RouteAvoidOption.KNRouteAvoidOption_UTurn.value).toInt()
            )
            avoid.put(
                "szone",
                (routeData!!.avoidOptions and RouteAvoidOption.KNRouteAvoidOption_SZone.value ==
                        RouteAvoidOption.KNRouteAvoidOption_SZone.value).toInt()
            )
            avoid.put(
                "opposite",
                (routeData!!.avoidOptions and RouteAvoidOption.KNRouteAvoidOption_Opposite.value ==
                        RouteAvoidOption.KNRouteAvoidOption_Opposite.value).toInt()
            )
            params.put("avoid", avoid)
            HttpRequest.startPost(
                RequestFactory.create(
                    KNGetUrlForGWServer("api/v1/route-start"),
                    params,
                    RouteStartLogAction.instance
                )
            )
        }
    }

    // 경로 변경 로그 전송
    fun sendRouteChangeLog(origin: RouteMatcher?, target: RouteMatcher?, aReason: Int) {
        // Does nothing without a trip. Otherwise it builds before_data from origin and after_data
        // from target, each from its matcher's last segment, and posts them with the position and
        // reason.
        if (trip == null) return

        var beforeData: JSONObject? = null

        if (origin != null) {
            val loc = origin.lastSegment()
            beforeData = JSONObject()
            beforeData.put("dr_key", origin.route.drkey)
            beforeData.put("drive_dist", trip!!.elapsedDist())
            beforeData.put("drive_time", trip!!.elapsedTime())
            beforeData.put("fare", origin.route.totalCost)
            beforeData.put(
                "guess_time",
                origin.route.timeFromLinkIdx(0, 0, loc!!.getLinkIdx(), loc.getDistFromS())
            )
            beforeData.put("link_id", origin.route.linkWithIdx(loc.getLinkIdx())!!.linkId)
            // Example: totalDist 12000 and distFromS 4500 give remain_dist 7500. remain_time runs
            // from the current link to the last link at totalDist.
            beforeData.put("remain_dist", origin.route.totalDist - loc.getDistFromS())
            beforeData.put(
                "remain_time",
                origin.route.timeFromLinkIdx(
                    loc.getLinkIdx(),
                    loc.getDistFromS(),
                    origin.route.links!!.size - 1,
                    origin.route.totalDist
                )
            )
            beforeData.put("t_link_id", origin.route.linkWithIdx(loc.getLinkIdx())!!.trafficLinkId)
        }

        var afterData: JSONObject? = null

        if (target != null) {
            val loc = target.lastSegment()
            afterData = JSONObject()
            afterData.put("dr_key", target.route.drkey)
            afterData.put("fare", target.route.totalCost)
            afterData.put("link_id", target.route.linkWithIdx(loc!!.getLinkIdx())!!.linkId)
            afterData.put("remain_dist", target.route.totalDist - loc.getDistFromS())
            afterData.put(
                "remain_time",
                target.route.timeFromLinkIdx(
                    loc.getLinkIdx(),
                    loc.getDistFromS(),
                    target.route.links!!.size - 1,
                    target.route.totalDist
                )
            )
            afterData.put("t_link_id", target.route.linkWithIdx(loc.getLinkIdx())!!.trafficLinkId)
        }

        val params = JSONObject()
        params.put("trans_id", trip?.transId)
        params.put("x", locInfo!!.pos.x.toInt())
        params.put("y", locInfo!!.pos.y.toInt())
        params.put("change_reason", aReason)
        // org.json's put with a null value removes the key, so a missing origin or target leaves
        // before_data or after_data out of the request.
        params.put("before_data", beforeData)
        params.put("after_data", afterData)
        // Only reason 7 adds the trip's time_interval.
        if (aReason == 7) {
            params.put("time_interval", trip!!.deSerializedTimeInterval)
        }
        HttpRequest.startPost(
            RequestFactory.create(
                KNGetUrlForGWServer("api/v1/route-change"),
                params,
                LogRouteChangeLambda
            )
        )
    }

    /**
     * Cancels the pending timer at once. A new one is built on the main looper only while auto
     * reroute is on and a route is held. Seconds become milliseconds, so 300 gives 300000 ms.
     * retryTimer is assigned inside the posted block, so it stays null until that block runs.
     */
    fun startRetryTimer(seconds: Int) {
        val timer = retryTimer
        if (timer != null) {
            timer.cancel()
            retryTimer = null
        }

        if (useAutoReroute && routeContainer != null) {
            Handler(Looper.getMainLooper()).post {
                retryTimer = GuidanceCountDownTimer(this, seconds * 1000L).start()
            }
        }
    }

    fun rerouteWithPriority(
        priority: RoutePriority,
        avoidOptions: Int,
        source: String
    ) {
        // Needs no check already running and a held, matched route. The flag is set before the
        // request, so concurrent callers are ignored until the reply task handles it.
        if (!routeChecking && routeData != null && matcher != null) {
            routeChecking = true

            // 재탐색 요청 안내
            val delegate = guideStateDelegate
            if (delegate != null) {
                Handler(Looper.getMainLooper()).post {
                    delegate.guidanceCheckingRouteChange(this)
                }
            }
            if (voiceGuideDelegate != null) {
                // 경로 확인 중 안내
                val data = sndContainer!!.sndDataWithCode(Random.nextInt(0, 2) * 10000 + 903)
                if (data != null) {
                    val player = VoicePlayer(
                        VoiceCode.KNVoiceCode_CheckingRouteChange,
                        VoiceDistance.KNVoiceDist_None,
                        source,
                        data
                    )
                    playVoiceGuide(player, true)
                }
            }
            // The gap between the matched position and the raw GPS position decides where the new
            // route starts.
            val dist = GeometryUtils.preciseDistance(location!!.gpsMatched.pos, location!!.gpsOrigin.pos)
            val requestTrip = trip
            val currentTrip = trip!!
            // 신뢰할 수 없는 매칭 상태이거나 매칭 위치와 GPS 위치가 20m 넘게 벌어진 경우
            val useCurrentGps: Boolean =
                if (location!!.matchingState != MapMatchingState.KNMapMatchingSt_Trusted &&
                    location!!.matchingState != MapMatchingState.KNMapMatchingSt_Simulated
                ) {
                    true
                } else {
                    dist > 20.0
                }
            // 경로 업데이트 요청을 전송한다.
            currentTrip.routeWithPriority(
                priority,
                avoidOptions,
                useCurrentGps,
                source,
                false
            ) { error, routes, joinResult ->
                GuidanceRunner.runOperation(
                    RouteJoinTask(this, requestTrip, error, source, routes, joinResult)
                )
            }
        }
    }

    // 현재 위치에서 실내 경로를 탐색한다. toRoute가 참이면 경로 시작 지점까지, 아니면 목적지까지 탐색한다.
    fun searchIndoorRoute(gpsData: GpsData?, toRoute: Boolean): Route? {
        // Returns null when gpsData has no indoor info, when no start or end links are found, or
        // when no path is found. gpsData must not be null. toRoute needs routeContainer; otherwise
        // trip.goal.indoorInfo.coordinate is needed.
        val linkManager = SimulNavigator.sharedNetworkLinkManager()
        // gpsData is dereferenced without a check, and the network link manager and its matchState
        // must be non-null.
        val indoorLocInfo = gpsData!!.indoorLocInfo
        var indoorRoute: Route? = null
        if (indoorLocInfo != null) {
            val matchState = linkManager!!.matchState!!
            // If the link manager has a current match, that single link is the start. Otherwise
            // the candidate start links are found near the sample's position, angle, floor and
            // parking lot.
            val startLinks = if (matchState.matched) {
                mutableListOf(linkManager.matchState!!.lastMatch!!.link as IndoorLink)
            } else {
                linkManager.meshCache.findLinks(
                    gpsData.intPos,
                    gpsData.angle,
                    gpsData.indoorLocInfo!!.floorDisplayName,
                    gpsData.indoorLocInfo!!.parkingLotId
                )
            }
            // With toRoute, the end is the one indoor link nearest the outdoor route's first
            // polyline point. Otherwise, the candidate end links are found around the goal
            // coordinate on the goal's floor.
            val endLinks = if (toRoute) {
                val routeStart = routeContainer!!.primaryRoute.routePoly!!.polyline.points[0]
                val link = linkManager.meshCache.nearestLink(gpsData.indoorLocInfo!!.parkingLotId, routeStart)
                if (link != null) listOf(link) else null
            } else {
                val goalPos = trip!!.goal.indoorInfo!!.coordinate!!
                linkManager.meshCache.findLinks(
                    goalPos,
                    gpsData.angle,
                    trip!!.goal.indoorInfo!!.floorName,
                    trip!!.goal.indoorInfo!!.floorId.toInt()
                )
            }
            var bestPath: List<NetworkLink>?
            if (startLinks != null && endLinks != null) {
                // Every start and end pair is routed, and the path with the lowest cost is kept.
                // For example, costs of 80, 55 and 120 keep the 55 path. Results without a path
                // are ignored.
                var nearCost = Double.MAX_VALUE
                bestPath = null
                var bestCost = Double.MAX_VALUE
                // 시작 링크와 종료 링크의 조합 중 비용이 가장 작은 경로를 선택한다.
                for (start in startLinks) {
                    for (end in endLinks) {
                        val result = linkManager.router.route(
                            start,
                            start.nodeId(),
                            end,
                            end.nodeId(),
                            4000,
                            gpsData.indoorLocInfo!!.parkingLotId
                        )
                        if (result != null && result.path != null && result.cost < bestCost) {
                            bestPath = result.path
                            bestCost = result.cost
                        }
                    }
                }
                // With no path to the route start, the fallback routes from each start link to the
                // indoor link nearest the current position. It picks the cheapest path by its own
                // nearCost, which starts from Double.MAX_VALUE.
                if (bestPath == null && toRoute) {
                    val nearLink = linkManager.meshCache.nearestLink(gpsData.indoorLocInfo!!.parkingLotId, gpsData.intPos)
                    if (nearLink != null) {
                        for (start in startLinks) {
                            val result = linkManager.router.route(
                                start,
                                start.nodeId(),
                                nearLink,
                                nearLink.nodeId(),
                                4000,
                                gpsData.indoorLocInfo!!.parkingLotId
                            )
                            if (result != null && result.path != null && result.cost < nearCost) {
                                bestPath = result.path
                                nearCost = result.cost
                            }
                        }
                    }
                }
            } else {
                bestPath = null
            }
            if (bestPath != null) {
                val lastLink = bestPath.last()
                val startPos = gpsData.intPos
                // A toRoute path ends at the last polyline point of its final link. A goal-bound
                // path ends at the goal coordinate itself. The route always starts at the sample's
                // integer position.
                val endPos = if (toRoute) {
                    lastLink.polyline.points[lastLink.polyline.cnt - 1]
                } else {
                    trip!!.goal.indoorInfo!!.coordinate!!
                }
                indoorRoute = Route(bestPath, startPos, endPos)
            }
        }
        return indoorRoute
    }

    /**
     * Installs a container (non-null) or tears guidance down (null). Either way, the periodic
     * guide timer and the cached guide data are dropped first. Installing re-matches at locInfo
     * and rebuilds the shared fields only when the primary route object changed. It recomputes the
     * alternative-route summary and starts or refreshes the trip helpers. Teardown resets the
     * shared fields and flushes and drops every helper. Both paths read trip, which must be set
     * when installing.
     */
    fun setRouteContainer(container: MultiRouteContainer?, secondChange: Boolean) {
        guideTimer?.cancel()
        guideTimer = null

        locationGuideData = null
        routeGuideData = null
        safetyGuideData = null
        citsGuideData = null
        routesOnGuide = null
        if (container != null) {
            // 현재 위치 정보가 없으면 최근 GPS 정보로 설정한다.
            if (locInfo == null) {
                // Without a stored sample, the GPS manager's recentGpsData is copied. It must not
                // be null at that point.
                locInfo = GpsData(SimulNavigator.sharedGpsManager()?.recentGpsData!!)
            }
            // 현재 위치를 기준으로 경로 매칭한다.
            container.match(locInfo!!)
            val secondaryRoute = container.secondaryRoute
            // routesOnGuide lists the primary route first, then the alternative if there is one.
            routesOnGuide = if (secondaryRoute != null) {
                listOf(container.primaryRoute, secondaryRoute)
            } else {
                listOf(container.primaryRoute)
            }
            // The GPS manager's route id changes only when the drkey differs from the current
            // route's.
            if (routeData?.drkey != container.primaryRoute.drkey) {
                SimulNavigator.sharedGpsManager()?.setRouteId(container.primaryRoute.drkey)
            }

            // When the same primary route is passed again, as after RouteSelected, the shared
            // fields, trip location, routeContainer and citsInfos are left as they are. Only the
            // matching, the route list and the helpers below are refreshed.
            if (routeData != container.primaryRoute) {
                routeData = container.primaryRoute
                val primaryMatcher = container.primaryMatcher
                matcher = primaryMatcher
                location = primaryMatcher!!.lastSegment()
                // 현재 링크와 안내 정보를 구한다.
                currentLink = RouteLinkUtil.getRouteLinks(routeData)[location!!.getLinkIdx()]
                currentRg = routeData!!.rgs!![location!!.getRgIdx()]
                nextRg = currentRg

                // 최초에 직진 안내가 있는 경우 직진 안내가 아닌 때까지 건너뜀
                var idx = routeData!!.indexOfRG(nextRg)
                // Example: if the initial rg codes are Straight, Straight, Right, nextRg ends on
                // Right. The loop also stops when rgWithIdx yields null.
                while (nextRg != null && (nextRg!!.rgCode.toInt() == RgCode.KNRGCode_Straight.value || nextRg!!.rgCode.toInt() == RgCode.KNRGCode_Direction_12.value)) {
                    nextRg = routeData!!.rgWithIdx(++idx)
                }

                // The trip's current route and location are taken from the freshly matched
                // segment.
                trip!!.curRoute = container.primaryRoute
                trip!!.setCurLocation(
                    RouteGuideLocation(
                        location!!.gpsMatched.pos,
                        routeData!!,
                        location!!.getDistFromS(),
                        location!!.getLinkIdx(),
                        location!!.getIndex()
                    ), location!!
                )
                routeContainer = container
                // citsInfos is cleared because the CITS data collected so far belongs to the
                // previous route.
                citsInfos?.clear()
                prepareRouteGuide()

                // 시뮬레이션 중인 경우 경로 설정
                val naviSdk = SimulNavigator
                if (naviSdk.routeSimul) {
                    naviSdk.sharedGpsManager()?.simulationWithMapMatching(matcher!!)
                }
            }
            // primaryRange marks where the primary route differs from the alternative. The code
            // assumes secondaryRoute and secondaryRange are set whenever it is non-null.
            val current = routeContainer
            if (current?.primaryRange != null) {
                val prevLink = current.primaryRoute.links!![current.primaryRange!!.from]
                val currLink = current.primaryRoute.links!![current.primaryRange!!.to]

                // 분기 구간의 시작 위치와 종료 위치를 설정한다.
                val start = current.primaryRoute.startPosOfLink(prevLink)
                // The differing stretch of the primary route runs from the start of the range's
                // first link to the end of its last link.
                val startLoc = RouteGuideLocation(
                    start,
                    current.primaryRoute,
                    current.primaryRoute.startDistOfLink(prevLink),
                    current.primaryRange!!.from,
                    prevLink.startPolyIdx
                )
                val end = current.primaryRoute.endPosOfLink(currLink)
                val endLoc = RouteGuideLocation(
                    end,
                    current.primaryRoute,
                    current.primaryRoute.endDistOfLink(currLink),
                    current.primaryRange!!.to,
                    currLink.endPolyIdx
                )
                val diffStartLink = RouteLinkUtil.getRouteLinks(current.secondaryRoute)[current.secondaryRange!!.from]
                val diffEndLink = RouteLinkUtil.getRouteLinks(current.secondaryRoute)[current.secondaryRange!!.to]

                val diffStart = current.secondaryRoute!!.startPosOfLink(diffStartLink)
                // The matching stretch on the alternative route is bounded the same way by
                // secondaryRange.
                val diffStartLoc = RouteGuideLocation(
                    diffStart,
                    current.secondaryRoute,
                    current.secondaryRoute!!.startDistOfLink(diffStartLink),
                    current.secondaryRange!!.from,
                    diffStartLink.startPolyIdx
                )
                val diffEnd = current.secondaryRoute!!.endPosOfLink(diffEndLink)
                val diffEndLoc = RouteGuideLocation(
                    diffEnd,
                    current.secondaryRoute,
                    current.secondaryRoute!!.endDistOfLink(diffEndLink),
                    current.secondaryRange!!.to,
                    diffEndLink.endPolyIdx
                )

                // 분기 시작 링크의 안내 정보를 찾는다.
                var diffRg: RouteGuidanceRg? = null
                var rgIdx = 0
                // Walks the alternative route's rgs until one sits on the link where the routes
                // split. Example: with secondaryRange.from 4 and rgs on links 1, 3 and 6, the walk
                // passes 1 and 3. It reaches 6, past 4, so diffRg becomes null and rgIdx is 2.
                while (true) {
                    val rgs = current.secondaryRoute!!.rgs!!
                    if (rgIdx >= rgs.size) {
                        break
                    }
                    diffRg = current.secondaryRoute!!.rgs!![rgIdx]
                    if (diffRg.link == diffStartLink) {
                        break
                    }
                    if (current.secondaryRoute!!.indexOfLink(diffRg.link) > current.secondaryRange!!.from) {
                        // 분기 시작 링크를 지난 경우 안내 정보가 없는 것으로 본다.
                        diffRg = null
                        break
                    }
                    rgIdx++
                }

                // When no instruction sits at the split, the alternative's guidance defaults to
                // Straight.
                val nextRGCode = if (diffRg != null) RgCode.fromValue(diffRg.rgCode.toInt()) else RgCode.KNRGCode_Straight
                val guidance = RouteGuidance(
                    rgIdx,
                    diffStartLoc,
                    nextRGCode,
                    diffStartLink.nodeName?.nameString,
                    diffStartLink.nameStringArr(),
                    DirNameType.KNDirNameType_DirName
                )

                // 이전 경로와의 차이를 계산한다.
                val distGap = current.secondaryRoute!!.totalDist - current.primaryRoute.totalDist
                val timeGap = current.secondaryRoute!!.totalTime - current.primaryRoute.totalTime
                val costGap = current.secondaryRoute!!.totalCost - current.primaryRoute.totalCost
                // The bounding box covers both differing stretches, so a view fitted to it shows
                // the two choices.
                val mbr = GeometryUtils.unionMbr(
                    current.primaryRoute.mbrFromPolyIdx(prevLink.startPolyIdx, currLink.endPolyIdx),
                    current.secondaryRoute!!.mbrFromPolyIdx(diffStartLink.startPolyIdx, diffEndLink.endPolyIdx)
                )
                multiRouteInfo = MultiRouteInfo(
                    current.primaryRange!!.from,
                    guidance,
                    startLoc,
                    endLoc,
                    diffStartLoc,
                    diffEndLoc,
                    mbr,
                    distGap,
                    timeGap,
                    costGap
                )
            } else {
                multiRouteInfo = null
            }

            // 교통정보 수집
            if (trafficUploader == null) {
                // 수집 시작
                trafficUploader = TrafficCollector()
            }
            // startSampling runs on every install, with the trip's transId, the current route, the
            // car type and secondChange.
            if (trafficUploader != null) {
                trafficUploader!!.startSampling(trip!!.transId!!, routeData!!, trip!!.routeConfig.carType, secondChange)
            }

            val naviSdk = SimulNavigator
            // GPS 업로드 설정이 켜진 경우 GPS 정보 업로드
            if (naviSdk.configuration!!.gpsLogEnabled) {
                if (gpsUploader == null) {
                    gpsUploader = GpsUploader()
                }
                if (gpsUploader != null) {
                    gpsUploader!!.begin(trip!!.transId!!)
                }
            }
            // LTE 로깅 설정이 켜진 경우 LTE 정보 수집
            if (naviSdk.configuration!!.lteLogEnabled) {
                if (lteUploader == null) {
                    lteUploader = LteUploader()
                }
                val uploader = lteUploader
                if (uploader != null) {
                    val transId = trip!!.transId!!
                    // The first install starts a fresh LTE log and registers it with the
                    // scheduler. A later install with a different transId uploads the old records
                    // and starts a new log. The same transId leaves the log running.
                    if (!uploader.logging) {
                        KNLogToTag("lteUploader", "====> LTE 로깅 시작.")
                        uploader.transId = transId
                        uploader.startTime = Calendar.getInstance(Locale.getDefault())
                        uploader.seq = 0
                        uploader.records = ArrayList()
                        uploader.logging = true
                        LteUploadScheduler.register(uploader)
                    } else {
                        val prevTransId = uploader.transId
                        if (prevTransId != null && prevTransId != transId) {
                            KNLogToTag("lteUploader", "====> transId Changed!!!!")
                            uploader.upload()
                            uploader.transId = transId
                            uploader.startTime = Calendar.getInstance(Locale.getDefault())
                            uploader.seq = 0
                            uploader.records = ArrayList()
                        }
                    }
                }
            }
            // 경로 오류보고 설정이 켜진 경우 정보 수집
            if (routeErrorDetector == null) {
                if (naviSdk.configuration!!.linkLogEnabled) {
                    val detector = RouteErrorDetector()
                    val transId = trip!!.transId!!
                    KNLogToTag("routeErrorDetector", "[RED] ===> 경로 오류보고 시작.")
                    detector.sessionId = transId
                    detector.startDate = Calendar.getInstance(Locale.getDefault())
                    detector.lastPoint = null
                    detector.enabled = true
                    routeErrorDetector = detector
                }
            }

            // 소켓 연결을 설정한다.
            val transId = trip!!.transId
            // The guide connection restarts only when the trip's transId differs from the
            // connection's. A reroute within the same trip keeps the socket.
            if (transId != naviSdk.connection!!.transId) {
                naviSdk.connection!!.startWithConnectionType(
                    ConnectionType.KNConnectionType_Guide,
                    trip!!.transId,
                    trip!!.routeConfig
                )
            }

            // CITS 정보 설정 시작
            if (citsManager == null) {
                val manager = CitsManager()
                citsManager = manager
                manager.startWithListener(this)
                citsInfos = Collections.synchronizedList(ArrayList())
            }
            citsManager?.setRoute(routeData!!)
        } else {
            // Teardown resets every shared guidance field, the indoor container and locInfo.
            // location is not reset here, but the trip's route and guidance are.
            routeContainer = null
            indoorContainer = null
            locInfo = null
            routeData = null
            matcher = null
            currentLink = null
            currentRg = null
            nextRg = null
            followingRg = null
            trip?.curRoute = null
            trip?.guidance = null
            multiRouteInfo = null
            outOfRouteNotified = false
            retryTimer?.cancel()
            retryTimer = null
            // 등록된 타이머 중단
            alertTimer?.cancel()
            alertTimer = null

            // 교통 정보 수집 종료
            val collector = trafficUploader
            // The collector stops sampling and drops its pending handler messages first, so
            // nothing is added while the final upload runs. After the upload its buffers and
            // identifiers are reset.
            if (collector != null) {
                collector.collecting = false
                collector.handler.removeCallbacksAndMessages(null)
                collector.uploadTrafficInfo()
                collector.sampledInfos.clear()
                collector.baseLinkIdx = -1
                collector.transId = null
                collector.route = null
                KNLogToTag("trafUploader", "==> 교통정보 수집 종료")
            }
            trafficUploader = null

            // GPS 로깅 종료
            val uploader = gpsUploader
            // Only a GPS uploader that is still uploading is stopped and has its logs sent. Either
            // way the reference is dropped.
            if (uploader != null && uploader.uploading) {
                KNLogToTag("gpsUploader", "====> GPS 로깅 종료.")
                uploader.uploading = false
                SimulNavigator.sharedGpsManager()?.stopLocationUpdate(uploader)
                uploader.sendLogs()
            }
            gpsUploader = null

            // LTE 로깅 종료
            val lteLogger = lteUploader
            if (lteLogger != null && lteLogger.logging) {
                KNLogToTag("lteUploader", "====> LTE 로깅 종료.")
                lteLogger.logging = false
                // Locked on the scheduler object, so removing this receiver and cancelling the
                // shared timer, once no receivers remain, happen together. The final upload runs
                // after the lock is released.
                synchronized(LteUploadScheduler) {
                    val receivers = LteUploadScheduler.receivers
                    receivers.remove(lteLogger)
                    // 등록된 수신자가 없으면 업로드 타이머를 중단한다.
                    if (receivers.isEmpty()) {
                        val timer = LteUploadScheduler.timer
                        if (timer != null) {
                            timer.cancel()
                            LteUploadScheduler.timer = null
                        }
                    }
                }
                lteLogger.upload()
            }
            lteUploader = null

            // LTE 측위 종료
            ltePositioner?.stopPositioning(LtePositioningFinishState.KNLTEPositioningFinishState_CL000)
            ltePositioner = null

            // 경로 오류보고 종료
            val detector = routeErrorDetector
            // Pending reports are sent before the detector's lists are cleared.
            if (detector != null) {
                detector.sendLogs()
                detector.enabled = false
                detector.guiltySuspects.clear()
                detector.suspects.clear()
                detector.trail.clear()
                KNLogToTag("routeErrorDetector", "[RED] ===> 경로 오류보고 종료.")
            }
            routeErrorDetector = null

            // Stopping the CITS manager also drops citsInfos, so citsDataUpdated ignores any data
            // that arrives later.
            citsManager?.stop()
            citsManager = null
            citsInfos = null
        }
    }

    /**
     * The indoor counterpart of setRouteContainer. It clears the cached guide data, matches
     * locInfo, and rebuilds the shared fields only when the route changed. Passing null wipes the
     * shared fields, including the outdoor routeData, matcher and locInfo, so callers must reload
     * the outdoor state themselves. Unlike setRouteContainer, it starts and stops no helpers.
     */
    fun applyIndoorContainer(container: IndoorRouteContainer?) {
        locationGuideData = null
        routeGuideData = null
        safetyGuideData = null
        citsGuideData = null
        if (container != null) {
            // 현재 위치 정보가 없으면 최근 GPS 정보로 설정한다.
            if (locInfo == null) {
                // As in setRouteContainer, without a stored sample the GPS manager's recentGpsData
                // is copied and must not be null.
                locInfo = GpsData(SimulNavigator.sharedGpsManager()?.recentGpsData!!)
            }
            container.match(locInfo!!)
            if (routeData != container.route) {
                routeData = container.route
                val indoorMatcher = container.matcher
                matcher = indoorMatcher
                location = indoorMatcher?.lastSegment()
                // currentLink and currentRg are looked up with the indices of the indoor matcher's
                // last segment, so that segment must exist.
                currentLink = RouteLinkUtil.getRouteLinks(routeData)[location!!.getLinkIdx()]
                currentRg = routeData!!.rgs!![location!!.getRgIdx()]
                nextRg = currentRg

                // 최초에 직진 안내가 있는 경우 직진 안내가 아닌 때까지 건너뜀
                var idx = routeData!!.indexOfRG(nextRg)
                // Example: starting on Direction_12 followed by Left, nextRg ends on Left.
                while (nextRg != null && (nextRg!!.rgCode.toInt() == RgCode.KNRGCode_Straight.value || nextRg!!.rgCode.toInt() == RgCode.KNRGCode_Direction_12.value)) {
                    nextRg = routeData!!.rgWithIdx(++idx)
                }
                // The container is stored only when its route replaced routeData. A container for
                // the already active route is matched but not stored here.
                indoorContainer = container
            }
        } else {
            indoorContainer = null
            locInfo = null
            routeData = null
            matcher = null
            location = null
            currentLink = null
            currentRg = null
            nextRg = null
        }
    }
}
