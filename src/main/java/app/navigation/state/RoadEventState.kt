/*
 * Holds an optional RoadEvent with its impression and remaining distances and a floating-display
 * flag, or Empty when there is none.
 */
package app.navigation.state

import app.guidance.model.RoadEvent

sealed class RoadEventState {
    data class Filled(
        val roadEvent: RoadEvent,
        val impressionDistance: Int,
        val remainDistance: Int,
        val isShowFloating: Boolean,
    ) : RoadEventState() {
        /**
         * Renders with a Data prefix and all four fields.
         */
        override fun toString(): String {
            return "Data(roadEvent=$roadEvent, impressionDistance=$impressionDistance, remainDistance=$remainDistance, isShowFloating=$isShowFloating)"
        }
    }

    data object Empty : RoadEventState()
}
