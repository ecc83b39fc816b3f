/*
 * Holds the state of a location search screen: each map point passed to setMapLocation is looked
 * up with LocationPoiService, and the result is published as Compose state in locationInfo. The
 * lookup chain starts in init, which first feeds startLocation so the screen opens with its
 * details. Orientation and bottom sheet height are joined into uiState, while padding is plain
 * Compose state.
 */
package com.brisavik.navi.home.ui.search.location

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.config.server.GeoPoint
import app.data.Location2
import app.livedata.LiveDataHelper
import app.map2.LocationPoiService
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import timber.log.Timber

class LocationSearchViewModel(
    private val getLocationInfoUseCase: LocationPoiService,
    val startLocation: GeoPoint,
    private val startName: String?,
    private val startAddress: String?
) : ViewModel(), KoinComponent, LiveDataHelper {

    /**
     * Starts null and is filtered out. As a StateFlow, it drops a point equal to the current one,
     * so setting the same location again starts no new lookup.
     */
    private val mapLocationFlow = MutableStateFlow<GeoPoint?>(null)

    fun setMapLocation(location: GeoPoint) {
        viewModelScope.launch {
            Timber.d("ezra, setMapLocation : ${location}")
            mapLocationFlow.emit(location)
        }
    }

    val mapLocation: GeoPoint?
        get() = mapLocationFlow.value

    /**
     * Placeholder with no place, address or region at 0.0, 0.0, shown until the first non-null
     * lookup result arrives.
     */
    private val _locationInfoHolder = mutableStateOf(Location2(null, null, null, GeoPoint(0.0, 0.0)))
    var locationInfo: Location2
        get() = _locationInfoHolder.value
        set(value) {  _locationInfoHolder.value = value }

    private val bottomSheetHeightFlow = MutableStateFlow<Int?>(null)
    fun onChangeBottomSheetHeight(heightPx: Int) {
        viewModelScope.launch {
            bottomSheetHeightFlow.emit(heightPx)
        }
    }

    private val portraitFlow = MutableStateFlow(true)
    fun isPortrait() = portraitFlow

    override fun onCleared() {
        super.onCleared()
        // This null reset never reaches uiState, because the height flow is read through
        // filterNotNull.
        bottomSheetHeightFlow.tryEmit(null)
    }

    fun setOrientation(isPortrait: Boolean) {
        viewModelScope.launch {
            portraitFlow.emit(isPortrait)
        }
    }

    /**
     * Emits nothing until a first height is reported, then a new UiState whenever orientation or a
     * non-null height changes.
     */
    val uiState: Flow<UiState> = portraitFlow.combine(bottomSheetHeightFlow.filterNotNull()) { orientation, height ->
        UiState(
            isPortrait = orientation,
            bottomSheetHeightPx = height
        )
    }

    private val _paddingStateHolder = mutableStateOf(PaddingState(0, 0, 0))
    var paddingState: PaddingState
        get() = _paddingStateHolder.value
        set(value) { _paddingStateHolder.value = value}

    fun updatePadding(start: Int, bottom: Int, height: Int) {
        paddingState = PaddingState(start, bottom, height)
    }

    data class PaddingState(
        val start: Int,
        val bottom: Int,
        val height: Int
    )

    //지도 위치마다 위치 정보를 조회하고, 시작 위치면 전달받은 이름과 주소를 쓴다
    init {
        viewModelScope.launch {
            // The start point is emitted before collecting begins, so the first lookup is always
            // for it.
            mapLocationFlow.emit(startLocation)
            mapLocationFlow
                .filterNotNull()
                .map { location ->
                    getLocationInfoUseCase.getLocation(location)
                }
                .filterNotNull()
                .collectLatest { containInfo ->
                    Timber.e("ezra, searchByLocation : ${startLocation}, ${containInfo.wgs84}")
                    // The given name and address replace the response's only when the result
                    // equals the start point and both are present. The place keeps its other
                    // fields, the address is typed ROAD, and region and coordinates come from the
                    // response.
                    locationInfo = if (startLocation == containInfo.wgs84 && startName != null && startAddress != null) {
                        Timber.e("ezra, api 응답 무시")
                        Location2(
                            containInfo.place?.copy(name = startName),
                            Location2.Address(startAddress, Location2.Address.AddressType.ROAD),
                            containInfo.region,
                            containInfo.wgs84
                        )
                    } else {
                        Timber.e("ezra, api 응답 표시")
                        containInfo
                    }
                }
        }
    }

    data class UiState(val isPortrait: Boolean, val bottomSheetHeightPx: Int)
}
