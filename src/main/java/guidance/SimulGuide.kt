/*
 * Drives a simulated trip along a planned route instead of live GPS. Starting a trip queues a
 * GuideStartTask on GuidanceRunner, which picks a route from the trip, resets guide state through
 * initGuideWithRouteContainer and, for a new primary route, restarts the simulation timer. While
 * running, resumeSimul's timer asks a separate matcher (simulMatching) for the next simulated
 * match every 500 ms and queues a RouteMatchUpdateAction with it. The jump methods pause that
 * timer, work out a distance along the route, queue an update for the match at that distance and
 * then resume. Route state is read and rebuilt inside synchronized blocks on this object, and
 * voice guidance can be silenced for a time by parking its delegate in tempVoiceGuideDelegate.
 */
package guidance

import android.app.Application
import android.os.Handler
import android.os.Looper
import app.car3.RgCode
import app.car3.RoutePriority
import app.car3.SimulNavigator
import app.download2.GuidanceRunner
import app.gps.GpsManager
import app.location4.Location2
import app.mapmatch.DualRouteMatcher
import app.mapmatch.MapMatchingResult2
import app.mapmatch.RouteGuide
import app.mapmatch.RouteMapMatcher
import app.navi.matching.MapMatchingState
import app.navigation.guidance.RouteLinkUtil
import app.navigation.guidance.RouteMatchUpdateAction
import app.navigation.guidance.SimulationDelegate
import app.route8.RoutePlanner
import app.route9.Route
import app.route9.RouteGuide as RouteGuideNode
import app.voice.VoiceCode
import app.voice.VoiceDistance
import app.voice.VoicePlayer
import guide.location.GuideLocation
import kotlin.concurrent.timer
import kotlin.concurrent.timerTask
import kotlin.math.max
import kotlin.random.Random
import java.util.Calendar
import java.util.Locale
import java.util.Timer
import java.util.TimerTask
import playback.SoundPlayer

class SimulGuide(application: Application) : CitsGuidanceManager(application) {
    /**
     * Matcher over the guided route that produces the simulated positions. resumeSimul builds it
     * only when it is null, and stop and the start task null it, so the next resume rebuilds it
     * from the current matcher's route.
     */
    internal var simulMatching: RouteGuide? = null
    /**
     * Repeating 500 ms timer created by resumeSimul. It is null whenever the simulation is paused,
     * and resumeSimul relies on that to know it must create a new one.
     */
    internal var simulTimer: Timer? = null
    /**
     * Passed to nearestSegment on each tick and used to size the jump lead distances. It starts at
     * 60, setSimulationSpeed accepts only positive values, and stop puts it back to 60.
     */
    var simulSpeed = 60
        private set
    /**
     * True from resumeSimul until pauseSimul. The jump methods and inBackground read it to decide
     * whether to restart the timer afterwards.
     */
    var isStartingSimulation: Boolean = false
        private set

    /**
     * Task that hands voice guidance back when a silence period ends. It sets this field to null
     * when it runs, so a non-null value means a silence is in progress.
     */
    internal var voiceGuidePendingTimer: TimerTask? = null
    internal var isVoiceGuidePending = false

    /**
     * Records whether the simulation was running when the app went to the background, so
     * inBackground(false) resumes only a simulation it paused itself.
     */
    internal var wasStartingSimulation = false
    /**
     * Holds the voice delegate while voice guidance is silenced. dealloc, stop and the start task
     * put it back into voiceGuideDelegate before cancelling the pending task.
     */
    internal var tempVoiceGuideDelegate: VoiceGuideListener? = null

    // Simulation state that is only dropped when the simulation is torn down.
    internal var guideSession: Any? = null
    internal var guideInfo: Any? = null
    internal var aroundSafeties: Any? = null
    internal var pathState: Any? = null
    internal var cachedGuides: Any? = null
    internal var cachedNotices: Any? = null
    internal var networkLinkSafeties: Any? = null

    var simulationDelegate: SimulationDelegate?
        get() = null
        set(value) {}


    /**
     * Queues the match on GuidanceRunner rather than handling it on the timer thread. The timer
     * passes 0 as the pending time here, while the jump methods build the same action directly
     * with their own pending time.
     */
    private fun checkGuideWithSimulMapMatching(matching: MapMatchingResult2, pendingTime: Long) {
        GuidanceRunner.runOperation(RouteMatchUpdateAction(this, matching, pendingTime))
    }

