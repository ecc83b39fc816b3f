/*
 * Tracks a suspected route-guidance error that starts when map matching turns Doubtful. The
 * factory creates the suspect from that Doubtful update and stores the link ID at the current
 * matched index. On each later update, judge runs after the base class has recorded the point and
 * checked hdop. An OutOfRoute update sets a flag that stays set, and the next Trusted or Init
 * update settles the verdict, capturing the route's first link when guilty. toBytes wraps the base
 * payload with a type byte and a length, then appends both link IDs.
 */
package app.route.error

import app.car3.KNLogToTag
import app.download2.ByteWriter
import app.geom.DoublePoint
import app.judge.CrimeType
import app.judge.SuspectState
import app.mapmatch.MapMatchingResult2
import app.navi.matching.MapMatchingState
import app.route9.Route
import java.util.Calendar

class IllegalTurnSuspect(aPos: DoublePoint, aRgLinkId: Long, aTrail: List<ByteWriter>, aStartDate: Calendar) : Suspect(aPos, aTrail, aStartDate) {

    /**
     * Link ID of the route at the matched index when the Doubtful update created this suspect.
     */
    val rgLinkId = aRgLinkId
    /**
     * Stays 0 unless a guilty verdict sets it, but it is serialized in either case.
     */
    var startLinkId: Long = 0
    private var breakAway: Boolean = false

    override fun getDescription(): String {
        return "RG\uc624\ub958"
    }

    /**
     * Layout is one crime-type byte, an int length of the base payload, the base payload, then
     * rgLinkId and startLinkId as longs.
     */
    override fun toBytes(): ByteArray {
        val arrived = super.toBytes()
        val writer = ByteWriter()
        writer.buffer.write(CrimeType.KNRESCrime_IllegalTurn.value.toByte().toInt())
        writer.writeInt(arrived.size)
        writer.buffer.write(arrived)

        writer.writeLong(rgLinkId)
        writer.writeLong(startLinkId)

        return writer.toByteArray()!!
    }

    /**
     * A Trusted or Init update settles the case. It is guilty only if an OutOfRoute update was seen
     * since creation, otherwise innocent. Other states, Doubtful included, keep watching.
     */
    override fun judge(aRoute: Route, aMapMatching: MapMatchingResult2): SuspectState {
        // The base call records the point and may already return Innocent for poor hdop, so only a
        // NeedKeepWatch result is refined here.
        var ret_ = super.judge(aRoute, aMapMatching)
        if (ret_ == SuspectState.KNRESSuspectState_NeedKeepWatch) {
            when (aMapMatching.matchingState) {
                MapMatchingState.KNMapMatchingSt_OutOfRoute -> {
                    breakAway = true
                }
                MapMatchingState.KNMapMatchingSt_Doubtful -> {}
                MapMatchingState.KNMapMatchingSt_Trusted,
                MapMatchingState.KNMapMatchingSt_Init -> {
                    ret_ = if (breakAway) {
                        // 현재 경로링크리스트의 첫 전장
                        val aRoute_ = aRoute.links!!
                        // Read from the route passed to this call, so it reflects the links at
                        // verdict time, not at creation.
                        startLinkId = aRoute_[0].linkId
                        SuspectState.KNRESSuspectState_Guilty
                    } else {
                        SuspectState.KNRESSuspectState_Innocent
                    }
                    KNLogToTag("routeErrorDetector", "[RED] ===> IllegalTurn Judge : rgLinkId($rgLinkId) startLinkId($startLinkId), breakAwayed($breakAway)")
                }
                else -> {}
            }
        }
        return ret_
    }

    object IllegalTurnFactory {

        /**
         * There is no isSameType override here, so the base class-only check lets the detector
         * keep at most one of these open at a time, whatever its link.
         */
        fun create(aRoute: Route, aMapMatching: MapMatchingResult2, aTrail: List<ByteWriter>, aStartDate: Calendar): IllegalTurnSuspect? {
            return when (aMapMatching.matchingState) {
                MapMatchingState.KNMapMatchingSt_Doubtful -> {
                    val aRoute_ = aRoute.links!!
                    IllegalTurnSuspect(aMapMatching.gpsOrigin.pos, aRoute_[aMapMatching.getLinkIdx()].linkId, aTrail, aStartDate)
                }
                else -> null
            }
        }
    }
}
