package app.route.result

import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import app.mapstate.MapSheetState.SectionInfoState
import app.mapstate.MapSheetState.SectionInfoState.SectionInfoDefaultState

class RouteResultSectionInfoBinder(private val routeViewModel: RouteResultViewModel, private val mapHelper: MapHelper) {

    /**
     * Returns only after all three collectors finish, and cancelling the caller cancels all of
     * them.
     */
    suspend fun initData(isVisible: Flow<Boolean>) = coroutineScope {
        // Route data paired with the current bottom padding of the map
        launch {
            // Emits once both flows have produced a value, then on every change of either.
            combine(
                routeViewModel.routeData,
                snapshotFlow {
                    (mapHelper.requireMapInfo.value.padding.bottom + mapHelper.mapOffset.value.bottom).toFloat()
                }.filterNotNull()
            ) { routeState, bottomPadding -> routeState to bottomPadding }
                .filter { (routeState, bottomPadding) ->
                    val (route, mapSheetState) = routeState

                    mapSheetState is SectionInfoDefaultState
                }
                .collect { (routeState, bottomPadding) ->
                    val (route, mapSheetState) = routeState

                    mapHelper.setSectionInfoPadding(route, bottomPadding)
                }
        }

        // Road info windows, shown only while a section info sheet is open
        launch {
            // The finally block also runs on cancellation, so the road info windows are hidden
            // when this scope is cancelled.
            try {
                routeViewModel.roadData
                    .combine(isVisible) { roadState, visible -> roadState to visible }
                    .filter { (roadState, _) ->
                        val (roadInfoList, mapSheetState) = roadState

                        // Matches any SectionInfoState, not only SectionInfoDefaultState as the
                        // padding and marker collectors require.
                        mapSheetState is SectionInfoState
                    }
                    .collect { (roadState, visible) ->
                        val (roadInfoList, mapSheetState) = roadState

                        // A null road list is treated as empty, which clears the windows.
                        mapHelper.setRoadInfoWindow(roadInfoList ?: emptyList(), visible)
                    }
            } finally {
                // Always hide the road info windows when collection ends
                mapHelper.setRoadInfoWindow(emptyList(), false)
            }
        }

        // Section marker of the selected section item
        launch {
            routeViewModel.selectedSectionItem
                .onEach { (listItem, mapSheetState) ->
                    if (mapSheetState !is SectionInfoDefaultState) {
                        // The marker is cleared here because the filter below drops these
                        // emissions before they reach collect.
                        mapHelper.setSectionMarker(null)
                    }
                }
                .filter { (listItem, mapSheetState) -> mapSheetState is SectionInfoDefaultState }
                .collect { (listItem, mapSheetState) ->
                    mapHelper.setSectionMarker(listItem?.sectionInfo)
                }
        }
    }
}
