/*
 * Finds fuel or charging stations along the selected route and publishes them as markers in the
 * bottom-sheet fuel button state. The button is first set to Loading. Then the selected card is
 * read with a one-second limit, stations are searched on its route, and EV stations not marked
 * open are dropped. When a battery option and trip start are known, only stations reached with at
 * least 10 battery left are kept, and one may be flagged as recommended. Any failure other than
 * cancellation, including an empty list, resets the button to UnSelected and can show a toast.
 */
package app.home.route

import navigation.util.getDistPtToPt
import app.route.filter.getRemainBattery
import java.util.concurrent.CancellationException
import kotlin.math.abs
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withTimeoutOrNull

class SearchStationsTask(
    private val owner: DriveStartController,
    private val showFailureToast: Boolean,
) {
    suspend fun run() {
        try {
            owner.mutableBottomState.update {
                it.copy(
                    fuelButtonState = app.route.map.RouteResultSearchMenuUIModel.FuelButtonState.Loading,
                )
            }

            // A timeout and a null selected card both end in the same exception, and so in the
            // UnSelected state.
            val currentSummary = withTimeoutOrNull(1000) {
                SelectedCardLoader(owner).load()
            } ?: throw IllegalStateException("selected card is null")

            val startPoiPlace = owner.currentFullRoute?.trip?.start
            val searchResult = owner.searchOilStationOnRouteUseCase(currentSummary.summary.route, false).getOrThrow()
            // Non-EV POIs always pass; an EV station passes only if its charger summary exists and
            // open is true.
            val filteredSearchResult = searchResult.filter { poiSearch ->
                if (poiSearch.poiPlace.poiType == "EV_STATION") {
                    poiSearch.poiPlace.typeAttribute?.chargerSummary?.open == true
                } else {
                    true
                }
            }

            val teslaOption = owner.teslaOption.value
            // Without a battery option or trip start, every filtered station becomes a marker and
            // none is recommended.
            val fuelMarkerList = if (teslaOption != null && startPoiPlace != null) {
                val evSorceList = filteredSearchResult.mapNotNull { searchPoi ->
                    val guidePos = searchPoi.poiPlace.guideList.firstOrNull()
                    // Distance runs from the trip start to the station's first guide point, or to
                    // the POI's own coordinates when there is none.
                    val everyDist = getDistPtToPt(
                        startPoiPlace.location.pos.x.toInt(),
                        startPoiPlace.location.pos.y.toInt(),
                        guidePos?.x ?: searchPoi.poiPlace.x,
                        guidePos?.y ?: searchPoi.poiPlace.y,
                    )
                    searchPoi to getRemainBattery(
                        everyDist,
                        teslaOption.distMPerBattery,
                        teslaOption.batteryLevel,
                    )
                }.filter { it.second >= 10 }

                // A recommendation is sought only when the battery left after the whole route's
                // totalDist would be under 20.
                val bestSearchPoi = if (getRemainBattery(
                        currentSummary.summary.route.totalDist,
                        teslaOption.distMPerBattery,
                        teslaOption.batteryLevel,
                    ) < 20
                ) {
                    // Only stations with at least one rapid charger are candidates. For example,
                    // 25 left with 3 rapid chargers available scores 195003, while 20 left with 0
                    // available scores 200000, so nearness to 20 outweighs charger count.
                    evSorceList
                        .filter {
                            (it.first.poiPlace.typeAttribute?.chargerSummary?.rapidTotal ?: 0) > 0
                        }
                        // Prefers stations reached with about 20% battery left, then more free rapid chargers
                        .maxByOrNull { poiScore ->
                            (200 - abs(20 - poiScore.second)) * 1000 +
                                (poiScore.first.poiPlace.typeAttribute?.chargerSummary?.rapidAvailable ?: 0)
                        }
                } else {
                    null
                }

                // The marker whose POI equals the best candidate is flagged; when there is no
                // best, none is.
                evSorceList.map {
                    app.route.map.RouteResultFuelMarker(
                        poiSearch = it.first,
                        isRecommend = it.first == bestSearchPoi?.first,
                    )
                }
            } else {
                filteredSearchResult.map {
                    app.route.map.RouteResultFuelMarker(poiSearch = it, isRecommend = false)
                }
            }
            if (fuelMarkerList.isEmpty()) {
                throw IllegalStateException("search list is empty")
            }

            owner.mutableBottomState.update {
                it.copy(
                    fuelButtonState = app.route.map.RouteResultSearchMenuUIModel.FuelButtonState.Selected(
                        fuel = owner.fuelType,
                        markers = fuelMarkerList,
                    ),
                )
            }
        } catch (e: CancellationException) {
            // Cancellation is rethrown so the coroutine still cancels instead of counting as a
            // failed search.
            throw e
        } catch (_: Exception) {
            owner.mutableBottomState.update {
                it.copy(
                    fuelButtonState = app.route.map.RouteResultSearchMenuUIModel.FuelButtonState.UnSelected(fuel = owner.fuelType),
                )
            }
            if (showFailureToast) {
                if (owner.fuelType.isOil()) {
                    owner.events.emit(
                        DriveStartController.RouteEffect.ShowToast(
                            app.route4.RouteResult.RouteStatus.FuelOilStationNotExistOnRoute,
                        ),
                    )
                } else {
                    owner.events.emit(
                        DriveStartController.RouteEffect.ShowToast(
                            app.route4.RouteResult.RouteStatus.FuelElectricStationNotExistOnRoute,
                        ),
                    )
                }
            }
        }
    }
}
