/*
 * Drives a map screen. Marker state and camera state live in two state flows for the view to
 * render, while one-off camera commands go out through a shared flow the view collects. Command
 * methods launch in viewModelScope to emit, whereas the update methods only rewrite state. Station
 * markers are rebuilt from the given stations, and the search marker is swapped only when its id
 * changes.
 */
package app.electro.search

import androidx.lifecycle.viewModelScope
import app.bootstrap.AppHolder
import app.checkpoint.ElectroMainStation
import app.config.server.GeoPoint
import app.context.ContextManager
import map.model.Angle
import app.search.SearchLocation
import app.util2.CoordinateConverter
import com.brisavik.navi.vertical.electro.presentation.base.BaseElectroViewModel
import obvator.ObvaTorUiState
import obvator.ElectroSearchMarker
import obvator.EvbeLioMarker
import kotlin.time.Duration
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import map.camera.CameraCommand
import map.model.CameraPadding
import map.model.MapCameraState
import map.model.MapPlaceInfo
import mapplace.toMapPlaceInfo

class MapViewModel(
    private val contextManager: ContextManager,
) : BaseElectroViewModel() {

    private val mutableMapUiState = MutableStateFlow(ObvaTorUiState())
    internal val mapUiState = mutableMapUiState.asStateFlow()

    private val mutableMapCameraState = MutableStateFlow(MapCameraState())
    val mapCameraState = mutableMapCameraState.asStateFlow()

    /**
     * With no replay or buffer, a command emitted while nothing collects is dropped, and emit
     * suspends until active collectors take it.
     */
    val mapCameraEvent = MutableSharedFlow<CameraCommand>()
    /**
     * Each call launches its own coroutine, so callers return before the command is delivered.
     */
    private fun emitEvent(event: CameraCommand) = viewModelScope.launch {
        mapCameraEvent.emit(event)
    }

    // 같은 id 의 마커는 첫 번째 것만 남긴다.
    private fun applyStationMarkerFilter(filter: (List<EvbeLioMarker>) -> List<EvbeLioMarker>) {
        // Runs the filter on the current markers, then keeps the first marker per id, so ids [7,
        // 3, 7] become [7, 3].
        mutableMapUiState.update { state ->
            state.copy(stationMarkers = filter(state.stationMarkers).distinctBy { it.id })
        }
    }

    fun clearMarkers() {
        mutableMapUiState.update {
            it.copy(searchMarker = null, stationMarkers = emptyList(), infoWindows = emptyList())
        }
    }

    /**
     * Null arguments are forwarded unchanged inside the Move command.
     */
    fun moveCamera(
        pos: GeoPoint? = null,
        rotation: Angle? = null,
        tilt: Angle? = null,
        zoomLevel: Int? = null,
        isAnimate: Boolean = false,
        duration: Duration = CameraCommand.ANIMATE_DEFAULT_DURATION,
    ) {
        emitEvent(
            CameraCommand.Move(
                pos = pos,
                rotation = rotation,
                tilt = tilt,
                zoomLevel = zoomLevel,
                isAnimate = isAnimate,
                duration = duration,
            )
        )
    }

    /**
     * The point goes to moveCamera even when null, unlike updateCurrentLocationMarker. Stop is
     * emitted here, while the Move goes out from a coroutine launched by emitEvent.
     */
    fun moveCameraToCurrentLocation(isAnimate: Boolean = true) = viewModelScope.launch {
        val pos = AppHolder.delegate.location.currentGpsPoint()
        moveCamera(pos = pos, isAnimate = isAnimate)
        mapCameraEvent.emit(CameraCommand.Stop)
    }

    /**
     * Only sends a command; the padding held in mapCameraState changes separately through
     * updateMapCameraPadding.
     */
    fun setMapPadding(left: Int, top: Int, right: Int, bottom: Int) {
        emitEvent(CameraCommand.SetMapPadding(CameraPadding(left, top, right, bottom)))
    }

    fun updateCurrentLocationMarker(
        rotation: Angle? = null,
        isAnimate: Boolean = false,
        duration: Duration = CameraCommand.ANIMATE_DEFAULT_DURATION,
    ) =
        viewModelScope.launch {
            // Without a GPS point no command is emitted.
            val pos = AppHolder.delegate.location.currentGpsPoint() ?: return@launch
            mapCameraEvent.emit(
                CameraCommand.MoveCurrentLocationMarker(
                    pos = pos,
                    rotation = rotation,
                    isAnimate = isAnimate,
                    duration = duration,
                )
            )
        }

    /**
     * CameraPadding
     * 카메라 padding 값을 업데이트 한다.
     */
    fun updateMapCameraPadding(cameraPadding: CameraPadding) {
        mutableMapCameraState.update {
            it.copy(padding = cameraPadding)
        }
    }


    /**
     * MapCameraState
     * 카메라 변화값 업데이트 한다.
     */
    fun updateMapCameraState(cameraState: MapCameraState) {
        // Replaces the whole state, so a padding set earlier through updateMapCameraPadding is
        // overwritten by the padding in cameraState.
        mutableMapCameraState.update {
            cameraState
        }
    }

    fun updateSearchMarker(searchLocation: SearchLocation) {
        // Locations without a name leave the current search marker in place.
        if (searchLocation.name == null) return

        val katec = CoordinateConverter.toKatec(searchLocation.wgs84)
        val mapPlaceInfo = MapPlaceInfo(name = "", x = katec.x, y = katec.y)

        val searchMarker = ElectroSearchMarker(mapPlaceInfo)
        mutableMapUiState.update { oldState ->
            var newState = oldState
            // With equal ids the old state is returned as is, so collectors see no new value.
            if (oldState.searchMarker?.id != searchMarker.id) {
                newState = newState.copy(searchMarker = searchMarker)
            }

            newState
        }
    }

    fun updateStationMarkers(stations: List<ElectroMainStation>) {
        // The filter ignores the current list, so earlier station markers are replaced rather than
        // merged. Focus comes from the wrapper, and the other flags come from its station.
        applyStationMarkerFilter {
            stations.map { mainStation ->
                mainStation.station.let { station ->
                    EvbeLioMarker(
                        mapPlaceInfo = station.toMapPlaceInfo(),
                        station = station,
                        isFocused = mainStation.focused,
                        isNaviPay = station.naviPay,
                        isLiveStation = station.isLiveStation,
                        chargerAvailable = station.chargerAvailable,
                        pinTag = station.pinTag,
                    )
                }
            }
        }
    }
}
