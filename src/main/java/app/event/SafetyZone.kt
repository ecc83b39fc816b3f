/*
 * Immutable record of one safety-zone span: its link index, start and end locations, and zone
 * type.
 */
package app.event

import app.car3.SafetyZoneType
import app.location4.Location2

data class SafetyZone(
    /**
     * 해당 링크 인덱스
     */
    internal val linkIdx: Int,

    /**
     * 시작 로케이션
     */
    val fromLocation: Location2,

    /**
     * 마지막 로케이션
     */
    val toLocation: Location2,

    /**
     * 안전구간 타입
     */
    val safetyZoneType: SafetyZoneType
) {
    /**
     * Replaces the generated data-class string with a labelled format; equality and hashing stay
     * generated.
     */
    override fun toString(): String {
        return "KNSafetyZone : linkIdx($linkIdx), type($safetyZoneType), from($fromLocation), to($toLocation)"
    }
}
