package guidance

import android.app.Application
import android.os.Handler
import android.os.Looper
import app.car3.RoutePriority
import app.citation.CitationList
import app.cits.CitsManager
import app.event.MultiRouteInfo
import app.gps.GpsData
import app.location4.Location2
import app.guidance.route.RouteGuide as GuideRoute
import app.mapmatch.DualRouteMatcher
import app.mapmatch.MapMatchingResult2
import app.mapmatch.RouteGuide as RouteMatcher
import app.mapmatch.SingleRouteMatcher
import app.guidance.safetyguide.PendingEvent
import app.route9.RouteGuide as RouteGuideNode
import app.route9.RouteLink
import guide.location.GuideLocation
import java.util.Timer
import app.route8.RoutePlanner
import app.route9.Route
import app.voice.VoicePlayer
import playback.SoundPlayer
import voice.sound.VoiceSoundSet

/**
 * Base of a guidance session (route guidance and simulated guidance): its state, the delegates it
 * reports to, and the playing of its voice guides.
 */
abstract class CitsGuidanceManager(val application: Application) {
    var voiceGuideDelegate: VoiceGuideListener? = null
    var guideStateDelegate: GuidanceStateDelegate? = null
    var locationGuideDelegate: LocationGuideListener? = null
    var routeGuideDelegate: RouteGuideListener? = null
    var citsGuideDelegate: CitsGuideListener? = null

    /** The voice clips the guides are made of. */
    var sndContainer: VoiceSoundSet? = null

    var guideState: GuideState = GuideState.KNGuideState_Init

    var trip: RoutePlanner? = null

    /** The routes being guided, the primary route first. */
    var routesOnGuide: List<Route>? = null

    var safetyGuideDelegate: GuideUpdateListener? = null

    // The state a guidance session works on: the held routes and their matchers, the last fix and
    // its match, the links and guide points around it, the guides made from them, and the timers.
    var routeContainer: DualRouteMatcher? = null
    var indoorContainer: SingleRouteMatcher? = null
    var locInfo: GpsData? = null
    var routeData: Route? = null
    var matcher: RouteMatcher? = null
    var location: MapMatchingResult2? = null
    var currentLink: RouteLink? = null
    var currentRg: RouteGuideNode? = null
    var nextRg: RouteGuideNode? = null
    var followingRg: RouteGuideNode? = null
    var multiRouteInfo: MultiRouteInfo? = null
    var citsManager: CitsManager? = null
    var citsInfos: MutableList<Any>? = null
    var locationGuide: GuideLocation? = null
    var routeGuide: GuideRoute? = null
    var safetyGuide: PendingEvent? = null
    var periodicGuide: Any? = null
    var locationGuideData: Any? = null
    var routeGuideData: Any? = null
    var safetyGuideData: Any? = null
    var citsGuideData: Any? = null
    var citsGuide: CitationList? = null
    var voiceGuideData: Any? = null
    var excludedSafeties: Set<Number>? = null
    var safetyCache: Any? = null
    var safetyAlertCache: Any? = null
    var citsCache: Any? = null
    var laneCache: Any? = null
    var useBackgroundUpdate = false
    var useDirSound = false
    var guideImgType: GuideImgType = GuideImgType.KNGuideImgType_DayLarge
    var guideTimer: Timer? = null
    var alertTimer: Timer? = null

    /** What this guidance has already guided on its trip; reset when a new trip starts. */
    internal val contextHelper = GuideContext()

    abstract fun startWithTrip(aTrip: RoutePlanner?, aPriority: RoutePriority, aAvoidOptions: Int)

    abstract fun stop()

    abstract fun inBackground(aInBackground: Boolean)

    abstract fun dealloc()

    /**
     * Makes the location guide from the last fix and its match on the guided route, and hands it
     * to the location delegate on the main thread.
     */
    open fun updateLocationGuide() {
        val gps = locInfo ?: location?.gpsOrigin ?: return
        val match = location
        val current = if (match != null && routeData != null) {
            Location2(match.gpsMatched.pos, routeData, match.getDistFromS(), match.getLinkIdx(), match.getIndex())
        } else {
            null
        }
        val guide = GuideLocation(gps, match?.gpsMatched ?: gps, current, current, null, null)
        locationGuide = guide
        val delegate = locationGuideDelegate ?: return
        Handler(Looper.getMainLooper()).post { delegate.guidanceDidUpdateLocation(this, guide) }
    }

    // Stand-in: the guidance engine computes nothing here. The route guide last set is handed to
    // the route delegate again when forced.
    open fun updateRouteGuide(aForce: Boolean) {
        val guide = routeGuide ?: return
        val delegate = routeGuideDelegate ?: return
        if (aForce) Handler(Looper.getMainLooper()).post { delegate.guidanceDidUpdateRouteGuide(this, guide) }
    }

    // Stand-in: the guidance engine computes nothing here. The periodic guide runs while a safety
    // guide is held.
    open fun updateSafetyGuide(aForce: Boolean, aCompletion: (Boolean) -> Unit) {
        aCompletion(safetyGuide != null)
    }

    // Stand-in: the guidance engine computes nothing here.
    open fun updateVoiceGuide() {}

    // Stand-in: the guidance engine computes nothing here.
    open fun updateCitsGuide(aForce: Boolean) {}

    // Stand-in: the guidance engine computes nothing here.
    open fun prepareRouteGuide() {}

    // Stand-in: the guidance engine computes nothing here.
    open fun prepareArrivalGuide() {}

    // Stand-in: the guidance engine computes nothing here.
    open fun finishGuideUpdate() {}

    /** Drops the route and voice guide data made for the route being left. */
    open fun clearRouteGuides() {
        routeGuideData = null
        voiceGuideData = null
    }

    /**
     * Plays a voice guide unless the voice delegate refuses it. The delegate may hand back the data
     * to play instead; it is told before and after the guide plays.
     */
    fun playVoiceGuide(aVoiceGuide: VoicePlayer, aSync: Boolean) {
        val delegate = voiceGuideDelegate
        val newData = mutableListOf<ByteArray>()
        if (delegate != null && !delegate.shouldPlayVoiceGuide(this, aVoiceGuide, newData)) return
        if (newData.isNotEmpty()) aVoiceGuide.setData(newData)
        SoundPlayer.play(
            aVoiceGuide.player,
            aSync,
            {
                delegate?.willPlayVoiceGuide(this, aVoiceGuide)
                aVoiceGuide.player
            },
            { delegate?.didFinishPlayVoiceGuide(this, aVoiceGuide) }
        )
    }
}

/**
 * The guide codes a guidance has already played on its trip; reset when a new trip starts.
 * Stand-in: the guidance engine computes nothing here.
 */
class GuideContext {
    val playedGuides = mutableSetOf<Int>()

    fun reset() {
        playedGuides.clear()
    }
}
