/*
 * Holds the map's display state as either a Data snapshot (camera mode, gesture switches, traffic,
 * CCTV, night and guide-line flags) or the Empty object, and lets callers reach the fields through
 * invoke.
 */
package app.map

import app.geom.DoublePoint
import app.lab.Anchor

sealed class MapState {
    // 지도 관련 상태값
    data class Data(
        val mapCameraMode: Anchor,
        val tiltGesture: Boolean,
        val zoomGesture: Boolean = true,
        val bearingGesture: Boolean = true,
        val panningGesture: Boolean = true,
        val allGesture: Boolean = true,

        val traffic: Boolean,
        val routeTraffic: Boolean,
        val onCCTV: Boolean,
        val isNight: Boolean,
        val onOffRoute: Boolean,

        val isVisibleRGArrow: Boolean = true,
        val scaleUnlimited: Boolean = true,

        val showGuideLine: Boolean,
        val guideLineType: MapMode = MapMode.DEFAULT,
        val guideGoal: DoublePoint? = null,
        val userLocationNotFlat: Boolean = true
    ) : MapState()

    data object Empty : MapState()

    /**
     * Returns this when it is Data and null for Empty, so state()?.traffic reads a field without a
     * type check.
     */
    operator fun invoke(): Data? {
        return when (this) {
            is Data -> this
            else -> null
        }
    }
}
