package app.indoor2

import app.geo.NPCoordKatec

/**
 * @property available : 사용가능 여부
 */
data class AreaInfo(
    val coord: NPCoordKatec,
    val type: AreaType,
    val available: Boolean
)
