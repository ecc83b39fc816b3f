/*
 * Turns a MapSheetState into view updates on a route result layout, using one table of handlers
 * for portrait and another for landscape. applyState is the only entry point: it branches on
 * isPortrait, and each dispatch method matches the state subtype with a when and calls one
 * handler. Most handlers set routeResultTrip's visibility and then call one of its collapse1,
 * collapse2 or applyLandScapeBoard methods. That call gets 1 when the orientation has just changed
 * and -1 otherwise. Besides the binding, nothing carries over between calls.
 */
package app.route.result

import android.content.Context
import app.binding.common.visible
import app.databinding.RouteResultFragmentBinding
import app.mapstate.MapSheetState

class RouteResultStateBinder(private val context: Context, private val binding: RouteResultFragmentBinding) {

    /**
     * Callers must pass the current orientation on every call, because the same state maps to
     * different handlers. For example, GridState goes to showLandscapeBoardFull in portrait but to
     * showLandscapeBoard in landscape.
     */
    fun applyState(viewState: MapSheetState, isPortrait: Boolean, isOrientationChanged: Boolean) {
        if (isPortrait) {
            dispatchPortrait(viewState, isOrientationChanged)
        } else {
            dispatchLandscape(viewState, isOrientationChanged)
        }
    }

    /**
     * States not listed here fall to the empty else branch, so the views keep whatever the
     * previous call set.
     */
    private fun dispatchPortrait(viewState: MapSheetState, isOrientationChanged: Boolean) = when (viewState) {
        is MapSheetState.MapState.MapDefaultState -> showHalfCollapsedTripPortrait(viewState, isOrientationChanged)
        is MapSheetState.MapState.MapPanningState -> showCollapsedTripPortrait(viewState, isOrientationChanged)
        is MapSheetState.MapState.MapPickingState -> showExpandedTripPortrait(viewState, isOrientationChanged)
        is MapSheetState.GridState -> showLandscapeBoardFull(viewState, isOrientationChanged)
        is MapSheetState.SectionInfoState.SectionInfoDefaultState -> showTripPortraitAlt(viewState, isOrientationChanged)
        is MapSheetState.SectionInfoState.SectionInfoPickingState -> showCollapsedTripEndPortrait(viewState, isOrientationChanged)
        is MapSheetState.DestinationSearchState.DestinationSearchDefaultState -> showCollapsedTripOnly(viewState, isOrientationChanged)
        else -> {}
    }

    /**
     * This table differs from the portrait one in three entries. SectionInfoDefaultState hides the
     * trip view, GridState uses applyLandScapeBoard, and DestinationSearchDefaultState skips the
     * visibility call.
     */
    private fun dispatchLandscape(viewState: MapSheetState, isOrientationChanged: Boolean) = when (viewState) {
        is MapSheetState.MapState.MapDefaultState -> showHalfCollapsedTrip(viewState, isOrientationChanged)
        is MapSheetState.MapState.MapPanningState -> showCollapsedTrip(viewState, isOrientationChanged)
        is MapSheetState.MapState.MapPickingState -> showExpandedTrip(viewState, isOrientationChanged)
        is MapSheetState.GridState -> showLandscapeBoard(viewState, isOrientationChanged)
        is MapSheetState.SectionInfoState.SectionInfoDefaultState -> hideTrip(viewState, isOrientationChanged)
        is MapSheetState.SectionInfoState.SectionInfoPickingState -> showCollapsedTripEnd(viewState, isOrientationChanged)
        is MapSheetState.DestinationSearchState.DestinationSearchDefaultState -> collapseTripOnly(viewState, isOrientationChanged)
        else -> {}
    }

    private fun showHalfCollapsedTripPortrait(viewState: MapSheetState.MapState.MapDefaultState, isOrientationChanged: Boolean) = with(binding) {
        routeResultTrip.visible(true)
        // The boolean flag becomes an int: a fresh rotation passes 1 and an ordinary state change
        // passes -1. The false second argument is what separates this call from the portrait grid
        // case.
        routeResultTrip.collapse1(if (isOrientationChanged) 1 else -1, false)
    }

