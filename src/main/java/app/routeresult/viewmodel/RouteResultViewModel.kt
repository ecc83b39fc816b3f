package app.routeresult.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.config.server.KatecPoint
import app.map.layer.PlaceLayerItem
import app.place.PlaceInfo
import app.route4.RouteResultBottomSheet
import app.search2.PlaceCategory
import com.brisavik.navi.home.util.toNPPoi
import home.place.mapper.toMapPlaceInfo
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import map.camera.MapEvent
import map.layer2.MapPlaceItem
import timber.log.Timber

class RouteResultViewModel : ViewModel() {

    private fun pickActionHandler(
        item: MapPlaceItem,
        bottomSheet: RouteResultBottomSheet,
        labelEvent: MapEvent.LabelClickEvent
    ) {
        // Event emission suspends, so the handling runs in viewModelScope.
        viewModelScope.launch {
            when (item) {

                is PlaceLayerItem.DefaultItem -> {
                    routeResultSharedViewModel.onBackPressUntilMapOrGrid()
                    routeResultSharedViewModel.picking(bottomSheet, labelEvent)
                }


                is PlaceLayerItem.PoiItem -> {
                    mutableEvent.emit(
                        RouteResultEvent.OnClickPoiMarkerEvent(
                            bottomSheet, item
                        )
                    )
                }
            }
        }
    }

    private fun aroundGoalSearchJob(
        goal: PlaceCategory,
        selectedIndex: Int
    ) {
        viewModelScope.launch {
            try {
                val categoryName = goal.name
                // When no goal screen point is available, no search runs and no markers or camera
                // moves are emitted, but the destination-marker event below is still sent.
                getGoalScreenPoint()?.let { point: KatecPoint ->
                    val searchItems =
                        searchUseCase.searchAroundGoal(goal, point)
                            .mapIndexed { index: Int, poiItem ->
                                PlaceLayerItem.PoiItem(
                                    poiItem.placeInfo.toMapPlaceInfo(),
                                    false,
                                    index,
                                    poiItem
                                )
                            }
                    // Markers are published before the camera event so the camera move is for the
                    // same list now on the map.
                    mutablePoiMarkerItems.emit(searchItems)
                    mutableEvent.emit(RouteResultEvent.MoveCameraByPoisEvent(searchItems))
                    // With no results, a toast naming the category is shown and the camera gets
                    // another event with an empty list.
                    if (searchItems.isEmpty()) {
                        mutableEvent.emit(
                            RouteResultEvent.ShowToastEvent("도착지 주변에 ${categoryName} 탐색 결과가 없습니다.")
                        )
                        mutableEvent.emit(RouteResultEvent.MoveCameraByPoisEvent(emptyList()))
                    }
                }
                mutableEvent.emit(
                    RouteResultEvent.GetDestinationMarkerEvent {
                        // A null poiId selects the copy branch in each of the three handlers
                        // below.
                        val poiId = it.mapPlaceInfo.poiId
                        val bottomSheet = createPickingData(
                            it,
                            poiId,
                            it.mapPlaceInfo.wgs84,
                            parkingBenefitDefaultState,
                            { place ->
                                val npPoi = if (poiId != null) {
                                    place.toNPPoi()
                                } else {
                                    place.copy(name = place.name).toNPPoi()
                                }
                                setStartPoi(npPoi)
                            },
                            { place ->
                                val npPoi = if (poiId != null) {
                                    place.toNPPoi()
                                } else {
                                    place.copy(name = place.name).toNPPoi()
                                }
                                addViaPoi(npPoi)
                            },
                            { place ->
                                val npPoi = if (poiId != null) {
                                    place.toNPPoi()
                                } else {
                                    place.copy(name = place.name).toNPPoi()
                                }
                                setEndPoi(npPoi)
                            }
                        )
                        // This callback is not a suspending context, so emitting the event needs
                        // its own launch in viewModelScope.
                        viewModelScope.launch {
                            mutableEvent.emit(
                                RouteResultEvent.OnClickDefaultMarkerEvent(
                                    bottomSheet,
                                    it
                                )
                            )
                        }
                    }
                )
            } catch (e: CancellationException) {
                // Cancellation is rethrown so the coroutine stops normally; otherwise it would
                // fall into the catch below, be logged as an error and reset the category
                // selection.
                throw e
            } catch (e: Throwable) {
                e.printStackTrace()
                Timber.e(e.toString())

                // On any failure, the category selection goes back to the index passed in.
                mutableCategoryState.update {
                    it.copy(selectedIndex = selectedIndex)
                }
            }
        }
    }

    /**
     * Stands in wherever a (PlaceInfo) -> Unit is required but the place should be ignored.
     */
    private object NoOpPoiListener : (PlaceInfo) -> Unit {
        override fun invoke(p1: PlaceInfo) {
            // Do nothing
        }
    }

    private object NoOpPoiSelector : (PlaceInfo) -> Unit {
        override fun invoke(p1: PlaceInfo) {
            // Do nothing
        }
    }

    private object NoOpPoiHandler : (PlaceInfo) -> Unit {
        override fun invoke(p1: PlaceInfo) {
            // Do nothing
        }
    }
}