    // Silences voice guidance for the given time, then hands the delegate back.
    private fun pendingVoiceGuideWithTime(time: Long) {
        // Zero or negative times do nothing, and any silence already running is left untouched.
        if (time > 0) {
            try {
                SoundPlayer.stopAllSound()
            } catch (ex: Exception) {
            }
            // The delegate is moved only when present. A second call during an active silence
            // therefore keeps the delegate already parked in tempVoiceGuideDelegate instead of
            // overwriting it with null.
            if (this.voiceGuideDelegate != null) {
                this.tempVoiceGuideDelegate = this.voiceGuideDelegate
                this.voiceGuideDelegate = null
            }
            val task = this.voiceGuidePendingTimer
            // With no task pending, a new one is scheduled on a new Timer to restore the delegate
            // after time ms.
            if (task == null) {
                this.voiceGuidePendingTimer = timerTask {
                    if (tempVoiceGuideDelegate != null) {
                        voiceGuideDelegate = tempVoiceGuideDelegate
                        tempVoiceGuideDelegate = null
                    }
                    voiceGuidePendingTimer = null
                }
                Timer().schedule(this.voiceGuidePendingTimer!!, time)
            } else {
                // A running silence is cancelled and replaced, so the restore moves to time ms
                // after this call. For example, a 3000 ms silence that gets a 5000 ms call 1000 ms
                // in now ends at 6000 ms instead of 3000 ms.
                task.cancel()
                this.voiceGuidePendingTimer = null
                this.voiceGuidePendingTimer = timerTask {
                    if (tempVoiceGuideDelegate != null) {
                        voiceGuideDelegate = tempVoiceGuideDelegate
                        tempVoiceGuideDelegate = null
                    }
                    voiceGuidePendingTimer = null
                }
                Timer().schedule(this.voiceGuidePendingTimer!!, time)
            }
        }
    }

    /**
     * Clears the per-guide outputs, then either loads the matcher's primary route or, when given
     * null, drops all route state and stops the alert timer and citsManager. The start task calls
     * it under the same lock as the jump methods; stop and the start task's teardown call it with
     * null.
     */
    private fun initGuideWithRouteContainer(paramDualRouteMatcher: DualRouteMatcher?) {
        // guideTimer is cancelled before being nulled, so an earlier task cannot keep firing
        // against cleared state.
        if (this.guideTimer != null) {
            this.guideTimer!!.cancel()
        }

        this.guideTimer = null
        this.locationGuide = null
        this.routeGuide = null
        this.safetyGuide = null
        this.citsGuide = null
        this.routesOnGuide = null

        if (paramDualRouteMatcher != null) {
            val ds: Route? = paramDualRouteMatcher.secondaryRoute
            // A secondary route, when present, is listed after the primary one. The start task
            // reports this list through guidanceDidUpdateRoutes.
            this.routesOnGuide = if (ds != null) {
                listOf(paramDualRouteMatcher.primaryRoute, ds)
            } else {
                listOf(paramDualRouteMatcher.primaryRoute)
            }
            // Full re-initialisation happens only when the primary route changes; the same route
            // keeps the current position and guide nodes, with only routesOnGuide rebuilt.
            if (this.routeData != paramDualRouteMatcher.primaryRoute) {
                this.routeData = paramDualRouteMatcher.primaryRoute

                this.matcher = paramDualRouteMatcher.primaryMatcher
                // Matching at 0 and then reading lastSegment gives the starting match used to seed
                // location, link and guide nodes.
                this.matcher!!.nearestSegment(0)

                this.location = this.matcher!!.lastSegment()
                val links = RouteLinkUtil.getRouteLinks(this.routeData)
                this.currentLink = links[this.location!!.getLinkIdx()]
                // The current guide node is the one the route returns for the current distance
                // from start. nextRg starts equal to it, and the loop below moves it forward.
                this.currentRg = this.routeData!!.rgAfterDistFromS(this.location!!.getDistFromS())
                this.nextRg = this.currentRg

                // rgIdx tracks nextRg's index so rgWithIdx can step forward. The loop stops at the
                // first other node, or when rgWithIdx returns null, which leaves nextRg null.
                var rgIdx = this.routeData!!.indexOfRG(nextRg)
                // skip straight and direction-only guide nodes
                while (this.nextRg != null &&
                    (nextRg!!.rgCode.toInt() == RgCode.KNRGCode_Straight.value ||
                            nextRg!!.rgCode.toInt() == RgCode.KNRGCode_Direction_12.value)) {
                    rgIdx++
                    this.nextRg = this.routeData!!.rgWithIdx(rgIdx)
                }

                // The trip gets the new route and a Location2 built from the same match, which
                // keeps its location in step with this class's location field.
                this.trip!!.curRoute = paramDualRouteMatcher.primaryRoute
                val currentLoc = Location2(
                    this.location!!.gpsMatched.pos,
                    this.routeData, this.location!!.getDistFromS(),
                    this.location!!.getLinkIdx(), this.location!!.getIndex()
                )
                this.trip!!.setCurLocation(currentLoc, this.location!!)
                this.routeContainer = paramDualRouteMatcher

                // CITS entries from the previous route are cleared before prepareRouteGuide runs.
                this.citsInfos?.clear()
                this.prepareRouteGuide()

                // Pausing and nulling the timer makes resumeSimul create a new one. Since
                // routeContainer was set just above, loading a new primary route always leaves the
                // simulation running.
                this.pauseSimul()
                this.simulTimer = null
                this.resumeSimul()

            }
        } else {
            // A null container means no guidance. With routeContainer null, sendLocation,
            // resumeSimul and the jump methods all return early.
            this.routeContainer = null
            this.guideInfo = null
            this.routeData = null
            this.matcher = null
            this.currentLink = null
            this.currentRg = null
            this.nextRg = null
            this.guideSession = null
            this.trip?.curRoute = null
            this.trip?.guidance = null
            this.multiRouteInfo = null
            if (this.alertTimer != null) {
                this.alertTimer!!.cancel()
            }
            this.alertTimer = null
            if (this.citsManager != null) {
                this.citsManager!!.stop()
            }
            this.citsManager = null
            this.citsInfos = null
        }
    }

