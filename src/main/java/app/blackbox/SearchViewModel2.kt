package app.blackbox

import app.geo.NPCoordKatec
import app.poi.model.FuelStation
import app.poi.model.PoiDetail
import app.poi.model.PoiDetailParking
import app.poi.model.PoiFilterType
import app.route2.NppPoi
import app.route2.toPoi
import app.search.state.PoiSearchState
import app.search.state.PoiSearchState.SearchSourceGroup
import app.search.state.PoiSearchState.SelectSource
import app.search.state.SearchItem
import app.search.state.SearchListOption
import app.search.state.SearchListOption.SortType.Distance
import app.search.state.SearchListOption.SortType.Price
import app.search.state.SearchState

class SearchViewModel2 {

  private suspend fun fetchPoiMarkers(
    dest: NppPoi,
    distance: Int,
    item: PoiDetail?,
    searchOption: SearchListOption,
  ) {
    val pos = dest.toPoi().pos
    val result = poiDetailFromAroundDestinationUseCase("20", pos, distance)
    if (result.isSuccess) {
      val data = result.getOrThrow()
      // Retries only at radii up to 500; from 500 the next try is 1000. An empty result above 500
      // falls through and publishes an empty Loaded list.
      if (data.isEmpty() && distance <= 500) {
        // Nothing found yet: retry with a radius widened by 500
        startAroundGoalSearch(dest, distance + 500, item, searchOption)
      } else {
        // Filtering after sorting keeps the distance-from-destination order.
        val sortedList = data.sortedWith(SortByDistance()).filter { item ->
          if (searchOption.filter == SearchListOption.FilterType.TParking) {
            item.tagList.any { filter -> filter == PoiFilterType.TPARKING_PASS || filter == PoiFilterType.TPARKING_TICKET || filter == PoiFilterType.TPARKING_LOT }
          } else {
            true
          }
        }.map { SearchItem(selected = item?.poi?.poiId == it.poi.poiId, item = it, type = SearchItem.ButtonType.Destination) }
          .let { list ->
            list.firstOrNull { it.selected }?.let { list } ?: list.mapIndexed { index, searchItem ->
              searchItem.copy(selected = index == 0)
            }
          }
        poiMarkers = sortedList
        searchListState.value = SearchState.Loaded(
          itemList = sortedList,
          searchOption = searchOption,
          connectorTypeList = settingBridge.connectorTypeList
        )
      }
    }
    // On failure any previous markers are dropped and an empty list is published, so stale results
    // are not left on screen.
    if (result.exceptionOrNull() != null) {
      poiMarkers = emptyList()
      searchListState.value = SearchState.Loaded(
        itemList = emptyList(),
        searchOption = searchOption,
        connectorTypeList = settingBridge.connectorTypeList
      )
    }
  }

  private suspend fun fetchAroundDestination(dest: NppPoi) {
    val pos = dest.toPoi().pos
    // Uses a fixed radius of 500 with no widening when nothing is found.
    val result = poiDetailFromAroundDestinationUseCase("20", pos, 500)
    if (result.isSuccess) {
      val data = result.getOrThrow()
      mergeSearchResults(data)
      // Keeps the order of data, so the first tagged POI becomes the selected marker.
      val topList = data.filter { it.tagList.any { it == PoiFilterType.NEAREST || it == PoiFilterType.LOWEST_PRICE_BY_WALK_FIRST || it == PoiFilterType.LOWEST_PRICE_BY_WALK_SECOND } }
      if (topList.isNotEmpty()) {
        updateSelectMarker(topList.first())
        searchInfoState.value = PoiSearchState.PoiListAction(poiList = topList, source = SelectSource.AROUND_DESTINATION)
      } else {
        searchInfoState.value = PoiSearchState.SearchSourceGroup(type = SearchSourceGroup.FuelType.PARKING, source = SelectSource.AROUND_DESTINATION)
      }
    }
    if (result.exceptionOrNull() != null) {
      searchInfoState.value = PoiSearchState.PositionSelectionEvent(poiDetail = null, source = SelectSource.AROUND_DESTINATION)
    }
  }

  private fun dispatchSearchType(
    it: SearchListOption,
    currentPos: NPCoordKatec
  ) {
    when (it.type) {
      SearchListOption.SearchType.Around -> searchAround(poiDetail = null, currentPos = currentPos, searchListOption = it)
      SearchListOption.SearchType.Route -> updateSearchList(poiDetail = null, searchListOption = it)
      // Does nothing when there is no trip or goal.
      SearchListOption.SearchType.ParkingAroundGoal -> sdkRepository.trip?.goal?.let { goal ->
        startAroundGoalSearch(goal, item = null, searchListOption = it)
      }
      else -> Unit
    }
  }

  private class SortOptionComparator(private val searchOption: SearchListOption) : Comparator<PoiDetail> {
    override fun compare(
      p0: PoiDetail,
      p1: PoiDetail
    ): Int {
      return compareValues(
        when (searchOption.sort) {
          Distance -> p0.distanceFromCurrent
          // Non-fuel POIs count as 0 and sort ahead of every fuel station. A fuel station with no
          // selected price counts as Int.MAX_VALUE and sorts last among fuel stations.
          Price -> if (p0 is FuelStation) p0.priceList.firstOrNull { it.selected }?.price ?: Int.MAX_VALUE else 0
          else -> 0
        },
        when (searchOption.sort) {
          Distance -> p1.distanceFromCurrent
          Price -> if (p1 is FuelStation) p1.priceList.firstOrNull { it.selected }?.price ?: Int.MAX_VALUE else 0
          else -> 0
        }
      )
    }
  }

  private class SearchListComparator(private val searchState: SearchState) : Comparator<PoiDetail> {
    override fun compare(
      p0: PoiDetail,
      p1: PoiDetail
    ): Int {
      return compareValues(
        when (searchState.searchListOption.sort) {
          // For ParkingAroundGoal every pair compares equal, so a stable sort keeps the incoming
          // order.
          Distance -> if (searchState.searchListOption.type == SearchListOption.SearchType.ParkingAroundGoal) 0 else p0.distanceFromCurrent
          Price -> if (p0 is FuelStation) p0.priceList.firstOrNull { it.selected }?.price ?: Int.MAX_VALUE else 0
          else -> 0
        },
        when (searchState.searchListOption.sort) {
          Distance -> if (searchState.searchListOption.type == SearchListOption.SearchType.ParkingAroundGoal) 0 else p1.distanceFromCurrent
          Price -> if (p1 is FuelStation) p1.priceList.firstOrNull { it.selected }?.price ?: Int.MAX_VALUE else 0
          else -> 0
        }
      )
    }
  }

  private class SortByDistance: Comparator<PoiDetailParking> {
    override fun compare(p0: PoiDetailParking, p1: PoiDetailParking): Int {
      return compareValues(p0.distanceFromDestination, p1.distanceFromDestination)
    }
  }
}
