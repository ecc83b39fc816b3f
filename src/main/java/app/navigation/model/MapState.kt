/*
 * Immutable snapshot of map display values: position, angle, scale index, primary and secondary
 * locations, indoor info and several mode flags.
 */
package app.navigation.model

import app.navigation6.NPIndoorInfo
import app.navigation6.NPLocation

/**
 * The defaults give an invalid state, with x and y at -1, remainDistanceCurrentRG at -1, flags
 * false and references null; copy() can change single fields from there.
 */
data class MapState(
    val valid: Boolean = false,
    val x: Float = -1f,
    val y: Float = -1f,
    val angle: Int = 0,
    val remainDistanceCurrentRG: Int = -1,
    val scaleIndex: Int = 0,
    val location: NPLocation? = null,
    val secondaryLocation: NPLocation? = null,
    val useFin: Boolean = false,
    val useIndoor: Boolean = false,
    val useSimul: Boolean = false,
    val indoorInfo: NPIndoorInfo? = null,
    val isShowFinIcon: Boolean = false,
    val isHighWay: Boolean = false,
    val isTollgate: Boolean = false
) {
    /**
     * Labels the output NPMap and lists all fifteen properties in declaration order.
     */
    override fun toString(): String {
        return "NPMap(valid=$valid, x=$x, y=$y, angle=$angle, remainDistanceCurrentRG=$remainDistanceCurrentRG, scaleIndex=$scaleIndex, location=$location, secondaryLocation=$secondaryLocation, useFin=$useFin, useIndoor=$useIndoor, useSimul=$useSimul, indoorInfo=$indoorInfo, isShowFinIcon=$isShowFinIcon, isHighWay=$isHighWay, isTollgate=$isTollgate)"
    }
}
