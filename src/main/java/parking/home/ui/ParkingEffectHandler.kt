/*
 * Turns each ParkingHomeViewModel.UiEvent into a side effect: map camera and marker updates
 * through ParkingMapViewModel, view model fetches, dialogs and pickers on the activity, or
 * navigation to other screens. The returned suspend lambda is the single entry point, and events
 * not matched fall through to the empty else branch. Camera state is shared across events through
 * mapViewModel.lastCameraState: SaveCameraState fills it and RestoreCameraState reads and then
 * clears it, so a restore only moves the camera after a prior save. Work that must not hold up the
 * handler, such as sheet animations and the car lookup, is launched on coroutineScope.
 */
package parking.home.ui

import android.app.Dialog
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.lifecycle.withStarted
import app.bootstrap.AppHolder
import vertical.common.compose.CommonBottomSheetValue
import app.util2.CoordinateConverter
import app.design.DrawableResources
import java.util.Calendar
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.navigation2.NaviVerticalStringIds
import parking.navigation.ParkingNavigator
import org.apache.commons.lang3.time.FastDateFormat
import app.map.bridge.MapBinder
import app.parking.filter.SearchLocation
import app.parking.filter.FilterState2
import app.parking.filter.ParkingHomeUiState
import app.parking.filter.ParkingSelection
import app.parking.tracking.ParkingEventTracker
import app.toast.DialogUtil
import app.toast.showToast
import app.search.model.SearchType as VerticalType

/**
 * Builds the handler that reacts to the events emitted by [ParkingHomeViewModel].
 * [mapBinderRef] holds the map binder, which is released before leaving for the route screen.
 */
