/*
 * Connects the shared guidance engine returned by SimulNavigator.sharedGuidance() to coroutine
 * flows that the rest of the app collects. initGuide installs five listener objects on the engine,
 * and each callback converts engine types to app models with the toNP mappers before pushing them
 * into the matching flow; location updates are also written to the GuideDataUpdater. Commands such
 * as start, stop and reroute go straight to the same engine and do nothing when sharedGuidance()
 * returns null. Events reach the flows only while listeners are installed, that is, between
 * initGuide and releaseGuide, which detaches them and clears the cached values.
 */
package app.blackbox3

import app.car3.SimulNavigator
import app.cits.toNPGuideCits
import app.cits.toNPGuideYugo
import app.cits.CitsGuide
import app.citation.CitationList
import app.common3.GuideController
import app.common3.GuideDataUpdater
import app.error.toNPError
import app.error2.ErrorDetails
import guidance.CitsGuideListener
import guidance.CitsGuidanceManager
import app.guidance.GuideImgType
import app.guidance.GuideRouteChangeReason
import guidance.GuideUpdateListener
import guidance.GuidanceStateDelegate
import guidance.LocationGuideListener
import guidance.RouteGuideListener
import app.guidance.model.GuideRoute
import app.guidance.model.toNPGuideRoute
import app.guidance.model.toNPMultiRouteInfo
import app.event.MultiRouteInfo
import app.guidance.route.RouteGuide
import app.safety2.Safety as Safety2
import app.guidance.safetyguide.PendingEvent
import app.guide.model.RoutePriority
import app.location4.Location2
import app.mapper2.toGuideRouteChangeReason
import app.mapper2.toKNRoutePriority
import app.navigation.model.GuideYugo
import app.navigation6.GuideLocation
import app.navigation6.toNPGuideLocation
import app.navigation6.toNPLocation
import app.route2.DidUpdateRoute
import app.route2.Guidance
import app.route2.NPTrip
import app.route2.RouteChange
import app.route2.toNPGuidance
import app.route2.toNPRoute
import app.route9.Route
import app.safety.Safety
import app.safety.toNPSafety
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.brisavik.navi.drive.sdk.domain.model.NPError
import io.sentry.Sentry
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow

class DriveGuideController(
    private val driveInfoCacheRepository: GuideDataUpdater
) : GuideController {
    // Private events reach Crashlytics without their message; Sentry always gets the full text.
    private fun logDriveEvent(title: String, message: String? = null, isPrivacy: Boolean = true) {
        // For example, title "guidanceGuideEnded" with no message gives the event "Drive
        // guidanceGuideEnded" and the body "Drive guidanceGuideEnded - ", because a null message
        // becomes an empty string.
        val event = "Drive $title"
        val body = "$event - ${message ?: ""}"
        FirebaseCrashlytics.getInstance().log(if (isPrivacy) event else body)
        Sentry.addBreadcrumb(body, "drive")
    }

    /**
     * Each of these shared flows has replay 1, one extra buffer slot and DROP_OLDEST. Because of
     * this, tryEmit never suspends and never returns false, and a new subscriber receives the
     * latest value at once. A slow collector may miss intermediate values.
     */
    override val locationGuideFlow: MutableSharedFlow<GuideLocation> =
        MutableSharedFlow(1, 1, BufferOverflow.DROP_OLDEST)
    /**
     * As a StateFlow, it conflates updates and skips a new value equal to the current one. Null
     * means no route guide has arrived yet, or the guide was released.
     */
    override val routeGuideFlow = MutableStateFlow<GuideRoute?>(null)
    /**
     * A null list is passed on as null, separately from an empty list, so collectors can tell when
     * the engine sent no data.
     */
    override val safetyGuideFlow = MutableSharedFlow<List<Safety>?>(1, 1, BufferOverflow.DROP_OLDEST)
    override val safetyAroundFlow = MutableSharedFlow<List<Safety>?>(1, 1, BufferOverflow.DROP_OLDEST)
    override val stateGuideStartedFlow = MutableSharedFlow<Guidance>(1, 1, BufferOverflow.DROP_OLDEST)
    override val stateGuideEndedFlow = MutableSharedFlow<Guidance>(1, 1, BufferOverflow.DROP_OLDEST)
    override val stateCheckingRouteChangeFlow = MutableSharedFlow<Guidance>(1, 1, BufferOverflow.DROP_OLDEST)
    override val stateOutOfRouteFlow = MutableSharedFlow<Guidance>(1, 1, BufferOverflow.DROP_OLDEST)
    override val stateRouteChangedFlow = MutableSharedFlow<RouteChange>(1, 1, BufferOverflow.DROP_OLDEST)
    override val stateRouteUnChangedFlow = MutableSharedFlow<Guidance>(1, 1, BufferOverflow.DROP_OLDEST)
    override val stateUpdateRoutesFlow = MutableSharedFlow<DidUpdateRoute>(1, 1, BufferOverflow.DROP_OLDEST)
    override val stateRouteErrorFlow = MutableSharedFlow<NPError>(1, 1, BufferOverflow.DROP_OLDEST)
    /**
     * This flow has no replay, so a late subscriber gets nothing already emitted, and
     * resetReplayCache has nothing to clear here.
     */
    override val citsGuideFlow = MutableSharedFlow<CitsGuide>(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    override val yugoGuideFlow = MutableSharedFlow<GuideYugo>(1, 1, BufferOverflow.DROP_OLDEST)

    override fun cancelRoute() {
        SimulNavigator.sharedGuidance()?.cancelRoute()
    }

    /**
     * The two flags pick one of four image types. For example, isNight = true and isSmall = false
     * gives KNGuideImgType_NightLarge.
     */
    override fun changeGuideImageWithNightMode(isNight: Boolean, isSmall: Boolean) {
        SimulNavigator.sharedGuidance()?.apply {
            guideImgType = if (isNight) {
                if (isSmall) GuideImgType.KNGuideImgType_NightSmall
                else GuideImgType.KNGuideImgType_NightLarge
            } else {
                if (isSmall) GuideImgType.KNGuideImgType_DaySmall
                else GuideImgType.KNGuideImgType_DayLarge
            }
        }
    }

    override fun changeRoute() {
        SimulNavigator.sharedGuidance()?.changeRoute()
    }

    /**
     * Each assignment calls sharedGuidance() again, so a listener is skipped whenever that call
     * returns null. Calling initGuide a second time replaces the listeners installed before.
     */
    override fun initGuide() {
        SimulNavigator.sharedGuidance()?.locationGuideDelegate = object: LocationGuideListener {
            override fun guidanceDidUpdateLocation(aGuidance: CitsGuidanceManager, aLocationGuide: guide.location.GuideLocation) {
                // The location is converted once, and that same object is both emitted and cached.
                aLocationGuide.toNPGuideLocation().apply {
                    locationGuideFlow.tryEmit(this)
                    driveInfoCacheRepository.updateGuideLocation(this)
                }
            }
        }

        SimulNavigator.sharedGuidance()?.routeGuideDelegate = object : RouteGuideListener {
            override fun guidanceDidUpdateRouteGuide(aGuidance: CitsGuidanceManager, aRouteGuide: RouteGuide) {
                routeGuideFlow.value = aRouteGuide.toNPGuideRoute()
            }
        }

        SimulNavigator.sharedGuidance()?.safetyGuideDelegate = object : GuideUpdateListener {
            override fun guidanceDidUpdateAroundSafeties(aGuidance: CitsGuidanceManager, aSafeties: List<Safety2>?) {
                safetyAroundFlow.tryEmit(aSafeties?.map { it.toNPSafety() })
            }

            override fun guidanceDidUpdateSafetyGuide(aGuidance: CitsGuidanceManager, aSafetyGuide: PendingEvent?) {
                // The result is null when the engine passes no pending event or when that event
                // has no safetiesOnGuide.
                val new = aSafetyGuide?.safetiesOnGuide?.map { it.toNPSafety() }
                safetyGuideFlow.tryEmit(new)
            }
        }

        SimulNavigator.sharedGuidance()?.guideStateDelegate = object : GuidanceStateDelegate {
            override fun guidanceCheckingRouteChange(aGuidance: CitsGuidanceManager) {
                // With isPrivacy = true, Crashlytics receives only the event name; the full text
                // goes to Sentry alone.
                logDriveEvent("guidanceCheckingRouteChange", isPrivacy = true)
                stateCheckingRouteChangeFlow.tryEmit(aGuidance.toNPGuidance())
            }

            // Indoor route updates are only logged and are not forwarded to any flow.
            override fun guidanceDidUpdateIndoorRoute(aGuidance: CitsGuidanceManager, aRoute: Route?) {
                logDriveEvent("guidanceDidUpdateIndoorRoute", isPrivacy = true)
            }

            override fun guidanceDidUpdateRoutes(aGuidance: CitsGuidanceManager, aRoutes: List<Route>, aMultiRouteInfo: MultiRouteInfo?) {
                val routes = aRoutes.map { it.toNPRoute() }
                val multiRouteInfo = aMultiRouteInfo?.toNPMultiRouteInfo()
                // The converted routes are part of the message, so with isPrivacy = true they
                // reach Sentry but not Crashlytics.
                logDriveEvent("guidanceDidUpdateRoutes", "routes = $routes, multiRouteInfo = $multiRouteInfo", isPrivacy = true)
                stateUpdateRoutesFlow.tryEmit(
                    DidUpdateRoute(
                        aGuidance.toNPGuidance(),
                        routes,
                        multiRouteInfo
                    )
                )
            }

            override fun guidanceGuideEnded(aGuidance: CitsGuidanceManager) {
                logDriveEvent("guidanceGuideEnded", isPrivacy = true)
                stateGuideEndedFlow.tryEmit(aGuidance.toNPGuidance())
            }

            override fun guidanceGuideStarted(aGuidance: CitsGuidanceManager) {
                logDriveEvent("guidanceGuideStarted", isPrivacy = true)
                stateGuideStartedFlow.tryEmit(aGuidance.toNPGuidance())
            }

            override fun guidanceOutOfRoute(aGuidance: CitsGuidanceManager) {
                logDriveEvent("guidanceOutOfRoute", isPrivacy = true)
                stateOutOfRouteFlow.tryEmit(aGuidance.toNPGuidance())
            }

            override fun guidanceRouteChanged(aGuidance: CitsGuidanceManager, aFromRoute: Route, aFromLocation: Location2, aToRoute: Route, aToLocation: Location2, aChangeReason: GuideRouteChangeReason) {
                logDriveEvent("guidanceRouteChanged", isPrivacy = true)
                stateRouteChangedFlow.tryEmit(
                    RouteChange(
                        aGuidance.toNPGuidance(),
                        aFromRoute.toNPRoute(),
                        aFromLocation.toNPLocation(),
                        aToRoute.toNPRoute(),
                        aToLocation.toNPLocation(),
                        aChangeReason.toGuideRouteChangeReason()
                    )
                )
            }

            override fun guidanceRouteUnchanged(aGuidance: CitsGuidanceManager) {
                logDriveEvent("guidanceRouteUnchanged", isPrivacy = true)
                stateRouteUnChangedFlow.tryEmit(aGuidance.toNPGuidance())
            }

            override fun guidanceRouteUnchangedWithError(aGuidnace: CitsGuidanceManager, aError: ErrorDetails) {
                val error = aError.toNPError()
                // This is the only state callback that uses isPrivacy = false, so the error text
                // also reaches Crashlytics.
                logDriveEvent("Drive - guidanceRouteUnchangedWithError", error.toString(), isPrivacy = false)
                stateRouteErrorFlow.tryEmit(error)
            }

        }

        SimulNavigator.sharedGuidance()?.citsGuideDelegate = object : CitsGuideListener {
            // Both values come from the same CitationList, and the cits value is emitted before
            // the yugo value.
            override fun didUpdateCitsGuide(aGuidance: CitsGuidanceManager, aCitsGuide: CitationList) {
                val cits = aCitsGuide.toNPGuideCits()
                val yugo = aCitsGuide.toNPGuideYugo()
                citsGuideFlow.tryEmit(cits)
                yugoGuideFlow.tryEmit(yugo)
            }
        }
    }

    override fun reRoute() {
        SimulNavigator.sharedGuidance()?.reRoute()
    }

    /**
     * Only the priority is mapped to the engine's type; avoid is passed through unchanged.
     */
    override fun reRouteWithPriority(priority: RoutePriority, avoid: Int) {
        SimulNavigator.sharedGuidance()?.reRouteWithPriority(priority.toKNRoutePriority(), avoid)
    }

    override fun releaseGuide() {
        // The listeners are detached before the caches are cleared; in the reverse order, a
        // callback could refill a flow that had just been reset.
        SimulNavigator.sharedGuidance()?.apply {
            locationGuideDelegate = null
            routeGuideDelegate = null
            safetyGuideDelegate = null
            guideStateDelegate = null
            citsGuideDelegate = null
        }

        // Resetting replay keeps new subscribers from receiving values left over from the last
        // session. routeGuideFlow is a MutableStateFlow, which does not support resetReplayCache,
        // so it is set to null instead.
        locationGuideFlow.resetReplayCache()
        routeGuideFlow.value = null
        safetyGuideFlow.resetReplayCache()
        safetyAroundFlow.resetReplayCache()
        stateGuideStartedFlow.resetReplayCache()
        stateGuideEndedFlow.resetReplayCache()
        stateCheckingRouteChangeFlow.resetReplayCache()
        stateOutOfRouteFlow.resetReplayCache()
        stateRouteChangedFlow.resetReplayCache()
        stateRouteUnChangedFlow.resetReplayCache()
        stateUpdateRoutesFlow.resetReplayCache()
        stateRouteErrorFlow.resetReplayCache()
        citsGuideFlow.resetReplayCache()
        yugoGuideFlow.resetReplayCache()
    }

    /**
     * This method takes avoid before priority, but the engine call takes the mapped priority first
     * and then avoid.
     */
    override fun startWithTrip(trip: NPTrip, avoid: Int, priority: RoutePriority) {
        SimulNavigator.sharedGuidance()?.startWithTrip(
            trip.knTrip,
            priority.toKNRoutePriority(),
            avoid
        )
    }

    override fun startWithoutTrip() {
        SimulNavigator.sharedGuidance()?.startWithoutTrip()
    }

    override fun stopTrip() {
        // Stopping the trip leaves the listeners installed and the cached flow values in place;
        // only releaseGuide clears them.
        SimulNavigator.sharedGuidance()?.stop()
    }
}
