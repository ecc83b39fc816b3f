package app.home.route

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.route.events.OnClickCancel
import app.route.events.OnClickTrip
import app.route.events.OnClickTripAddVia
import app.route.events.OnClickTripShare
import filter.checkDuplicated
import app.route.map.RouteResultSearchMenuUIModel
import app.route4.RouteResult
import app.route4.RouteResultTripItem
import app.route4.TripData
import route4.getEnd
import route4.getPoi
import route4.getStart
import route4.getVias
import kotlinx.coroutines.launch

class TripViewModelImpl : ViewModel() {

    fun routeFuelClick(fuelState: RouteResultSearchMenuUIModel.FuelButtonState) {
        viewModelScope.launch {
            // The button toggles: a Selected state turns fuel off, any other state turns it on.
            val isSelected = fuelState is RouteResultSearchMenuUIModel.FuelButtonState.Selected
            tripController.activeFuel(!isSelected)

            tiaraTracker.sendNewTiaraRouteFuelMenuClick(
                getFuelType(),
                isOn = !isSelected
            )
        }
    }

    fun emitEditCarInfo() {
        viewModelScope.launch {
            eventFlow.emit(OnClickCancel)
            tiaraTracker.sendNewTiaraEditCarInfo(getCurrentState())
        }
    }

    fun emitAddTrip(index: Int) {
        viewModelScope.launch {
            eventFlow.emit(OnClickTripAddVia(index))
            tiaraTracker.sendNewTiaraEventAddTrip(getCurrentState(), index)
        }
    }

    /**
     *  경유지 삭제
     */
    fun removeTripItem(index: Int) {
        viewModelScope.launch {
            val filterData = tripUIModel.value ?: return@launch
            val tripItemList = filterData.tripItemList.toMutableList()
            val removedList = filterData.tripItemList.toMutableList()
            // removeAt throws IndexOutOfBoundsException unless index is within the current trip
            // list. tripItemList keeps the pre-removal order as the source for rearranging.
            removedList.removeAt(index)

            // 남은 경유지가 없으면 출발지 항목을 갱신한다.
            if (removedList.getVias().isEmpty()) {
                // With no vias left, the start entry in the source list loses its stopover before
                // rearranging.
                tripItemList[0] = removedList.getStart().copy(stopover = null)
            }

            val rearrangedList =
                filterStore.rearrangeTripItem(fromList = tripItemList, toList = removedList)
            // The entry that moved into the removed slot is checked against its neighbours. Its
            // poi must be non-null, or checkNotNull throws IllegalStateException.
            val tripItemListMoved = checkDuplicated(
                poi = checkNotNull(rearrangedList[index].getPoi()),
                movedIdx = index,
                tripItemList = rearrangedList
            )
            if (tripItemListMoved) {
                // 이동한 경유지가 기존 경유지랑 겹칠 때
                showRouteStatus(RouteResult.RouteStatus.TripContinuousDuplicated)
            } else {
                val newTripData = TripData.create(rearrangedList)
                applyTripData(
                    newTripData
                )
                applyTripState(
                    tripData = newTripData,
                    shouldProcessAddressFlow = false
                )
                tiaraTracker.sendNewTiaraEventRemoveVia(getCurrentState())
            }
        }
    }

    /**
     *  목적지 공유
     */
    fun shareTripGoal() {
        viewModelScope.launch {
            if (!isCurrentStateMap) return@launch
            // An existing deep link connection blocks sharing and reports LoginError instead.
            if (!hasDeepLinkConnection()) {
                tripUIModel.value?.let {
                    val tripGoalPoi = it.tripGoalPoi

                    // tripGoalPoi is read before this inner launch, so later changes to
                    // tripUIModel do not change what is shared.
                    viewModelScope.launch {
                        eventFlow.emit(OnClickTripShare(tripGoalPoi))
                        tiaraTracker.sendNewTiaraEventShare(getCurrentState())
                    }
                }
            } else {
                showRouteStatus(RouteResult.RouteStatus.LoginError)
            }
        }
    }

    /**
     *  출발지/목적지 스왑
     */
    fun swapStartEnd() {
        viewModelScope.launch {
            val filterData = tripUIModel.value ?: return@launch

            val copyList =
                filterData.tripItemList.toMutableList().apply {
                    // Both ends are read before either slot is written, so each write uses the
                    // original values.
                    val start = getStart()
                    val end = getEnd()

                    // Only the poi fields swap. Every other field of each end entry stays in
                    // place.
                    this[0] = start.copy(poi = end.poi)
                    this[lastIndex] = end.copy(poi = start.poi)
                }

            //여정이 중복인 지 여부 확인.
            val isStartDuplicated =
                checkDuplicated(poi = copyList.getStart().poi, movedIdx = 0, tripItemList = copyList)
            val isEndDuplicated =
                checkDuplicated(
                    poi = copyList.getEnd().poi,
                    movedIdx = copyList.lastIndex,
                    tripItemList = copyList
                )

            //도착지/출발지 중 하나가 중복되면 status 처리함.
            if (isStartDuplicated || isEndDuplicated) {
                showRouteStatus(RouteResult.RouteStatus.TripContinuousDuplicated)
            } else {
                //스왑된 후 아이템 리스트를 생성
                val newTripData = TripData.create(copyList)
                applyTripData(
                    tripData = newTripData
                )
                applyTripState(
                    tripData = newTripData,
                    shouldProcessAddressFlow = false
                )
                tiaraTracker.sendNewTiaraEventSwapTrip(getCurrentState())
            }
        }
    }

    fun clickTripItem(tripItem: RouteResultTripItem, index: Int) {
        viewModelScope.launch {
            // The current item is cleared before the click event goes out.
            currentItem.value = null

            eventFlow.emit(
                OnClickTrip(
                    tripItem = tripItem,
                    index = index
                )
            )
            tiaraTracker.sendNewTiaraEventClickTrip(
                state = getCurrentState(),
                filterData = tripUIModel.value,
                selectPosition = index
            )
        }
    }

}