internal fun ParkingEffectHandler(
    viewModel: ParkingHomeViewModel,
    mapViewModel: ParkingMapViewModel,
    scope: CoroutineScope,
    activity: AppCompatActivity,
    coroutineScope: CoroutineScope,
    mapBinderRef: Ref.ObjectRef<MapBinder?>,
    uiState: State<ParkingHomeUiState>,
    filterStateHolder: State<FilterState2>,
    optionListState: MutableState<List<FilterState2.Filter.ParkingOptionItem>>,
): suspend (ParkingHomeViewModel.UiEvent) -> Unit = handler@{ event ->
    when (event) {
        is ParkingHomeViewModel.UiEvent.RestoreCameraState -> {
            // The selection is read from uiState right after refresh(); the saved camera is
            // reapplied only for a recommend or local selection, so other selections keep whatever
            // camera they set.
            viewModel.refresh()
            val parkingLot = viewModel.uiState.value.parkingLot
            if (parkingLot is ParkingSelection.RecommendSelection || parkingLot is ParkingSelection.Local) {
                val savedCameraState = mapViewModel.lastCameraState
                // A saved state is used only when it exists and inValidRect() returns false;
                // moveCamera is called with true as its last argument.
                if (savedCameraState != null && !savedCameraState.inValidRect()) {
                    mapViewModel.moveCamera(
                        savedCameraState.pos,
                        savedCameraState.rotation,
                        savedCameraState.tilt,
                        savedCameraState.zoomLevel,
                        true
                    )
                }
            }
            // Cleared on every restore, whether or not the camera moved, so a second
            // RestoreCameraState without a new SaveCameraState does nothing to the camera.
            mapViewModel.lastCameraState = null
        }
        // Each resume refreshes the home; the first also handles the deep link and error message.
        is ParkingHomeViewModel.UiEvent.OnResume -> viewModel.launch { viewModel.initialize() }
        is ParkingHomeViewModel.UiEvent.SaveCameraState -> {
            // Snapshot of the current camera, kept until the next RestoreCameraState consumes it.
            mapViewModel.lastCameraState = mapViewModel.mapCameraState.value
        }
        is ParkingHomeViewModel.UiEvent.Search -> {
            // Without a given position the camera center is used, or the GPS position when the camera rect is invalid.
            var katec = event.katec
            if (katec == null) {
                val cameraState = mapViewModel.mapCameraState.value
                katec = if (!cameraState.inValidRect()) {
                    CoordinateConverter.toKatec(cameraState.pos)
                } else {
                    // With no camera rect to use and no GPS fix, the whole search is abandoned: no
                    // state, list or marker is touched.
                    CoordinateConverter.toKatec(AppHolder.delegate.location.currentGpsPoint() ?: return@handler)
                }
            }
            var keyword = event.keyword
            // Reverse geocoding runs on every search, because the address serves both as the
            // fallback keyword and as the center marker label.
            val fullAddress = AppHolder.delegate.location.reverseGeocode(katec.x, katec.y)?.fullAddress
            // Keyword rules: null takes the geocoded address, which may itself be null; an empty
            // string reuses the current search keyword, or "" if there is none; any other text is
            // kept. For example, Search(keyword = "") after a search for "station" searches
            // "station" again at the new position.
            if (keyword != null) {
                if (keyword.isEmpty()) {
                    keyword = viewModel.searchState.value.searchKeyword ?: ""
                }
            } else {
                keyword = fullAddress
            }
            // Read before the search state changes; with a GarriVex filter the local lot list is
            // cleared instead of fetched, while the recommend list is fetched in both cases.
            val garriVex = viewModel.filterState.value.filter.isGarriVex()
            viewModel.updateSearchState(keyword)
            if (!event.keepDetailFilterOpenState) viewModel.updateDetailOptionFilterState(false)
            viewModel.fetchRecommendList(CoordinateConverter.toWgs84(katec))
            if (!garriVex) {
                // The action is built and then invoked at once with (), given the searched point
                // in WGS84 plus the current camera center and rect.
                viewModel.FetchParkingLotsAction(
                    CoordinateConverter.toWgs84(katec),
                    mapViewModel.mapCameraState.value.pos,
                    mapViewModel.mapCameraState.value.mapRectPoint
                )()
            } else {
                viewModel.clearLocalList()
            }
            // The search-again button is hidden and the center marker moves to the searched point,
            // labelled "" when geocoding found no address.
            mapViewModel.updateSearchAgainBtn(false)
            mapViewModel.updateCenterMarker(SearchLocation(fullAddress ?: "", katec))
        }
        is ParkingHomeViewModel.UiEvent.UpdateParkingLots -> {
            // An empty list clears the markers, and then any targetParkingLotId is ignored with no
            // toast; a target is selected only when it appears in a non-empty list.
            if (event.parkingLots.isNotEmpty()) {
                mapViewModel.updateParkingLotMarkers(event.parkingLots, event.filter, event.moveToCameraFit)
                if (event.targetParkingLotId != null) {
                    val target = event.parkingLots.firstOrNull { it.id == event.targetParkingLotId }
                    if (target != null) {
                        viewModel.updateParkingLot(target)
                        mapViewModel.selectParkingLot(target)
                    } else {
                        // The target id was given but no lot in the list matches it.
                        activity.showToast(NaviVerticalStringIds.navi_vertical_parking_target_parking_lot_none)
                    }
                }
            } else {
                mapViewModel.clearMarkers()
            }
        }
        is ParkingHomeViewModel.UiEvent.UpdateLocalParkingLots -> {
            // Local lots follow the same rule: markers are replaced when the list is non-empty and
            // cleared otherwise.
            if (event.parkingLots.isNotEmpty()) {
                mapViewModel.updateParkingLotLocalMarkers(event.parkingLots)
            } else {
                mapViewModel.clearLocalMarkers()
            }
        }
        is ParkingHomeViewModel.UiEvent.ShowVerticalSearch -> {
            // The search screen hands its result to SearchResultHandler, which gets the view
            // model, the launch scope and the UI state.
            AppHolder.delegate.screen.showVerticalSearchScreen(activity, VerticalType.PARKING, SearchResultHandler(viewModel, coroutineScope, uiState))
        }
        is ParkingHomeViewModel.UiEvent.ShowDatePicker -> {
            // A null date from the picker is ignored; any other date goes to SelectedDateHandler
            // with the current filter state.
            with(DialogUtil) { activity.showDateTimePickerDialog(
                "",
                14,
                10,
                selectedZonedDateTime = event.date,
                cancelBtnString = activity.getString(NaviVerticalStringIds.navi_vertical_close),
                okBtnString = activity.getString(NaviVerticalStringIds.navi_vertical_parking_filter_dialog_apply),
                positiveListener = { date -> date?.let(SelectedDateHandler(viewModel, filterStateHolder)) },
            ) }
        }
        is ParkingHomeViewModel.UiEvent.ShowFilterOptions -> {
            // The dialog body renders optionListState; closing calls FilterOptionListCallback with
            // this event, and applying calls FilterStateUpdateCallback.
            with(DialogUtil) { activity.showConfirmDialog(
                title = activity.getString(NaviVerticalStringIds.navi_vertical_parking_filter_option_title),
                content = { OptionFilterContent(optionListState)() },
                cancelable = true,
                bgTouchCancelable = true,
                cancelBtnString = activity.getString(NaviVerticalStringIds.navi_vertical_close),
                okBtnString = activity.getString(NaviVerticalStringIds.navi_vertical_parking_filter_dialog_apply),
                negativeListener = FilterOptionListCallback(event, optionListState),
                positiveListener = FilterStateUpdateCallback(viewModel, optionListState),
            ) }
        }
        is ParkingHomeViewModel.UiEvent.SortEvent -> {
            // Picker items come from the sort's option list in order, and the chosen item is
            // passed to FilterListCallback along with the event.
            DialogUtil.showPicker(
                activity,
                false,
                false,
                title = null,
                strOK = activity.getString(NaviVerticalStringIds.navi_vertical_parking_filter_dialog_apply),
                strDeselect = null,
                itemList = event.sort.optionList.map { it.toPickerItem(activity) },
                didSelectItem = FilterListCallback(viewModel, event),
            )
        }
        is ParkingHomeViewModel.UiEvent.GoToPassRegister -> {
            // Registration from home without a car, in/out log or lot, so those three arguments
            // are null.
            ParkingNavigator.goToPassRegisterPageFromHome(activity, null, null, null, event.ref)
        }
        is ParkingHomeViewModel.UiEvent.GoToPassRegisterWithCar -> {
            ParkingNavigator.goToPassRegisterPageFromHome(
                activity,
                event.carId,
                event.inOutLogId,
                event.parkingLotId,
                event.ref
            )
        }
        is ParkingHomeViewModel.UiEvent.GoToPassManage -> {
            ParkingNavigator.goToPassRegisterPageForManage(activity, event.passUserInfo, event.ref)
        }
        is ParkingHomeViewModel.UiEvent.GoToPassPaymentWarning -> {
            ParkingNavigator.goToPassRegisterPageForPaymentWarning(
                activity,
                event.passUserInfo,
                event.isFromDeeplink,
                event.ref
            )
        }
        is ParkingHomeViewModel.UiEvent.ShowOnsitePopup -> {
            // The show event is tracked before the dialog opens; closing does nothing, and the
            // positive button goes to OnsitePopupClickCallback.
            ParkingEventTracker.sendEventShowOnSiteInOutLog()
            with(DialogUtil) { activity.showConfirmDialog(
                title = activity.getString(NaviVerticalStringIds.navi_vertical_parking_onsite_title),
                iconRes = DrawableResources.navi_ic_48_info,
                msg = activity.getString(NaviVerticalStringIds.navi_vertical_parking_onsite_message),
                okBtnString = activity.getString(NaviVerticalStringIds.navi_vertical_parking_onsite_positive),
                cancelBtnString = activity.getString(NaviVerticalStringIds.navi_vertical_close),
                negativeListener = {},
                positiveListener = OnsitePopupClickCallback(viewModel),
            ) }
        }
        is ParkingHomeViewModel.UiEvent.GoToBooking -> {
            ParkingNavigator.goToBookingPage(activity, event.bookingId)
        }
        is ParkingHomeViewModel.UiEvent.AddCar -> {
            ParkingEventTracker.sendEventClickAddCar()
            AppHolder.delegate.carInfo.showCarAddScreen(activity, "PARKING", "PARKING")
        }
        is ParkingHomeViewModel.UiEvent.ShowCarSelect -> {
            // The selection is tracked when the popup opens, not when a car is picked; the pick is
            // handled by SelectedCarHandler.
            ParkingEventTracker.sendEventSelectedCar()
            val carInfo = AppHolder.delegate.carInfo
            carInfo.showCarSelectPopup(
                activity,
                "PARKING",
                false,
                true,
                "PARKING",
                SelectedCarHandler(coroutineScope, activity, viewModel, event)
            )
        }
        is ParkingHomeViewModel.UiEvent.ShowCarDetail -> {
            // The lookup is launched on coroutineScope, so the handler returns without waiting for
            // it.
            coroutineScope.launch {
                selectCarByIdSuspend(activity, event, viewModel)
            }
        }
        is ParkingHomeViewModel.UiEvent.GoToPoiDetail -> {
            ParkingNavigator.goToPoiDetailPage(activity, event.parkingLotId, event.isFromDeeplink, event.ref)
        }
        is ParkingHomeViewModel.UiEvent.GoToProductDetail -> {
            ParkingNavigator.goToProductDetailPage(activity, event.packageId, event.productCode, event.ref)
        }
        is ParkingHomeViewModel.UiEvent.SheetStateChange -> {
            // Each transition runs in its own launched coroutine so the animation does not block
            // later events; any other sheet value is ignored.
            when (event.value) {
                CommonBottomSheetValue.Expanded -> coroutineScope.launch {
                    event.bottomSheetState.expand()
                }
                CommonBottomSheetValue.Half_expanded -> coroutineScope.launch {
                    event.bottomSheetState.halfExpand()
                }
                CommonBottomSheetValue.Collapsed -> coroutineScope.launch {
                    event.bottomSheetState.collapse()
                }
                CommonBottomSheetValue.Hide -> coroutineScope.launch {
                    event.bottomSheetState.hide()
                }
                else -> {}
            }
        }
        is ParkingHomeViewModel.UiEvent.FocusMarker -> {
            // Called directly in the handler rather than launched, unlike the sheet transitions.
            mapViewModel.awaitFocusMarker(event.parkingLot, moveCamera = event.moveCamera)
        }
        is ParkingHomeViewModel.UiEvent.UpdateZoomingEnable -> {
            mapViewModel.updateZoomingEnable(event.enable)
        }
        is ParkingHomeViewModel.UiEvent.GoToGarriVexManage -> {
            ParkingNavigator.goToGarriVexManagePage(activity)
        }
        is ParkingHomeViewModel.UiEvent.GoToGarriVexBills -> {
            ParkingNavigator.goToGarriVexBillsPage(activity, event.token, event.ref)
        }
        is ParkingHomeViewModel.UiEvent.GoToRoute -> {
            // The binder, if any, is released before the route screen opens, and the tracking
            // event is sent after navigation starts.
            mapBinderRef.element?.release()
            ParkingNavigator.goToRouteScreen(activity, event.katec, event.name, event.address)
            ParkingEventTracker.sendEventClickGoToRouteScreen()
        }
        is ParkingHomeViewModel.UiEvent.GoToProductRequest -> {
            // Product requests use the camera center, not the GPS position.
            val pos = mapViewModel.mapCameraState.value.pos
            val katec = CoordinateConverter.toKatec(pos)
            val location = AppHolder.delegate.location
            val fullAddress = location.reverseGeocode(katec.x, katec.y)?.fullAddress ?: ""
            // A failed geocode and an empty address both end here, with a toast through the view
            // model and no navigation.
            if (fullAddress.isEmpty()) {
                viewModel.showToast(NaviVerticalStringIds.navi_vertical_composite_parking_product_request_address_not_found)
            } else {
                // Category arguments are null, and the callback refreshes the home when the
                // request page reports back.
                ParkingNavigator.goToProductRequestPage(
                    activity,
                    pos.latitude,
                    pos.longitude,
                    fullAddress,
                    null,
                    null,
                    { viewModel.refresh() }
                )
            }
        }
        is ParkingHomeViewModel.UiEvent.ShowFrontPopup -> {
            // No popup is queued for an activity that is already finishing.
            if (activity.isFinishing) {
                return@handler
            }
            // withStarted suspends until the lifecycle is at least STARTED, so a popup raised
            // while in the background is shown once the screen is visible again.
            activity.lifecycle.withStarted {
                ContentsSheetShower(event, activity)()
            }
        }
        is ParkingHomeViewModel.UiEvent.ShowSeasonWaiting -> {
            // Tracking depends on the content: with nearby items the popup offers another GarriVex
            // and sends those items, otherwise it reports the season item alone.
            if (event.nearItems.isNotEmpty()) {
                ParkingEventTracker.sendShowGarriVexWaitingPopupAnotherGarriVex(event.nearItems)
            } else {
                ParkingEventTracker.sendShowGarriVexWaitingPopup(event.seasonItem)
            }
            // This dialog has no title. Its body is fully composed by GarriVexWaitingContent,
            // which also closes it after each action.
            DialogUtil.showConfirmDialog(
                activity,
                titleText = null,
                content = { _ -> GarriVexWaitingContent(event, activity, viewModel)() },
                isCancelable = true,
                isCanceledOnTouchOutside = true,
            )
        }
        is ParkingHomeViewModel.UiEvent.MoveGarriVexWaitingListPage -> {
            ParkingNavigator.goToGarriVexWaitingListPage(activity, event.ref)
        }
        else -> {}
    }
}