    /**
     * Drops the guidance references and cancels the alert, simulation and voice-silence timers. A
     * voice delegate parked during a silence is moved back before that task is cancelled.
     */
    override fun dealloc() {
        this.trip = null
        this.routeContainer = null
        this.sndContainer = null

        this.guideStateDelegate = null
        this.locationGuideDelegate = null
        this.routeGuideDelegate = null
        this.safetyGuideDelegate = null
        this.citsGuideDelegate = null
        this.voiceGuideDelegate = null
        this.locationGuide = null
        this.routeGuide = null
        this.safetyGuide = null
        this.citsGuide = null
        this.routesOnGuide = null
        this.multiRouteInfo = null
        this.aroundSafeties = null
        this.citsInfos = null

        this.routeData = null
        this.matcher = null
        this.location = null
        this.currentLink = null
        this.currentRg = null
        this.nextRg = null

        this.guideSession = null

        if (this.alertTimer != null) {
            this.alertTimer!!.cancel()
        }
        this.alertTimer = null
        this.excludedSafeties = null
        this.pathState = null
        this.cachedGuides = null
        this.cachedNotices = null
        this.networkLinkSafeties = null

        if (this.simulTimer != null) {
            this.simulTimer!!.cancel()
        }
        this.simulTimer = null

        if (this.voiceGuidePendingTimer != null) {
            if (this.tempVoiceGuideDelegate != null) {
                this.voiceGuideDelegate = this.tempVoiceGuideDelegate
                this.tempVoiceGuideDelegate = null
            }
            if (this.voiceGuidePendingTimer != null) {
                this.voiceGuidePendingTimer!!.cancel()
            }
            this.voiceGuidePendingTimer = null
        }
        this.simulTimer = null
        this.voiceGuidePendingTimer = null
        this.simulMatching = null
    }