    private fun showCollapsedTripPortrait(viewState: MapSheetState.MapState.MapPanningState, isOrientationChanged: Boolean) = with(binding) {
        routeResultTrip.visible(true)
        routeResultTrip.collapse2(if (isOrientationChanged) 1 else -1)
    }

    private fun showExpandedTripPortrait(viewState: MapSheetState.MapState.MapPickingState, isOrientationChanged: Boolean) = with(binding) {
        routeResultTrip.visible(true)
        routeResultTrip.collapse2(if (isOrientationChanged) 1 else -1)
    }

    private fun showLandscapeBoardFull(viewState: MapSheetState.GridState, isOrientationChanged: Boolean) = with(binding) {
        routeResultTrip.visible(true)
        // This is the same collapse1 call as for the map default state, but with true as the
        // second argument. It is the only path that passes true.
        routeResultTrip.collapse1(
            if (isOrientationChanged) 1 else -1,
            true
        )
        // Only the two grid handlers touch the dimmed board view, and both hide it. Every other
        // path leaves its visibility as it was.
        routeResultBoardDimmed.visible(false)
    }

    private fun showTripPortraitAlt(viewState: MapSheetState.SectionInfoState.SectionInfoDefaultState, isOrientationChanged: Boolean) = with(binding) {
        routeResultTrip.visible(true)
        routeResultTrip.collapse2(if (isOrientationChanged) 1 else -1)
    }

    private fun showCollapsedTripEndPortrait(viewState: MapSheetState.SectionInfoState.SectionInfoPickingState, isOrientationChanged: Boolean) = with(binding) {
        routeResultTrip.visible(true)
        routeResultTrip.collapse2(if (isOrientationChanged) 1 else -1)
    }

    private fun showCollapsedTripOnly(viewState: MapSheetState.DestinationSearchState.DestinationSearchDefaultState, isOrientationChanged: Boolean) = with(binding) {
        routeResultTrip.visible(true)
        routeResultTrip.collapse2(if (isOrientationChanged) 1 else -1)
    }

    private fun showHalfCollapsedTrip(viewState: MapSheetState.MapState.MapDefaultState, isOrientationChanged: Boolean) = with(binding) {
        routeResultTrip.visible(true)
        routeResultTrip.collapse1(if (isOrientationChanged) 1 else -1, false)
    }

    private fun showCollapsedTrip(viewState: MapSheetState.MapState.MapPanningState, isOrientationChanged: Boolean) = with(binding) {
        routeResultTrip.visible(true)
        routeResultTrip.collapse2(if (isOrientationChanged) 1 else -1)
    }

    private fun showExpandedTrip(viewState: MapSheetState.MapState.MapPickingState, isOrientationChanged: Boolean) = with(binding) {
        routeResultTrip.visible(true)
        routeResultTrip.collapse2(if (isOrientationChanged) 1 else -1)
    }

    private fun showLandscapeBoard(viewState: MapSheetState.GridState, isOrientationChanged: Boolean) = with(binding) {
        routeResultTrip.visible(true)
        // Landscape grid is the only path that calls applyLandScapeBoard instead of a collapse
        // method.
        routeResultTrip.applyLandScapeBoard(if (isOrientationChanged) 1 else -1)
        routeResultBoardDimmed.visible(false)
    }

    private fun hideTrip(viewState: MapSheetState.SectionInfoState.SectionInfoDefaultState, isOrientationChanged: Boolean) = with(binding) {
        // No collapse call follows, so the trip view keeps its last collapse setting while it is
        // hidden.
        routeResultTrip.visible(false)
    }

    private fun showCollapsedTripEnd(viewState: MapSheetState.SectionInfoState.SectionInfoPickingState, isOrientationChanged: Boolean) = with(binding) {
        routeResultTrip.visible(true)
        routeResultTrip.collapse2(if (isOrientationChanged) 1 else -1)
    }

    private fun collapseTripOnly(viewState: MapSheetState.DestinationSearchState.DestinationSearchDefaultState, isOrientationChanged: Boolean) = with(binding) {
        // Unlike the other handlers, this one does not set visibility first. If the previous
        // landscape state was SectionInfoDefaultState, the trip view stays hidden while it is
        // collapsed.
        routeResultTrip.collapse2(if (isOrientationChanged) 1 else -1)
    }
}
