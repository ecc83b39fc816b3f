/*
 * Tracks a suspected wrong matched link. It is created when a Doubtful update has an approach gap
 * of at least 30, and the link at the matched index becomes startLinkId. While matching stays
 * Doubtful or Trusted on that link, judge accumulates the gap and waits. Once the matched link
 * differs, it decides from the average gap and how straight the travelled path was. Init,
 * OutOfRoute and Arrived clear the suspect at once.
 */
package app.route.error

import app.car3.KNLogToTag
import app.download2.ByteWriter
import app.download2.GeometryUtils
import app.geom.DoublePoint
import app.judge.CrimeType
import app.judge.SuspectState
import app.mapmatch.MapMatchingResult2
import app.navi.matching.MapMatchingState
import app.route9.Route
import java.util.Calendar

class IncorrectLinkSuspect(aPos: DoublePoint, aStartLinkId: Long, aTrail: List<ByteWriter>, aStartDate: Calendar) : Suspect(aPos, aTrail, aStartDate)  {

    val startLinkId = aStartLinkId

    /**
     * logCount and distanceGapSum count only Doubtful or Trusted updates, and they feed the
     * integer average in judge.
     */
    private var logCount = 0
    private var distanceGapSum = 0

    override fun getDescription(): String {
        return "\ub9c1\ud06c\uc624\ub958"
    }

    override fun toBytes(): ByteArray{
        val arrived = super.toBytes()
        val writer = ByteWriter()
        writer.buffer.write(CrimeType.KNRESCrime_IncorrectLink.value.toByte().toInt())
        writer.writeInt(arrived.size)
        writer.buffer.write(arrived)

        writer.writeLong(startLinkId)

        return writer.toByteArray()!!
    }

    /**
     * A duplicate must be the same class with the same start link, so the detector can hold
     * several of these at once, one per link.
     */
    override fun isSameType(aAnother: Suspect) : Boolean {
        return if (this::class.java == aAnother::class.java) {
            startLinkId == (aAnother as IncorrectLinkSuspect).startLinkId
        } else {
            false
        }
    }

    override fun judge(aRoute: Route, aMapMatching: MapMatchingResult2): SuspectState {
        var ret_ = super.judge(aRoute, aMapMatching)

        if (ret_ == SuspectState.KNRESSuspectState_NeedKeepWatch) {
            when (aMapMatching.matchingState) {
                MapMatchingState.KNMapMatchingSt_Init,
                MapMatchingState.KNMapMatchingSt_OutOfRoute -> {
                    ret_ = SuspectState.KNRESSuspectState_Innocent
                }
                MapMatchingState.KNMapMatchingSt_Arrived -> {
                    ret_ = SuspectState.KNRESSuspectState_Innocent
                }
                MapMatchingState.KNMapMatchingSt_Doubtful,
                MapMatchingState.KNMapMatchingSt_Trusted -> {
                    // The gap is added before the link check, so the update that leaves the start
                    // link is part of the average.
                    logCount++
                    distanceGapSum += aMapMatching.getApproachGap()
                    // 용의선상에 있는 링크에서 완전히 이탈한경우 더 증거를 수집할 필요가 없다.
                    val aRoute_ = aRoute.links!!

                    if (startLinkId != aRoute_[aMapMatching.getLinkIdx()].linkId) {
                        // Integer division, so a sum of 400 over 12 logs gives 33, which passes
                        // the 30 threshold.
                        val avrDistGap = distanceGapSum / logCount

                        KNLogToTag("routeErrorDetector", "[RED] ===> IncorrectLink Judge : avrDistGap($avrDistGap), logCnt($logCount)")

                        // Straight-line distance from where the suspect was created to the current
                        // GPS position.
                        val distanceFromStart = GeometryUtils.numberDistance(this.getStartPos().x, this.getStartPos().y, aMapMatching.gpsOrigin.pos.x, aMapMatching.gpsOrigin.pos.y).toFloat()

                        // 기록이 10회를 넘고 평균 오차거리가 30 이상이며 이동 비율이 0.7을 넘는 경우 IncorrectLink Point이다.
                        if (logCount > 10) {
                            // Straight distance over accumulated path distance. A 900 over 1000
                            // result gives 0.9, meaning fairly direct travel. A zero total makes
                            // the ratio infinite, or NaN when both are zero, which fails the
                            // comparison.
                            val routeGapDistanceRate = distanceFromStart / this.getTotalDistance()
                            if (avrDistGap >= 30 && routeGapDistanceRate > 0.7f) {
                                ret_ = SuspectState.KNRESSuspectState_Guilty
                            }
                            else {
                                ret_ = SuspectState.KNRESSuspectState_Innocent
                            }

                        }
                        else {
                            ret_ = SuspectState.KNRESSuspectState_Innocent
                        }


                    }
                }
                else -> {}
            }

        }
        return ret_
    }

    object IncorrectLinkFactory {

        fun create(aRoute: Route, aMapMatching: MapMatchingResult2, aTrail: List<ByteWriter>, aStartDate: Calendar): IncorrectLinkSuspect? {
            // Uses the same 30 threshold that judge requires of the average gap for a guilty
            // verdict.
            return if (aMapMatching.matchingState == MapMatchingState.KNMapMatchingSt_Doubtful && aMapMatching.getApproachGap() >= 30) {
                val aRoute_ = aRoute.links!!
                IncorrectLinkSuspect(aMapMatching.gpsOrigin.pos, aRoute_[aMapMatching.getLinkIdx()].linkId, aTrail, aStartDate)
            } else {
                null
            }
        }

    }

}