    /**
     * Publishes the current match to locationGuideDelegate, and does nothing without a delegate or
     * a route container. simulationJump is copied onto the GuideLocation to mark whether the move
     * came from a jump.
     */
    fun sendLocation(simulationJump: Boolean) {
        if (this.locationGuideDelegate == null || this.routeContainer == null) {
            return
        }
        // While matching is still in its initial state, the Location2 carries no route, so the
        // listener receives a position without route context.
        val localRouteData: Route? =
            if (this.location!!.matchingState == MapMatchingState.KNMapMatchingSt_Init) null else this.routeData
        val currentLoc = Location2(this.location!!.gpsMatched.pos,
            localRouteData, this.location!!.getDistFromS(), this.location!!.getLinkIdx(), this.location!!.getIndex())
        // The same Location2 fills both location slots of the GuideLocation.
        val guideLoc = GuideLocation(this.location!!.gpsOrigin, this.location!!.gpsMatched, currentLoc, currentLoc, null, null)
        guideLoc.isSimulationJump = simulationJump


        // The trip's location is updated on the calling thread; only the listener call is posted
        // to the main looper.
        this.trip!!.setCurLocation(currentLoc, this.location!!)
        Handler(Looper.getMainLooper()).post{
            // The delegate is read again on the main thread because it may have been cleared
            // between posting and running.
            if (locationGuideDelegate != null) {
                locationGuideDelegate!!.guidanceDidUpdateLocation(this, guideLoc)
            }
        }

    }

    /**
     * Going to the background pauses a running simulation and records that it was running.
     * Returning resumes it only if it had been running.
     */
    override fun inBackground(aInBackground: Boolean) {
        if (aInBackground) {
            if (this.isStartingSimulation) {
                this.wasStartingSimulation = true
                this.pauseSimul()
            } else {
                this.wasStartingSimulation = false
            }
        } else if (this.wasStartingSimulation){
            this.resumeSimul()
        }
    }

