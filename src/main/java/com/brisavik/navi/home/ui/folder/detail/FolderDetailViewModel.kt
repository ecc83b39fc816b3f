package com.brisavik.navi.home.ui.folder.detail

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.data.api.DestinationRepository
import app.destination.Destination2
import app.map.layer.SearchLayer
import app.map.layer.SelectablePlace
import favorite.FavoritePlace
import home.place.mapper.toMapPlaceInfo
import k60.FolderModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import map.model.MapPlaceInfo

/**
 * The places of one folder, loaded through the destination repository (a folder is a tag of the
 * saved destinations), with the selected place and the height of the list sheet over the map.
 */
class FolderDetailViewModel(
    private val folder: FolderModel,
    private val destinationRepository: DestinationRepository,
) : ViewModel() {

    /** One place of the folder; scrollPos is its position in the list. */
    data class FolderPlaceItem(
        val favorite: FavoritePlace,
        val scrollPos: Int,
    ) {
        val mapPlaceInfo: MapPlaceInfo
            get() = favorite.placeInfo.toMapPlaceInfo()

        /** The place's pin on the map; its scrollPos leads back to this item. */
        val pinMarker: SelectablePlace
            get() = SearchLayer.GuideItem(
                mapPlaceInfo = mapPlaceInfo,
                isSelected = false,
                entryNumber = scrollPos + 1,
                scrollPos = scrollPos,
                isNumberVisible = false,
            )
    }

    /** initMap is set once, by the first load, so that only it moves the camera. */
    data class MarkerState(
        val items: List<FolderPlaceItem> = emptyList(),
        val initMap: Boolean = false,
    )

    data class FolderDetailUiState(
        val isLoading: Boolean = true,
        val isLoadFailed: Boolean = false,
        val selectedFavorite: FavoritePlace? = null,
        val selectedPos: Int = -1,
    )

    private val mutableMarkerState = MutableStateFlow(MarkerState())
    val markerState: StateFlow<MarkerState> = mutableMarkerState.asStateFlow()

    private val mutableUiState = MutableStateFlow(FolderDetailUiState())
    val uiState: StateFlow<FolderDetailUiState> = mutableUiState.asStateFlow()

    private val mutableBottomSheetHeight = MutableStateFlow(0f)
    val bottomSheetHeightState: StateFlow<Float> = mutableBottomSheetHeight.asStateFlow()

    private val mutableUiEvent = MutableSharedFlow<FolderDetailEvent>(extraBufferCapacity = 8)
    val uiEvent: SharedFlow<FolderDetailEvent> = mutableUiEvent.asSharedFlow()

    private var loadJob: Job? = null

    init {
        loadPlaces()
    }

    fun loadPlaces() {
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            mutableUiState.update { it.copy(isLoading = true, isLoadFailed = false) }
            // A null list is a failed load, as the repository returns it.
            val destinations = runCatching { destinationRepository.getMyPlaces(folder.name, false) }.getOrNull()
            if (destinations == null) {
                mutableUiState.update { it.copy(isLoading = false, isLoadFailed = true) }
                return@launch
            }
            val items = destinations.mapIndexed { index, destination ->
                FolderPlaceItem(destination.toFavoritePlace(), index)
            }
            mutableUiState.update { it.copy(isLoading = false) }
            mutableMarkerState.value = MarkerState(items = items, initMap = true)
        }
    }

    fun updateSelectItem(favorite: FavoritePlace, scrollPos: Int, needScroll: Boolean) {
        mutableUiState.update { it.copy(selectedFavorite = favorite, selectedPos = scrollPos) }
        if (needScroll) {
            sendUiEvent(FolderDetailEvent.ScrollTo(scrollPos))
        }
    }

    fun updateBottomSheetHeight(heightPx: Float) {
        mutableBottomSheetHeight.value = heightPx
    }

    fun sendUiEvent(event: FolderDetailEvent) {
        mutableUiEvent.tryEmit(event)
    }

    /** The screen is closing: a load still running is dropped. */
    fun finish() {
        loadJob?.cancel()
    }

    private fun Destination2.toFavoritePlace() = FavoritePlace(
        id = destinationId ?: "",
        name = poiName ?: "",
        x = x,
        y = y,
        rpflag = rpFlag ?: "*",
        address = address,
        roadAddress = roadAddress,
        poiId = poiOrg,
    )
}
