/*
 * Judges whether leaving the route points to a road absent from the route data. The factory
 * creates a judge only when matching reports OutOfRoute, starting at the GPS position. Each judge
 * call first takes the base verdict and reworks only a NeedKeepWatch result. It uses a streak of
 * trusted matches and the distances the base class supplies. Serialization prefixes the base
 * payload with a crime-type tag and a length.
 */
package app.route.error

import app.car3.KNLogToTag
import app.download2.ByteWriter
import app.download2.GeometryUtils
import app.mapmatch.MapMatchingResult2
import app.navi.matching.MapMatchingState
import app.route9.Route
import app.judge.CrimeType
import app.judge.SuspectState
import app.geom.DoublePoint
import java.util.Calendar

class NonexistRoadJudge(aPos: DoublePoint, aTrail: List<ByteWriter>, aStartDate: Calendar) :
    Suspect(aPos, aTrail, aStartDate) {
    // Consecutive trusted map-matching results while still under watch
    @JvmField
    var trustedCount = 0
    override fun getDescription() = "신규도로"

    override fun judge(aRoute: Route, aMapMatching: MapMatchingResult2): SuspectState {
        // Straight-line distance from the origin to the destination, as a fraction of
        // getTotalDistance().
        fun getRelcorded(aOrigin: DoublePoint, aDestination: DoublePoint) : Float {

            return (GeometryUtils.numberDistance(
                aOrigin.x, aOrigin.y,
                aDestination.x, aDestination.y).toFloat() / getTotalDistance())
        }

        var result = super.judge(aRoute, aMapMatching)

        // Other base verdicts are returned unchanged.
        if (result == SuspectState.KNRESSuspectState_NeedKeepWatch) {

            when (aMapMatching.matchingState) {
                // Any non-trusted state breaks the streak, so four trusted results in a row are
                // needed again.
                MapMatchingState.KNMapMatchingSt_Init,
                MapMatchingState.KNMapMatchingSt_Doubtful,
                MapMatchingState.KNMapMatchingSt_Simulated,
                MapMatchingState.KNMapMatchingSt_UnMatched,
                MapMatchingState.KNMapMatchingSt_OutOfRoute,
                MapMatchingState.KNMapMatchingSt_Arrived -> trustedCount = 0

                // The counts 1 to 3 keep watching, and the fourth consecutive trusted result
                // forces a verdict.
                MapMatchingState.KNMapMatchingSt_Trusted -> if (++trustedCount > 3) {
                    KNLogToTag("routeErrorDetector","[RED] ===> NonexistRoad Judge : roadLength(${getTotalDistance()})")
                    val raito = getRelcorded(getStartPos(), aMapMatching.gpsOrigin.pos)
                    // For example, with a total of 1000 and an off-route distance of 500, 500 >
                    // 200. A point 800 away gives 0.8 > 0.7, so the verdict is Guilty. Failing
                    // either test gives Innocent.
                    result = if (getTotalDistance() - getOffRouteDistance() > 200 &&  raito > 0.7f)
                        SuspectState.KNRESSuspectState_Guilty
                    else
                        SuspectState.KNRESSuspectState_Innocent
                }
                else -> {}
            }
        }

        return result
    }

    // Layout: crime type byte, payload length, payload
    override fun toBytes(): ByteArray {
        val byte = super.toBytes()
        return ByteWriter().also {
            it.buffer.write(CrimeType.KNRESCrime_NonexistRoad.value.toByte().toInt())
            it.writeInt(byte.size)
            it.buffer.write(byte)
        }.toByteArray()!!
    }

    object NonexistRoadFactory {
        @JvmStatic
        fun create(
            aRoute: Route,
            aMapMatching: MapMatchingResult2,
            aTrail: List<ByteWriter>,
            aStartDate: Calendar
        ): NonexistRoadJudge? {
            // Returns null in every other state, so no judge is created.
            return when (aMapMatching.matchingState) {
                MapMatchingState.KNMapMatchingSt_OutOfRoute -> NonexistRoadJudge(
                    aMapMatching.gpsOrigin.pos,
                    aTrail,
                    aStartDate
                )
                else -> null
            }
        }
    }
}