    /**
     * Moves the simulated position to just before the next or previous guide node, skipping
     * straight and direction-only nodes. The timer is paused around the move and resumed only if
     * it had been running.
     */
    fun jumpSimulWithAction(anAction: SimulAction) {
        if (this.routeContainer == null)
            return;
        val wasSimulating: Boolean = this.isStartingSimulation;

        if (wasSimulating) {
            this.pauseSimul();
        }

        synchronized(this) {
            var currentIndex = this.routeData!!.indexOfRG(this.currentRg);
            val nextIndex = this.routeData!!.indexOfRG(this.nextRg);
            // The base lead distance is simulSpeed / 3.6, truncated. At 60 that is 16, and the
            // road-type addition below makes it 166 (type 2 or higher) or 266.
            var offsetDistance: Int = (this.simulSpeed / 3.6).toInt()

            if (anAction == SimulAction.KNSimulAction_Next) {
                // When the next node's rgCode is 101, no jump is made.
                if (this.nextRg!!.rgCode.toInt() != 101) {
                    // The road type comes from the link just before the node's link; the index is
                    // clamped to 0 when the node sits on the first link.
                    val roadType: Int = this.routeData!!.links!!.get(max(0, this.routeData!!.indexOfLink(this.nextRg!!.link) - 1)).roadType.toInt();
                    if (roadType >= 2) {
                        offsetDistance += 150;
                    } else {
                        offsetDistance += 250;
                    }

                    var jumpDistance = this.location!!.getDistFromS();
                    // The target is the lead distance before the next node. For example, a node at
                    // 1000 m with a lead of 166 gives 834 m, which is used when the vehicle is at
                    // 500 m.
                    var subtract = this.routeData!!.distOfRG(this.nextRg!!) - offsetDistance;
                    // A target at or behind the current position means the vehicle is already
                    // inside the lead zone, so the jump aims at the following node instead. If no
                    // later node exists, jumpDistance stays at the current position.
                    if (subtract <= jumpDistance) {
                        if (nextIndex + 1 < this.routeData!!.rgs!!.size) {
                            var idx = nextIndex + 1;
                            var node: RouteGuideNode? = this.routeData!!.rgWithIdx(idx);
                            while (node != null) {
                                if (node.rgCode.toInt() != RgCode.KNRGCode_Straight.value &&
                                    node.rgCode.toInt() != RgCode.KNRGCode_Direction_12.value) {
                                    break;
                                }
                                idx++;
                                node = this.routeData!!.rgWithIdx(idx);
                            }
                            val distRG = this.routeData!!.distOfRG(node!!);

                            // The lead before the following node is capped by the polyline
                            // distance between the two nodes' link starts. For example, a gap of
                            // 400 m is capped to 166, so a node at 1400 m gives 1234 m.
                            subtract = (this.routeData!!.routePoly!!.polylineDist.get(this.routeData!!.rgs!!.get(idx).link.startPolyIdx)
                                    - this.routeData!!.routePoly!!.polylineDist.get(this.routeData!!.rgs!!.get(nextIndex).link.startPolyIdx));
                            if (subtract > offsetDistance) {
                                subtract = offsetDistance;
                            }
                            jumpDistance = distRG - subtract;
                        }
                    } else {
                        jumpDistance = subtract;
                    }

                    val m: MapMatchingResult2 = this.simulMatching!!.segmentAt(jumpDistance)!!;
                    GuidanceRunner.runOperation(RouteMatchUpdateAction(this, m, 1000L));
                }
            } else if (anAction == SimulAction.KNSimulAction_Previous) {
                // Stepping back first moves one node before the current one, then back over
                // straight and direction-only nodes, but never below index 0.
                if (currentIndex > 0) {
                    currentIndex--;
                }

                var node: RouteGuideNode? = this.routeData!!.rgWithIdx(currentIndex);
                while ((currentIndex > 0) && (node != null) &&
                    ((node.rgCode.toInt() == RgCode.KNRGCode_Straight.value) ||
                            (node.rgCode.toInt() == RgCode.KNRGCode_Direction_12.value))) {
                    currentIndex--;
                    node = this.routeData!!.rgWithIdx(currentIndex);
                }

                // previousIdx is found the same way from the node before that one. It is used only
                // to measure how much room there is behind the target node.
                var previousIdx = currentIndex - 1;
                var prevNode: RouteGuideNode? = this.routeData!!.rgWithIdx(previousIdx);
                while ((previousIdx > 0) && (prevNode != null) &&
                    ((prevNode.rgCode.toInt() == RgCode.KNRGCode_Straight.value) ||
                            (prevNode.rgCode.toInt() == RgCode.KNRGCode_Direction_12.value))) {
                    previousIdx--
                    prevNode = this.routeData!!.rgWithIdx(previousIdx);
                }

                val roadType: Int = this.routeData!!.links!!.get(max(0, this.routeData!!.indexOfLink(node!!.link) - 1)).roadType.toInt();
                if (roadType >= 2)
                    offsetDistance += 150;
                else
                    offsetDistance += 250;

                // The jump lands before the target node by the lead distance, capped by the
                // polyline gap between the end points of the previous and target nodes' links. For
                // example, a target at 2000 m with a gap of 120 and a lead of 166 gives 1880 m.
                var jumpDistance = this.routeData!!.distOfRG(node);
                if ((currentIndex > 0) && (previousIdx >= 0)) {
                    val rgDist = this.routeData!!.routePoly!!.polylineDist.get(this.routeData!!.rgs!!.get(currentIndex).link.endPolyIdx)
                    var dist = rgDist - this.routeData!!.routePoly!!.polylineDist.get(this.routeData!!.rgs!!.get(previousIdx).link.endPolyIdx);
                    if (dist > offsetDistance) {
                        dist = offsetDistance;
                    }
                    jumpDistance -= dist;
                } else if ((currentIndex >= 0) && (previousIdx < 0)) {
                    val rgDist = this.routeData!!.routePoly!!.polylineDist.get(this.routeData!!.rgs!!.get(currentIndex).link.startPolyIdx);
                    var dist = this.routeData!!.routePoly!!.polylineDist.get(this.routeData!!.rgs!!.get(currentIndex).link.endPolyIdx) - rgDist;
                    if (dist > offsetDistance)
                        dist = offsetDistance;
                    jumpDistance -= dist;
                }
                // The result is clamped at 0, so segmentAt never receives a negative distance.
                if (jumpDistance < 0)
                    jumpDistance = 0;

                val m: MapMatchingResult2 = this.simulMatching!!.segmentAt(jumpDistance)!!;
                GuidanceRunner.runOperation(RouteMatchUpdateAction(this, m, 1000L));
            }
        }
        if (wasSimulating) {
            this.resumeSimul();
        }
    }

    /**
     * Jumps to aLocation's distance from start; distances outside 0..totalDist are ignored.
     */
    fun jumpSimulWithLocation(aLocation: Location2, aPendingVoiceTime: Long) {
        if (this.routeContainer == null) {
            return;
        }
        val wasSimulating = this.isStartingSimulation;
        if (wasSimulating) {
            this.pauseSimul();
        }

        synchronized(this) {
            if ((aLocation.distFromS < 0) || (aLocation.distFromS > this.routeData!!.totalDist))
                // The label exits only the synchronized block, so a paused simulation is still
                // resumed below.
                return@synchronized;

            // Negative pending voice times become 0.
            val pendingTime = if (aPendingVoiceTime < 0) 0L else aPendingVoiceTime

            val nextMatching: MapMatchingResult2 = this.simulMatching!!.segmentAt(aLocation.distFromS)!!;
            GuidanceRunner.runOperation(RouteMatchUpdateAction(this, nextMatching, pendingTime));
        }
        if (wasSimulating)
            this.resumeSimul();
    }

