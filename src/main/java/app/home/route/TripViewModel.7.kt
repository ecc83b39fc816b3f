package app.home.route

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.torravan.ApiContainer
import app.livedata.LiveDataHelper
import app.mapstate.MapSheetState
import app.navi.route.NaviState
import app.route.events.HomeEvent
import app.route.filter.RouteResultTiaraLogger
import app.route.filter.checkDuplicated
import app.route.map.RouteResultFuelMarker
import app.route2.NppPoi
import app.route4.RouteResult
import app.route4.TripData
import app.trip.TripClickHandler
import app.trip.TripEditor
import app.trip.TripPageResultHandler
import com.brisavik.navi.home.util.toNPPoi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import map.camera.MapEvent
import v61.a_2

class TripViewModel : ViewModel(), LiveDataHelper, a_2{

    private var flag = false

    private lateinit var tripController: AaModeSettings
    private lateinit var filterStore: TripEditor
    private lateinit var tiaraTracker: RouteResultTiaraLogger
    private lateinit var mapLogger: TripClickHandler
    private lateinit var cardLogger: TripPageResultHandler

    private lateinit var eventFlow: MutableSharedFlow<HomeEvent>

    private lateinit var effects: SharedFlow<HomeEvent>

    private lateinit var contentState: StateFlow<MapSheetState>

    private lateinit var loadingFlag: MutableStateFlow<Boolean>
    private lateinit var bizApiProvider: ApiContainer

    private lateinit var bizGroupNameFlow: MutableStateFlow<String>
    private lateinit var bizGroupSelectionName: StateFlow<String>


    private lateinit var tripUIModelFlow: StateFlow<TripData>
    private lateinit var deepLinkFlow: StateFlow<Boolean>
    
    private lateinit var combinedTripFlow: Flow< Triple<
            NppPoi,
            List<RouteResultFuelMarker>,
            MapSheetState>>

    // 종료 매장 변경
    private fun updateEndPoint(poi: NppPoi) {
        viewModelScope.launch {
            val tripUIModel = tripUIModel.value ?: return@launch

            // toMutableList makes a copy, so the duplicate check cannot change the list held by
            // the current trip.
            val tempList = tripUIModel.tripItemList.toMutableList()
            if (checkDuplicated(poi, tripUIModel.tripItemList.lastIndex, tempList)) {
                // 중복 오류 이벤트 발생
                showUiEvent(RouteResult.RouteStatus.TripContinuousDuplicated)
                return@launch
            }

            val newTripData = tripUIModel.updateEnd(poi)

            applyTripData(newTripData)

            // The sheet goes back to the default map state before the new trip state is applied.
            tripController.pushState(MapSheetState.MapState.MapDefaultState)
            applyTripState(newTripData, false)

            // Logged last, so the reported state comes after the sheet reset and the trip update.
            tiaraTracker.sendNewTiaraPickingEnd( getCurrentState())
        }
    }

    // 시작 매장 변경
    private fun updateStartPoint(poi: NppPoi) {
        // The trip is read before launching, so the coroutine works on the trip as it was when the
        // POI was picked.
        val currentTrip = tripUIModelFlow.value ?: return
        viewModelScope.launch {
            // Checks the start slot (index 0). On a duplicate, only the error event is shown and
            // the trip is left unchanged.
            if (checkDuplicated(poi, 0, currentTrip.tripItemList.toMutableList())) {
                showUiEvent(RouteResult.RouteStatus.TripContinuousDuplicated)
                return@launch
            }
            val updated = currentTrip.updateStart(poi)

            applyTripData(updated)

            tripController.pushState(MapSheetState.MapState.MapDefaultState)
            applyTripState(updated, false)

            tiaraTracker.sendNewTiaraPickingStart( getCurrentState())
        }
    }

    // 경유지 추가
    private fun addViaPoint(poi: NppPoi) {
        val currentTrip = tripUIModelFlow.value ?: return
        viewModelScope.launch {

            val tempList = currentTrip.tripItemList.toMutableList()
            if (checkDuplicated(poi, tempList.lastIndex, tempList)) {
                // 중복 오류 이벤트 발생
                showUiEvent(RouteResult.RouteStatus.TripContinuousDuplicated)
                return@launch
            }

            val newTrip = currentTrip.addVia(poi)

            applyTripData(newTrip)

            tripController.pushState(MapSheetState.MapState.MapDefaultState)
            applyTripState(newTrip, false)

            tiaraTracker.sendNewTiaraPickingVia( getCurrentState())
        }
    }

    // POI 터치 시 처리 로직
    private fun onPoiClicked(clickEvent : MapEvent.PoiClickEvent) {
        val bottomSheet = updatePoiMarker(
            poiId = clickEvent.poiId,
            wgs84 = clickEvent.wgs84,
            onStart = { updateStartPoint(it.toNPPoi()) },
            onVia = { addViaPoint(it.toNPPoi()) },
            onGoal = { updateEndPoint(it.toNPPoi()) }
        )
        // Picking gets the sheet built for this POI; its start, via and goal callbacks lead back
        // into the update functions above.
        tripController.picking(bottomSheet, clickEvent)
        tiaraTracker.sendNewTiaraMapPoiClick( getCurrentState())
    }

    //#region 비즈앱 데이터 관련
    private fun observeBizFlags(){
        // Copies each group name into bizGroupNameFlow until viewModelScope is cancelled.
        bizApiProvider.bizApi.tBizGroupName.onEach {
            bizGroupNameFlow.emit(it)
        }.launchIn(viewModelScope)

        viewModelScope.launch {
            // Emitted once when this is called; a later change in NaviState is not picked up here.
            loadingFlag.emit(NaviState.isTypeBIZ())
        }
    }
    //#endregion


    fun hasDeepLinkConnection() : Boolean {
        // False when there is no deep-link scheme or when it has no connInfo.
        return tripController.deepLinkScheme?.connInfo != null
    }

}
