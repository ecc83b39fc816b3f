/*
 * Builds the POI list for a category search around a point and publishes it to the view model.
 * invoke queries POIs within the radius; an empty result at a small radius is passed to
 * startAroundSearch instead of being shown. Otherwise it merges in the focused POI, refreshes
 * distances and tags, sorts with PoiSortComparator and applies the parking filter. It then wraps
 * the results as SearchItem values with a selected item, sets the markers and sets
 * searchListState. A failed query publishes an empty Loaded state.
 */
package app.blackbox

import app.drive.model.DriveUIModel
import app.geo.NPCoordKatec
import app.poi.model.FuelStation
import app.poi.model.PoiDetail
import app.poi.model.PoiDetailElectronic
import app.poi.model.PoiDetailParking
import app.poi.model.PoiFilterType
import app.search.state.SearchItem
import app.search.state.SearchItem.ButtonType
import app.search.state.SearchListOption
import app.search.state.SearchListOption.FilterType
import app.search.state.SearchListOption.SortType
import app.search.state.SearchState

class LoadPoiListAction(
    private val coordinate: NPCoordKatec?,
    private val poiDetail: PoiDetail?,
    private val viewModel: SearchViewModel2,
    private val searchOption: SearchListOption,
    private val radius: Int
) {
    suspend operator fun invoke() {
        // The centre falls back in this order: the explicit coordinate, the focused POI's
        // position, the GPS-matched position, then a default NPCoordKatec().
        val searchCoordinate = coordinate ?: poiDetail?.poi?.pos ?: viewModel.sdkRepository.locationGuide?.gpsMatched?.pos ?: NPCoordKatec()
        viewModel.poiDetailFromAroundUseCase.invoke(searchOption.category.toString(), searchCoordinate, radius).onSuccess { poiList ->
            if (poiList.isEmpty() && radius <= 30000) {
                viewModel.startAroundSearch(radius, poiDetail, coordinate, searchOption)
            } else {
                val location = viewModel.sdkRepository.locationGuide?.location
                // The set drops entries that are equal to each other before the focused POI is
                // considered.
                val mutPoiList = poiList.toMutableSet()
                poiDetail?.let {
                    // The focused POI is added only when no result has its poiId, so it is
                    // included before filtering even when it lies outside the searched radius.
                    if (mutPoiList.all { detail -> detail.poi.poiId != poiDetail.poi.poiId }) {
                        mutPoiList.add(poiDetail)
                    }
                }
                val updatedPoiDetailList =
                    mutPoiList.map { poiDetailItem -> location?.let { viewModel.updatePoiDetailDistanceUseCase.invoke(poiDetailItem, it) } ?: poiDetailItem }
                val taggedList = viewModel.updatePoiDetailTagUseCase.invoke(updatedPoiDetailList)
                // Sorting runs before filtering, and the filter keeps the sorted order.
                val searchItems = taggedList.sortedWith(PoiSortComparator(searchOption)).filter { poiDetail ->
                    when {
                        // With the TParking filter, an item stays if any of its tags is a pass,
                        // ticket or lot. Types without a tag list stay, while an empty tag list
                        // drops the item because any returns false.
                        searchOption.filter == FilterType.TParking -> {
                            val poiTagList = when (poiDetail) {
                                is PoiDetailParking -> poiDetail.tagList
                                is PoiDetailElectronic -> poiDetail.tagList
                                is FuelStation -> poiDetail.tagList
                                else -> null
                            }
                            poiTagList?.any {
                                when (it) {
                                    PoiFilterType.TPARKING_PASS, PoiFilterType.TPARKING_TICKET, PoiFilterType.TPARKING_LOT -> {
                                        true
                                    }
                                    else -> {
                                        false
                                    }
                                }
                            } ?: true
                        }
                        else -> {
                            true
                        }
                    }
                }.map {
                    // An item is selected when it shares the focused POI's poiId. The button is
                    // Destination on the Safety map type or for parking POIs, and Via otherwise.
                    SearchItem(poiDetail?.poi?.poiId == it.poi.poiId, it, btnType = if (viewModel.mapTypeState.value is DriveUIModel.Type2.Safety) {
                        ButtonType.Destination
                    } else {
                        if (it is PoiDetailParking) {
                            ButtonType.Destination
                        } else {
                            ButtonType.Via
                        }
                    })
                }.let {
                    // If nothing is selected, the first item becomes selected; for example, items
                    // A, B and C with none matching give A selected. An empty list stays empty.
                    it.firstOrNull { item -> item.selected }?.let { _ ->
                        it
                    } ?: it.mapIndexed { index, searchItem -> searchItem.copy(selected = index == 0) }
                }.also { list ->
                    viewModel.setPoiMarkers(list)
                }
                viewModel.searchListState.value = SearchState.Loaded(searchItems, searchOption, viewModel.settingBridge.connectorTypeList)
            }
        }.onFailure {
            // On failure, the markers and the published list are both set to empty.
            viewModel.setPoiMarkers(emptyList())
            viewModel.searchListState.value = SearchState.Loaded(emptyList(), searchOption, viewModel.settingBridge.connectorTypeList)
        }
    }

    /**
     * Compares two POIs by the key chosen in option.sort. Any other sort type makes every pair
     * equal, so the stable sortedWith keeps the incoming order.
     */
    class PoiSortComparator<T>(private val option: SearchListOption) : Comparator<T> {
        override fun compare(o1: T, o2: T): Int {
            // When sorting by price, only fuel stations carry a price; other POIs compare as 0
            val o1Value: Comparable<Any?> = when (option.sort) {
                // Distance sorting casts to PoiDetail, so the elements must be PoiDetail values.
                SortType.Distance -> (o1 as PoiDetail).distanceFromCurrent
                // A station without a selected price entry gets Integer.MAX_VALUE, so a station
                // priced 1650 sorts before it, and non-station POIs at 0 sort before both.
                SortType.Price -> if (o1 is FuelStation) o1.priceList.firstOrNull { it.selected }?.price ?: Integer.MAX_VALUE else 0
                else -> 0
            } as Comparable<Any?>
            val o2Value: Comparable<Any?> = when (option.sort) {
                SortType.Distance -> (o2 as PoiDetail).distanceFromCurrent
                SortType.Price -> if (o2 is FuelStation) o2.priceList.firstOrNull { it.selected }?.price ?: Integer.MAX_VALUE else 0
                else -> 0
            } as Comparable<Any?>
            return o1Value.compareTo(o2Value)
        }
    }
}