    /**
     * Jumps to a fraction of the route length; for example, 0.25 of an 8000 m route is 2000 m.
     * Rates outside 0..1 change nothing, but the timer is still resumed.
     */
    fun jumpSimulWithRate(aRate: Float) {
        if (this.routeContainer == null) {
            return;
        }
        val wasSimulating = this.isStartingSimulation;
        if (wasSimulating) {
            this.pauseSimul();
        }
        synchronized(this) {
            if ((aRate < 0.0f) || (aRate > 1.0f))
                return@synchronized

            val jumpLength = aRate * this.routeData!!.totalDist.toFloat();
            val nextMatching: MapMatchingResult2 = this.simulMatching!!.segmentAt(jumpLength.toInt())!!;
            GuidanceRunner.runOperation(RouteMatchUpdateAction(this, nextMatching, 1000L));
        }
        if (wasSimulating)
            this.resumeSimul();
    }

    /**
     * Stops the ticks. Timer.cancel lets a tick that is already running finish, but no later tick
     * starts.
     */
    fun pauseSimul() {
        this.isStartingSimulation = false;
        if (this.simulTimer != null) {
            this.simulTimer!!.cancel();
        }
        this.simulTimer = null;
    }

    /**
     * Starts the 500 ms ticks only when no timer exists, so repeated calls do not stack timers.
     * Without a route container it returns before touching isStartingSimulation.
     */
    fun resumeSimul() {
        if (this.routeContainer == null) {
            return;
        }
        this.isStartingSimulation = true;

        if (this.simulTimer == null)
        {
            if (this.simulMatching == null) {
                // Built from the guide matcher's route and primed with nearestSegment(0), as
                // initGuideWithRouteContainer does for the guide matcher.
                this.simulMatching = RouteMapMatcher(this.matcher!!.route, null);
                this.simulMatching!!.nearestSegment(0);
            }

            // The last segment's matched GPS point is stamped with the current time before the
            // ticks begin.
            val c = this.simulMatching!!.segments.last().gpsMatched;
            c.timestamp = Calendar.getInstance(Locale.getDefault());

            // advance the simulated position every 500 ms
            this.simulTimer = timer(null, false, 0L, 500L) {
                // Runs on the timer's own thread. The result is handed to GuidanceRunner rather
                // than processed here.
                val m: MapMatchingResult2 =
                    simulMatching!!.nearestSegment(simulSpeed)!!

                checkGuideWithSimulMapMatching(m, 0L);
            }
        }

    }

    /**
     * Zero or negative speeds are ignored, and the previous speed is kept.
     */
    fun setSimulationSpeed(aSimulSpeed: Int) {
        if (aSimulSpeed > 0) {
            this.simulSpeed = aSimulSpeed;
        }
    }

