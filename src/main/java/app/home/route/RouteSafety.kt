/*
 * Extension helpers that summarize a possibly null route: safety entry counts, total distance, and
 * a badge check on an apply result.
 */
package app.home.route

import app.car3.SafetyZoneType
import app.route2.NpRoute
import app.safety2.SafetyCode
import app.vertical.VerticalMelneNoApplyResult

/**
 * First counts school zones from both the safety list and the safety-zone list, second counts
 * accident points; null route or lists give zero, e.g. two protection-zone codes plus one
 * school-zone area yield 3 to 0.
 */
val NpRoute?.safetyCount
    get() : Pair<Int, Int> {
        if (this == null) return 0 to 0
        var schoolZoneCount = 0
        var carAccidentPosCount = 0
        route?.safetyList()?.forEach {
            when (it.code) {
                SafetyCode.KNSafetyCode_ChildrenProtectionZone -> {
                    schoolZoneCount++
                }

                SafetyCode.KNSafetyCode_CarAccidentPos -> {
                    carAccidentPosCount++
                }

                else -> {}
            }
        }
        route?.safetyZoneList()?.forEach {
            when (it.safetyZoneType) {
                SafetyZoneType.KNSafetyZoneType_SchoolZone -> {
                    schoolZoneCount++
                }

                else -> {}
            }
        }
        return schoolZoneCount to carAccidentPosCount
    }

val NpRoute?.totalDistance
    get() : Long {
        if (this == null) return 0L
        return this.totalDist.toLong()
    }

/**
 * True for every subtype except Unsigned.
 */
fun VerticalMelneNoApplyResult.isShowMelneNoBadge(): Boolean =
    this !is VerticalMelneNoApplyResult.Unsigned
