package app.placeinfo

import androidx.compose.material.BottomSheetValue
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.data.api.DestinationRepository
import app.place.MyPlaceInfo
import app.place.PlaceInfo
import app.place.PlaceResult
import map.layer2.MapPlaceItem
import mapsheet.MapBottomSheetContent
import mapsheet.MapBottomSheetState
import mapsheet.PlaceLoadState

/**
 * The map bottom sheet shared by the home screen and the map pages: what it shows, how tall its
 * body is, whether it is expanded, and the place it has loaded. MapBottomSheetScreen draws it.
 */
class PlaceInfoViewModel(
    private val myPlaceRepository: DestinationRepository,
) : ViewModel() {

    /**
     * The sheet's offset from the start edge, in dp: none in portrait, a side card in landscape.
     */
    data class RotationState(val startMargin: Int = 0)

    private val mutableRotationState = MutableLiveData(RotationState())
    val rotationState: LiveData<RotationState> = mutableRotationState

    var sheetState by mutableStateOf(HIDDEN_STATE)
        private set
    var sheetContent by mutableStateOf(MapBottomSheetContent.empty)
        private set
    var sheetValue by mutableStateOf(BottomSheetValue.Collapsed)
        private set
    var isRoadEventPin by mutableStateOf(false)
        private set
    var isRouteInfoHide by mutableStateOf(false)
        private set

    /**
     * The tallest the body may grow, in dp; 0 until the first onConfigurationChanged.
     */
    var maxBodyHeight = 0f
        private set

    val placeInfoContentState: MutableState<PlaceLoadState> = mutableStateOf(PlaceLoadState.Loading)

    /**
     * The marker whose place the sheet shows, if it was opened from a marker.
     */
    var selectedMarker: MapPlaceItem? = null
        private set

    fun isShowing(): Boolean = sheetState.visible

    /**
     * Shows bottomSheet collapsed, with the place content reset to loading.
     */
    fun showBottomSheet(
        bottomSheet: MapBottomSheetContent,
        isRoadEventPin: Boolean = false,
        isRouteInfoHide: Boolean = false,
        bodyContentHeight: Float = 0f,
        gestureEnable: Boolean = true,
        collapseOnly: Boolean = false,
    ) {
        sheetContent = bottomSheet
        this.isRoadEventPin = isRoadEventPin
        this.isRouteInfoHide = isRouteInfoHide
        placeInfoContentState.value = PlaceLoadState.Loading
        sheetValue = BottomSheetValue.Collapsed
        sheetState = MapBottomSheetState(
            gestureEnable = gestureEnable,
            bodyContentHeight = limitHeight(bodyContentHeight),
            visible = true,
            showMenu = bottomSheet.menuScreen != null,
            collapseOnly = collapseOnly,
            useCurrentGpsBtn = false,
        )
    }

    fun hideBottomSheet() {
        sheetContent = MapBottomSheetContent.empty
        selectedMarker = null
        sheetValue = BottomSheetValue.Collapsed
        sheetState = HIDDEN_STATE
    }

    /**
     * Hides or shows the sheet for a while without dropping its content.
     */
    fun changeVisibility(visible: Boolean) {
        if (visible && sheetContent == MapBottomSheetContent.empty) return
        sheetState = sheetState.copy(visible = visible)
    }

    fun changeBodyContentHeight(height: Float) {
        sheetState = sheetState.copy(bodyContentHeight = limitHeight(height))
    }

    fun changeGestureEnable(enable: Boolean) {
        sheetState = sheetState.copy(gestureEnable = enable)
    }

    fun expand() {
        if (sheetState.collapseOnly) return
        sheetValue = BottomSheetValue.Expanded
    }

    fun collapse() {
        sheetValue = BottomSheetValue.Collapsed
    }

    fun onConfigurationChanged(isPortrait: Boolean, screenHeightDp: Int) {
        mutableRotationState.value = RotationState(if (isPortrait) 0 else LANDSCAPE_START_MARGIN)
        maxBodyHeight = (screenHeightDp - SHEET_TOP_SPACE).coerceAtLeast(0).toFloat()
        changeBodyContentHeight(sheetState.bodyContentHeight)
    }

    /**
     * True while the last configuration change reported landscape.
     */
    fun isForceLandscape(): Boolean = rotationState.value?.startMargin != 0

    suspend fun getMyPlaceInfo(placeInfo: PlaceInfo): MyPlaceInfo? = myPlaceRepository.getMyPlaceInfoByPlaceInfo(placeInfo)

    fun updatePlaceInfoLoading() {
        placeInfoContentState.value = PlaceLoadState.Loading
    }

    fun updatePlaceInfoContentSuccess(poi: PlaceResult, myPlaceInfo: MyPlaceInfo?, markerItem: MapPlaceItem) {
        selectedMarker = markerItem
        placeInfoContentState.value = PlaceLoadState.Success(poi.placeInfo, poi, myPlaceInfo)
    }

    private fun limitHeight(height: Float): Float =
        if (maxBodyHeight > 0f) height.coerceAtMost(maxBodyHeight) else height

    companion object {
        private const val LANDSCAPE_START_MARGIN = 20
        // The space kept above the sheet for the status bar and the search bar, in dp.
        private const val SHEET_TOP_SPACE = 147

        private val HIDDEN_STATE = MapBottomSheetState(
            gestureEnable = true,
            bodyContentHeight = 0f,
            visible = false,
            showMenu = false,
            collapseOnly = false,
            useCurrentGpsBtn = false,
        )
    }
}

/**
 * The name the route sheets use for the map bottom sheet view model.
 */
typealias MainBottomSheetViewModel = PlaceInfoViewModel
