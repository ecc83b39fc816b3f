package app.route.result

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.map.place.MapViewModel
import app.map.state.MapUiState
import app.routeresult.viewmodel.RouteResultViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import map.camera.MapEvent
import map.model.MapCameraState
import org.koin.androidx.viewmodel.ext.android.viewModel

class RouteResultFragment : Fragment() {
    private val routeResultViewModel: RouteResultViewModel by viewModel()

    private fun applyMapState(mapViewModel: MapViewModel) {
        // Uses the view's lifecycle, not the fragment's, so collection stops when the view is
        // destroyed. viewLifecycleOwner throws if no view exists, so call this only between
        // onCreateView and onDestroyView.
        viewLifecycleOwner.lifecycleScope.launch {
            // Collectors are cancelled on STOPPED and relaunched on each STARTED, so no panel is
            // updated while the screen is hidden.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Each collect helper launches its own child coroutine, so the four streams run
                // side by side and none blocks the others.
                collectMapEvents(this, mapViewModel.mapCallbackEvent)
                collectTrackingMode(this, mapViewModel.mapUiState)
                collectMapRotation(this, mapViewModel.mapCameraState)
                collectCompassVisible(this, mapViewModel.compassVisible)
            }
        }
    }

    private fun collectCompassVisible(scope: CoroutineScope, compassVisible: Flow<Boolean>) {
        scope.launch {
            // The values are collected but not used.
            compassVisible.collect { }
        }
    }

    private fun collectMapEvents(scope: CoroutineScope, events: Flow<MapEvent>) {
        scope.launch {
            // Events are handled one at a time in arrival order. MapZoomChanged is received but
            // ignored.
            events.collect { event ->
                when (event) {
                    is MapEvent.MapZoomChanged -> Unit
                    is MapEvent.InfoWindowClick -> handleInfoWindowClick(event)
                    is MapEvent.MapLongClick -> handleMapLongClick(event)
                    is MapEvent.MapResized -> handleMapResized(event)
                    is MapEvent.MapMoveStart -> handleMapMoveStart(event)
                    is MapEvent.LabelClick -> handleLabelClick(event)
                    is MapEvent.CameraMoveEnd -> handleCameraMoveEnd(event)
                    is MapEvent.AlreadySentResponse -> handleAlreadySentResponse(event)
                    is MapEvent.TerrainClick -> handleTerrainClick(event)
                    is MapEvent.LabelClick -> handleLabelClick(event)
                }
            }
        }
    }

    private fun collectMapRotation(scope: CoroutineScope, mapCameraState: Flow<MapCameraState>) {
        scope.launch {
            // distinctUntilChanged skips camera updates that leave rotation unchanged, such as
            // pans and zooms.
            mapCameraState
                .map { it.rotation }
                .distinctUntilChanged()
                .collect { angle ->
                    tripPanel.mapViewEvent.onMapRadiusChanged(angle.value)
                    cardPanel.mapViewEvent.onMapRadiusChanged(angle.value)
                    mapViewPanel.mapViewEvent.onMapRadiusChanged(angle.value)
                }
        }
    }

    private fun collectTrackingMode(scope: CoroutineScope, flow: Flow<MapUiState>) {
        scope.launch {
            // Panels are told only when the tracking mode actually changes, not on every other UI
            // state update.
            flow.map { it.trackingMode }
                .distinctUntilChanged().collect { trackingMode ->
                    tripPanel.mapViewEvent.onChangeTrackingMode(trackingMode)
                    cardPanel.mapViewEvent.onChangeTrackingMode(trackingMode)
                    mapViewPanel.mapViewEvent.onChangeTrackingMode(trackingMode)
                }
        }
    }
}
