package app.placeinfo

import androidx.compose.material.BottomSheetValue
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.config.server.KatecPoint
import app.data.PlaceType
import app.data.api.DestinationRepository
import app.data.api.PoiApi
import app.map.layer.MapClickType
import app.map.layer.MapLayerItem
import app.navi.route.CoordinateConverter
import app.place.MyPlaceInfo
import app.place.PlaceInfo
import app.place.PlaceResult
import home.place.mapper.toMapPlaceInfo
import home.place.mapper.toPlaceInfo
import kotlinx.coroutines.CancellationException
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
    private val poiRepository: PoiApi,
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

    private var requestedBodyHeight = 0f

    val placeInfoContentState: MutableState<PlaceLoadState> = mutableStateOf(PlaceLoadState.Loading)

    /**
     * The marker whose place the sheet shows, if it was opened from a marker.
     */
    var selectedMarker: MapPlaceItem? = null
        private set

    /**
     * How far the place's web page covers the sheet's summary: 1 while the sheet is expanded, 0
     * otherwise.
     */
    val webViewAlpha: Float
        get() = if (sheetValue == BottomSheetValue.Expanded) 1f else 0f

    /**
     * The latest GPS position, in KATEC, that distances on the sheet are measured from.
     */
    val myLocation: KatecPoint
        get() = CoordinateConverter.recentGpsPoint.let { KatecPoint(it.x, it.y) }

    fun isShowing(): Boolean = sheetState.visible

    /**
     * Loads the place of a tapped marker into the sheet: its POI detail when the marker has a
     * poiId, else the marker's own address. onLoaded gets the place once the sheet shows it.
     */
    suspend fun onClickMarker(markerItem: MapPlaceItem, onLoaded: (PlaceResult) -> Unit) {
        val placeInfo = markerItem.mapPlaceInfo.toPlaceInfo()
        val poiId = placeInfo.poiId
        if (poiId.isNullOrEmpty()) {
            showPlace(PlaceResult.Address(placeInfo), markerItem, onLoaded)
        } else {
            loadPoi(poiId, markerItem, onLoaded)
        }
    }

    /**
     * Loads the POI with this id into the sheet, marked on the map by a selected default marker.
     */
    suspend fun onClickPoi(poiId: String, onLoaded: (PlaceResult) -> Unit) {
        loadPoi(poiId, null, onLoaded)
    }

    private suspend fun loadPoi(poiId: String, markerItem: MapPlaceItem?, onLoaded: (PlaceResult) -> Unit) {
        updatePlaceInfoLoading()
        val poi = try {
            poiRepository.getPoiDetail(PlaceType.POI, poiId)?.firstOrNull()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            placeInfoContentState.value = PlaceLoadState.Fail(PlaceLoadState.FailType.UNKNOWN)
            return
        }
        if (poi == null) {
            placeInfoContentState.value = PlaceLoadState.Fail(PlaceLoadState.FailType.CANNOT_FIND)
            return
        }
        val marker = markerItem
            ?: MapLayerItem.DefaultItem(poi.placeInfo.toMapPlaceInfo(), true, MapClickType.POI_CLICK)
        showPlace(poi, marker, onLoaded)
    }

    private suspend fun showPlace(poi: PlaceResult, markerItem: MapPlaceItem, onLoaded: (PlaceResult) -> Unit) {
        updatePlaceInfoContentSuccess(poi, getMyPlaceInfo(poi.placeInfo), markerItem)
        onLoaded(poi)
    }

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
        requestedBodyHeight = bodyContentHeight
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
        requestedBodyHeight = 0f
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
        requestedBodyHeight = height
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
        changeBodyContentHeight(requestedBodyHeight)
    }

    /**
     * True while the last configuration change reported landscape.
     */
    fun isForceLandscape(): Boolean = rotationState.value?.startMargin != 0

    suspend fun getMyPlaceInfo(placeInfo: PlaceInfo): MyPlaceInfo? = myPlaceRepository.getMyPlaceInfoByPlaceInfo(placeInfo)

    fun updatePlaceInfoLoading() {
        placeInfoContentState.value = PlaceLoadState.Loading
    }

    /**
     * The first place of the POI's detail; throws when the server has none, so the caller ends in
     * its fail state.
     */
    suspend fun getPoiDetail(type: PlaceType, id: String): PlaceResult =
        poiRepository.getPoiDetail(type, id).orEmpty().first()

    fun updatePlaceInfoContentStateFail() {
        placeInfoContentState.value = PlaceLoadState.Fail(PlaceLoadState.FailType.UNKNOWN)
    }

    fun updatePlaceInfoContentSuccess(poi: PlaceResult, myPlaceInfo: MyPlaceInfo?, markerItem: MapPlaceItem) {
        selectedMarker = markerItem
        placeInfoContentState.value = PlaceLoadState.Success(poi.placeInfo, poi, myPlaceInfo)
    }

    /**
     * Replaces the saved-place entry of the loaded place, after it was saved or removed; nothing
     * changes while no place has loaded.
     */
    fun updateMyPlaceInfoOfPlaceInfoContentState(myPlaceInfo: MyPlaceInfo?) {
        val state = placeInfoContentState.value as? PlaceLoadState.Success ?: return
        placeInfoContentState.value = state.copy(myPlaceInfo = myPlaceInfo)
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
