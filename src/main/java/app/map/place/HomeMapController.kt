package app.map.place

import app.mapengine.MapEngineProxy
import app.kakaomap.MapInitState
import app.map.state.MapUiState
import app.map6.TrackingMode
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import map.model.event.MapCallbackEvent
import map.polyline.Polyline
import map.layer2.MapPlaceItem
import map.model.CameraPadding
import map.model.MapCameraState
import mapitem.MapItem
import route.RoutePoints

class HomeMapController {
    // Passes on only the INITIALIZED state
    class InitStateFlow(private val upstream: Flow<MapInitState>) : Flow<MapInitState> {
        override suspend fun collect(collector: FlowCollector<MapInitState>) {
            // Each collect starts a new collection of upstream and ends or fails when upstream
            // does.
            upstream.collect(InitStateCollector(collector))
        }

        private class InitStateCollector(private val collector: FlowCollector<MapInitState>) : FlowCollector<MapInitState> {
            override suspend fun emit(value: MapInitState) {
                // Every other state is dropped, and a repeated INITIALIZED is passed on each time
                // it arrives.
                if (value == MapInitState.INITIALIZED) collector.emit(value)
            }
        }
    }

    // Passes on only the INITIALIZE_FAIL state
    class InitFailStateFlow(private val upstream: Flow<MapInitState>) : Flow<MapInitState> {
        override suspend fun collect(collector: FlowCollector<MapInitState>) {
            upstream.collect(InitFailStateCollector(collector))
        }

        private class InitFailStateCollector(private val collector: FlowCollector<MapInitState>) : FlowCollector<MapInitState> {
            override suspend fun emit(value: MapInitState) {
                // Other states, INITIALIZED included, are dropped, so a collector waiting only for
                // failure never sees success.
                if (value == MapInitState.INITIALIZE_FAIL) collector.emit(value)
            }
        }
    }

    class PolylinesUpdater(private val receiver: MapEngineProxy) {
        /**
         * The operator invoke lets an instance be called like a function, for example
         * updater(list), and it suspends until the proxy call returns.
         */
        suspend operator fun invoke(polylines: List<Polyline>) {
            receiver.updatePolylines(polylines)
        }
    }

    class MarkersUpdater(private val receiver: MapEngineProxy) {
        suspend operator fun invoke(markers: List<MapPlaceItem>) {
            receiver.updateMarkers(markers)
        }
    }

    class BackgroundMarkersUpdater(private val receiver: MapEngineProxy) {
        suspend operator fun invoke(backgroundMarkers: List<MapPlaceItem>) {
            receiver.updateBackgroundMarkers(backgroundMarkers)
        }
    }

    class TrackingModeUpdater(private val receiver: MapEngineProxy) {
        suspend operator fun invoke(trackingMode: TrackingMode) {
            receiver.updateTrackingMode(trackingMode)
        }
    }

    class CameraStateUpdater(private val receiver: MapViewModel) {
        suspend operator fun invoke(cameraState: MapCameraState) {
            receiver.updateMapCameraState(cameraState)
        }
    }

    class MapCallbackEventHandler(private val receiver: MapViewModel) {
        suspend operator fun invoke(event: MapCallbackEvent) {
            receiver.triggerMapCallbackEvent(event)
        }
    }

    class ShapesFlow(private val upstream: Flow<MapUiState>) : Flow<List<RoutePoints>> {
        override suspend fun collect(collector: FlowCollector<List<RoutePoints>>) {
            upstream.collect(ShapesCollector(collector))
        }

        private class ShapesCollector(private val collector: FlowCollector<List<RoutePoints>>) : FlowCollector<MapUiState> {
            override suspend fun emit(value: MapUiState) {
                // Forwards the shapes of every state, even when they have not changed, so the
                // shapes updater may receive the same list again and again.
                collector.emit(value.shapes)
            }
        }
    }

    class TrackingModeFlow(private val upstream: Flow<MapUiState>) : Flow<TrackingMode> {
        override suspend fun collect(collector: FlowCollector<TrackingMode>) {
            upstream.collect(TrackingModeCollector(collector))
        }

        private class TrackingModeCollector(private val collector: FlowCollector<TrackingMode>) : FlowCollector<MapUiState> {
            override suspend fun emit(value: MapUiState) {
                // One tracking mode per MapUiState, repeats included.
                collector.emit(value.trackingMode)
            }
        }
    }

    class InfoWindowsUpdater(private val receiver: MapEngineProxy) {
        suspend operator fun invoke(mapItems: List<MapItem>) {
            receiver.updateInfoWindows(mapItems)
        }
    }

    class ShapesUpdater(private val receiver: MapEngineProxy) {
        suspend operator fun invoke(shapes: List<RoutePoints>) {
            receiver.updateShapes(shapes)
        }
    }

    class CCTVVisibleCollector(private val collector: FlowCollector<Boolean>) : FlowCollector<MapUiState> {
        override suspend fun emit(value: MapUiState) {
            // One Boolean per MapUiState, with repeats passed on unfiltered.
            collector.emit(value.mapInfoSetting.isCCTVVisible)
        }
    }

    class CameraPaddingUpdater(private val receiver: MapViewModel) {
        suspend operator fun invoke(cameraPadding: CameraPadding) {
            receiver.updateMapCameraPadding(cameraPadding)
        }
    }
}