    /**
     * Queues the start on GuidanceRunner, so teardown and route setup run there and not on the
     * caller's thread.
     */
    override fun startWithTrip(aTrip: RoutePlanner?, aPriority: RoutePriority, aAvoidOptions: Int) {
        val startGuide = GuideStartTask(aTrip, this, aPriority, aAvoidOptions)

        GuidanceRunner.runOperation(startGuide)

    }
    /**
     * Function object that GuidanceRunner invokes; it holds the requested trip, priority and avoid
     * options until it runs.
     */
    private class GuideStartTask(private val aTrip: RoutePlanner?, private val simulGuide: SimulGuide,
                         private val aPriority: RoutePriority, private val aAvoidOptions: Int) : () -> Unit {


        override fun invoke() {
            startGuide()
        }

        fun startGuide() {
            // Nothing happens when the same non-null trip is already active; a null trip only
            // tears down.
            if ((aTrip == null) || (simulGuide.trip != aTrip)) {
                simulGuide.contextHelper.reset();

                if (simulGuide.sndContainer == null) {
                    simulGuide.sndContainer = null
                }

                // An existing trip is torn down: route state, sounds, the GPS manager, the
                // simulation matcher and timer, and any voice silence, with the parked delegate
                // put back.
                if (simulGuide.trip != null) {
                    simulGuide.initGuideWithRouteContainer(null);
                    simulGuide.trip = null;
                    try {
                        SoundPlayer.stopAllSound();
                    } catch (ex: Exception) {
                    }

                    val gpsManager: GpsManager? = SimulNavigator.sharedGpsManager();
                    if (gpsManager != null) {
                        gpsManager.stopLocationManager()
                    }
                    simulGuide.simulMatching = null;
                    simulGuide.pauseSimul();
                    simulGuide.simulTimer = null;

                    if (simulGuide.voiceGuidePendingTimer != null) {
                        if (simulGuide.tempVoiceGuideDelegate != null) {
                            simulGuide.voiceGuideDelegate = simulGuide.tempVoiceGuideDelegate
                            simulGuide.tempVoiceGuideDelegate = null
                        }
                        if (simulGuide.voiceGuidePendingTimer != null)
                            simulGuide.voiceGuidePendingTimer!!.cancel()
                    }
                    simulGuide.voiceGuidePendingTimer = null;
                }


                if (aTrip != null) {
                    simulGuide.trip = aTrip

                    simulGuide.trip!!.guidance = simulGuide
                    // The state is set to on-route before a route is looked up, so it stays
                    // on-route even when no usable route is found.
                    simulGuide.guideState = GuideState.KNGuideState_OnRouteGuide;

                    if ((simulGuide.trip?.routes != null) && (!simulGuide.trip!!.routes!!.isEmpty())) {
                        // The route key joins the priority value and the avoid options; a priority
                        // value of 1 with options 4 gives "p_1_4".
                        val r: Route? = simulGuide.trip!!.routes?.get("p_" + aPriority.value + "_" + aAvoidOptions)

                        // The route needs at least one link; otherwise guidance is left without a
                        // route container.
                        if ((r != null) && (r.links != null) && (!r.links!!.isEmpty())) {

                            if (simulGuide.voiceGuideDelegate != null) {
                                // The second code is 900 or 10900, chosen at random. If
                                // sndDataWithList returns null, no start voice is played.
                                val vcodes = mutableListOf(3, Random.nextInt(0, 2) * 10000 + 900)
                                val sounds = simulGuide.sndContainer!!.sndDataWithList(vcodes)
                                if (sounds != null) {
                                    val vp: VoicePlayer = VoicePlayer(
                                        VoiceCode.KNVoiceCode_StartGuide,
                                        VoiceDistance.KNVoiceDist_None, null, sounds);
                                    simulGuide.playVoiceGuide(vp, true);
                                }
                            }

                            // This uses the same lock as the jump methods, so a jump cannot read
                            // route state halfway through initialisation.
                            synchronized(simulGuide) {
                                simulGuide.initGuideWithRouteContainer(DualRouteMatcher(r, null));
                            }

                            if (simulGuide.guideStateDelegate != null) {
                                // The callbacks run on the main looper, after initialisation has
                                // filled routesOnGuide.
                                Handler(Looper.getMainLooper()).post{
                                    simulGuide.guideStateDelegate?.guidanceGuideStarted(simulGuide)
                                    simulGuide.guideStateDelegate?.guidanceDidUpdateRoutes(simulGuide, simulGuide.routesOnGuide!!, simulGuide.multiRouteInfo)
                                }
                            }
                        }
                    }
                }
            }
        }
    }




    /**
     * Queued on GuidanceRunner. It does nothing when already in the initial state; otherwise it
     * tears down as a trip change does and resets the speed to 60.
     */
    override fun stop() {
        GuidanceRunner.runOperation {
            if (guideState != GuideState.KNGuideState_Init) {
                this.pauseSimul();
                this.guideState = GuideState.KNGuideState_Init;
                this.initGuideWithRouteContainer(null);
                this.trip = null;
                try {
                    SoundPlayer.stopAllSound()
                } catch (ex: Exception) {
                }
                this.simulMatching = null;
                if (this.voiceGuidePendingTimer != null) {
                    if (this.tempVoiceGuideDelegate != null) {
                        this.voiceGuideDelegate = this.tempVoiceGuideDelegate
                        this.tempVoiceGuideDelegate = null
                    }
                    if (this.voiceGuidePendingTimer != null)
                        this.voiceGuidePendingTimer!!.cancel()
                }
                this.voiceGuidePendingTimer = null;
                this.simulSpeed = 60;
            }
        }
    }
}
