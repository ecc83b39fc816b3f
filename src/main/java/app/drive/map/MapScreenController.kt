package app.drive.map

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import app.map.MapComponent
import app.map.MapLocation
import app.map.MapSetting
import app.map.MapState

class MapScreenController {

    // Pushes the component and setting of every successful map state into the controller.
    fun bind(
        scope: CoroutineScope,
        mapController: MapController,
        stateFlow: Flow<MapState>
    ) {
        // Each launchIn starts its own collection of stateFlow, so the component and setting
        // chains run apart from each other and both stop when the scope is cancelled.
        mapComponentFlow(stateFlow)
            .filterIsInstance<MapComponent.Data>()
            .onEach(mapController::setMapComponent)
            .launchIn(scope)

        mapSettingFlow(stateFlow)
            .onEach(mapController::setMapSetting)
            .launchIn(scope)
    }

    fun mapLocationFlow(stateFlow: Flow<MapState>): Flow<MapLocation> =
        LocationFlow(
            StateDataFlow(stateFlow)
        )

    /**
     * A switch back to false is never emitted, and an upstream of only false values emits nothing.
     */
    fun enabledFlow(upstream: Flow<Boolean>): Flow<Boolean> = EnabledFlow(upstream)

    private fun mapComponentFlow(stateFlow: Flow<MapState>): Flow<MapComponent> =
        ComponentFlow(
            StateDataFlow(stateFlow)
        )

    private fun mapSettingFlow(stateFlow: Flow<MapState>): Flow<MapSetting.Data> =
        MapSettingDataFlow(
            SettingFlow(
                StateDataFlow(stateFlow)
            )
        )

    /**
     * Emits the component of every success state, Data or not; the filter down to
     * MapComponent.Data happens in bind.
     */
    private class ComponentFlow<F : Flow<MapState.Success>>(
        private val upstream: F
    ) : Flow<MapComponent> {
        override suspend fun collect(collector: FlowCollector<MapComponent>) {
            upstream.collect {
                collector.emit(
                    value = it.mapComponent
                )
            }
        }
    }

    // Lets only `true` values through.
    private class EnabledFlow<F : Flow<Boolean>>(
        private val upstream: F
    ) : Flow<Boolean> {
        override suspend fun collect(collector: FlowCollector<Boolean>) {
            upstream.collect {
                if (it) {
                    collector.emit(
                        value = it
                    )
                }
            }
        }
    }

    internal class SettingFlow<F : Flow<MapState.Success>>(
        private val upstream: F
    ) : Flow<MapSetting> {
        override suspend fun collect(collector: FlowCollector<MapSetting>) {
            upstream.collect {
                collector.emit(
                    value = it.mapSetting
                )
            }
        }
    }

    /**
     * Every state that is not MapState.Success is dropped here, so the flows built on this one
     * never see other states.
     */
    internal class StateDataFlow<F : Flow<MapState>>(
        private val upstream: F
    ) : Flow<MapState.Success> {
        override suspend fun collect(collector: FlowCollector<MapState.Success>) {
            upstream.collect {
                if (it is MapState.Success) {
                    collector.emit(
                        value = it
                    )
                }
            }
        }
    }

    // Skips states without a location.
    private class LocationFlow<F : Flow<MapState.Success>>(
        private val upstream: F
    ) : Flow<MapLocation> {
        /**
         * `return@collect` leaves only this lambda, so a state with a null location is skipped and
         * collection goes on with the next state.
         */
        override suspend fun collect(collector: FlowCollector<MapLocation>) = upstream.collect {
            collector.emit(
                value = it.mapLocation
                    ?: return@collect
            )
        }
    }

    /**
     * Non-Data settings are dropped, so setMapSetting only ever receives MapSetting.Data.
     */
    private class MapSettingDataFlow<F : Flow<MapSetting>>(
        private val upstream: F
    ) : Flow<MapSetting.Data> {
        override suspend fun collect(collector: FlowCollector<MapSetting.Data>) = upstream.collect {
            if (it is MapSetting.Data) {
                collector.emit(
                    value = it
                )
            }
        }
    }
}
