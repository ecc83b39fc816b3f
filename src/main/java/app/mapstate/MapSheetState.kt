/*
 * Models the bottom sheet's states as a closed sealed hierarchy: two standalone states, Grid and
 * Finish, plus three groups (map, destination search, section info). Each group has a Default
 * object and a Picking data class, and the map group also has a Panning object. Each Picking state
 * carries the RouteResultBottomSheet shown and the MapEvent that opened it. Code can match a whole
 * group by its sealed parent or match exactly one leaf.
 */
package app.mapstate

import app.route4.RouteResultBottomSheet
import map.camera.MapEvent

sealed class MapSheetState() {

    data object GridState : MapSheetState() {
        const val value = 1

        override fun toString(): String = "Grid"
    }

    data object FinishState : MapSheetState() {
        override fun toString(): String = "Finish"
    }

    sealed class MapState : MapSheetState() {

        companion object {
            /**
             * This constant is reached as MapSheetState.MapState.value, through the companion,
             * while GridState holds its own value of 1 directly.
             */
            const val value = 0
        }

        /**
         * All three Default objects print "Default", so logs can tell the groups apart only by the
         * surrounding context, not by this text.
         */
        data object MapDefaultState : MapState() {
            override fun toString(): String = "Default"
        }

        /**
         * As a data class, two picking states are equal only when both the sheet data and the
         * event are equal.
         */
        data class MapPickingState(
            val bottomSheetData: RouteResultBottomSheet,
            val mapCallbackEvent: MapEvent
        ) : MapState() {
            override fun toString(): String =
                "Picking(bottomSheetData=$bottomSheetData, mapCallbackEvent=$mapCallbackEvent)"
        }

        data object MapPanningState : MapState() {
            override fun toString(): String = "Panning"
        }
    }

    sealed class DestinationSearchState() : MapSheetState() {

        data object DestinationSearchDefaultState : DestinationSearchState() {
            override fun toString(): String = "Default"
        }

        data class DestinationSearchPickingState(
            val bottomSheetData: RouteResultBottomSheet,
            val event: MapEvent
        ) : DestinationSearchState() {
            override fun toString(): String =
                "Picking(bottomSheetData=$bottomSheetData, event=$event)"
        }
    }

    sealed class SectionInfoState : MapSheetState() {

        data object SectionInfoDefaultState : SectionInfoState() {
            override fun toString(): String = "Default"
        }

        data class SectionInfoPickingState(
            val bottomSheetData: RouteResultBottomSheet,
            val event: MapEvent
        ) : SectionInfoState() {
            override fun toString(): String =
                "Picking(bottomSheetData=$bottomSheetData, event=$event)"
        }
    }
}
