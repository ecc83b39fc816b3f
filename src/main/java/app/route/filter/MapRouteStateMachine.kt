/*
 * Keeps a stack of MapSheetState values for the route-result bottom sheet and publishes its top
 * entry to observers. Public actions reshape the stack through the private push helpers, and most
 * of them then call emitRouteResult. emitRouteResult updates the current-state flow. It also
 * updates the previous-state flow, but only when the state's class changes. An empty stack reads
 * as FinishState, and clear resets both flows and the stack.
 */
package app.route.filter

import app.mapstate.MapSheetState
import app.mapstate.MapSheetState.DestinationSearchState
import app.mapstate.MapSheetState.DestinationSearchState.DestinationSearchDefaultState
import app.mapstate.MapSheetState.DestinationSearchState.DestinationSearchPickingState
import app.mapstate.MapSheetState.GridState
import app.mapstate.MapSheetState.MapState
import app.mapstate.MapSheetState.MapState.MapDefaultState
import app.mapstate.MapSheetState.MapState.MapPanningState
import app.mapstate.MapSheetState.MapState.MapPickingState
import app.mapstate.MapSheetState.SectionInfoState
import app.mapstate.MapSheetState.SectionInfoState.SectionInfoDefaultState
import app.mapstate.MapSheetState.SectionInfoState.SectionInfoPickingState
import app.mapstate.isDefault
import app.mapstate.isDestinationSearch
import app.mapstate.isGrid
import app.mapstate.isMap
import app.mapstate.isPanning
import app.mapstate.isPicking
import app.mapstate.isSectionInfo
import app.route4.RouteResultBottomSheet
import java.util.Stack
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.filterNotNull
import map.camera.MapEvent

class MapRouteStateMachine {
    /**
     * Starts at null, and the filtered flow below drops null, so collectors see nothing until the
     * first emit and nothing after clear.
     */
    private val routeResultSource =
        MutableStateFlow<MapSheetState?>(null)
    private val routeResultFlow = routeResultSource.asSharedFlow().filterNotNull()

    private val prevRouteResultSource =
        MutableStateFlow<MapSheetState?>(null)
    private val prevRouteResultFlow = prevRouteResultSource.asStateFlow()

    private val stateStack = Stack<MapSheetState>()

    /**
     * Used for every state that is not picking, panning or finish. Section info pops down to the
     * nearest map or grid entry, emptying the stack if there is none. Destination search stacks on
     * top of whatever is there. Anything else clears the stack and becomes its only entry. For
     * example, [MapDefault, MapPanning] plus SectionInfoDefault gives [MapDefault,
     * SectionInfoDefault].
     */
    private fun pushSectionState(state: MapSheetState) {
        if (state.isSectionInfo()) {
            // Section info sits on top of the nearest map or grid state
            while (stateStack.isNotEmpty()) {
                val top = stateStack.peek()
                if (top.isMap() || top.isGrid()) {
                    break
                }
                stateStack.pop()
            }
        } else if (!state.isDestinationSearch()) {
            stateStack.clear()
        }
        stateStack.push(state)
    }

    /**
     * Drops entries until a default state is on top, so panning never stacks: [MapDefault,
     * MapPicking] plus MapPanning becomes [MapDefault, MapPanning]. If there is no default entry,
     * the stack empties first.
     */
    private fun pushPanningState(state: MapSheetState) {
        while (stateStack.isNotEmpty()) {
            if (stateStack.peek().isDefault()) {
                break
            }
            stateStack.pop()
        }
        stateStack.push(state)
    }

    /**
     * Keeps a default or panning entry beneath the new picking state and replaces any earlier
     * picking entry: [MapDefault, MapPanning, MapPicking(a)] plus MapPicking(b) becomes
     * [MapDefault, MapPanning, MapPicking(b)].
     */
    private fun pushPickingState(state: MapSheetState) {
        while (stateStack.isNotEmpty()) {
            val top = stateStack.peek()
            if (top.isDefault() || top.isPanning()) {
                break
            }
            stateStack.pop()
        }
        stateStack.push(state)
    }

    private fun emitRouteResult(newValue: MapSheetState) {
        val oldValue = routeResultSource.value
        // Compares classes, not values, so moving from one picking state to another with different
        // data leaves the previous-state flow unchanged. A null old value always counts as a
        // change.
        if (newValue::class.java != oldValue?.javaClass) {
            prevRouteResultSource.value = oldValue
        }
        routeResultSource.value = newValue
    }

    fun clear() {
        routeResultSource.value = null
        prevRouteResultSource.value = null
        stateStack.clear()
    }

    /**
     * Moves to the default state of the current family. A finish state, or any state outside the
     * four families, returns without pushing or emitting.
     */
    fun default() {
        val next = when (getCurrentState()) {
            is MapState -> MapState.MapDefaultState
            is GridState -> GridState
            is SectionInfoState -> SectionInfoState.SectionInfoDefaultState
            is DestinationSearchState -> DestinationSearchState.DestinationSearchDefaultState
            else -> return
        }
        push(next)
    }

    fun getCurrentState(): MapSheetState {
        if (stateStack.isEmpty()) return MapSheetState.FinishState
        return stateStack.peek()
    }

    fun getPrevRouteResultState(): StateFlow<MapSheetState?> {
        return prevRouteResultFlow
    }

    fun getRouteResultState(): Flow<MapSheetState> {
        return routeResultFlow
    }

    fun mapClick() {
        val currentState = getCurrentState()
        if (currentState is MapPanningState) {
            onBackPress()
        } else if (currentState.isPicking()) {
            if (currentState.isMap()) {
                // This is the entry directly below the picking state, or null when picking is the
                // only entry.
                val prevState = stateStack.getOrNull(stateStack.lastIndex - 1)
                // If MapDefault is below, the picking entry is popped back to it. A lone picking
                // entry is replaced by MapDefaultState, which clears the stack. Any other entry
                // below leads to pushPanningState collapsing the stack to [..., default,
                // MapPanning].
                when (prevState) {
                    null -> push(MapDefaultState)
                    is MapDefaultState -> onBackPress()
                    else -> push(MapPanningState)
                }
            } else {
                onBackPress()
            }
        } else {
            panning()
        }
    }

    fun onBackPress() {
        // With one entry or none there is nothing to return to, so FinishState is emitted and the
        // stack is left as it is.
        if (stateStack.size <= 1) {
            emitRouteResult(MapSheetState.FinishState)
        } else {
            // Pops both the top entry and the one below it. Each branch then pushes the new top:
            // either that lower entry again or a replacement default state.
            val pop = stateStack.pop()
            val peek = stateStack.pop()
            try {
                when (pop) {
                    is MapPickingState, is MapPanningState -> stateStack.push(peek)

                    is SectionInfoPickingState -> {
                        stateStack.push(peek)
                    }

                    is SectionInfoDefaultState -> {
                        // Returns to the default of the base the section sat over: MapDefaultState
                        // over a map entry, GridState otherwise.
                        stateStack.push(if (peek.isMap()) MapState.MapDefaultState else GridState)
                    }

                    is DestinationSearchPickingState -> {
                        stateStack.push(MapDefaultState)
                    }

                    is DestinationSearchDefaultState -> {
                        stateStack.push(MapDefaultState)
                    }

                    else -> throw Exception("발생할 수 없는 상태")
                }
                // Any other popped state throws. The catch then emits FinishState, with both
                // popped entries left off the stack.
                emitRouteResult(getCurrentState())
            } catch (e: Exception) {
                emitRouteResult(MapSheetState.FinishState)
            }
        }
    }

    /**
     * Unwinds layered states back to the nearest map or grid entry and emits it. If there is one
     * entry or less, or a map or grid entry is already on top, nothing is emitted. If no map or
     * grid entry exists, the stack ends up empty and FinishState is emitted.
     */
    fun onBackPressUntilMapOrGrid() {
        if (stateStack.size <= 1) return
        val currentState = stateStack.peek()

        if (currentState.isMap() || currentState.isGrid()) return

        while (stateStack.isNotEmpty()) {
            val state = stateStack.peek()
            if (state.isMap() || state.isGrid()) {
                emitRouteResult(state)
                return
            }
            stateStack.pop()
        }
        emitRouteResult(MapSheetState.FinishState)
    }

    fun panning() {
        if (getCurrentState() is MapState) push(MapPanningState)
    }

    /**
     * Wraps the sheet data and map event in the picking variant of the current family. Grid and
     * finish states ignore the call.
     */
    fun picking(
        bottomSheetData: RouteResultBottomSheet,
        mapCallbackEvent: MapEvent
    ) {
        when (getCurrentState()) {
            is MapState -> push(MapState.MapPickingState(bottomSheetData, mapCallbackEvent))
            is SectionInfoState -> push(
                SectionInfoPickingState(
                    bottomSheetData,
                    mapCallbackEvent
                )
            )

            is DestinationSearchState -> push(
                DestinationSearchPickingState(
                    bottomSheetData,
                    mapCallbackEvent
                )
            )

            else -> {}
        }
    }

    /**
     * pushState alone reshapes the stack without emitting, so observers see a change only when it
     * goes through here.
     */
    fun push(state: MapSheetState) {
        pushState(state)
        emitRouteResult(getCurrentState())
    }
    fun pushState(state: MapSheetState) {
        when {
            state.isPicking() -> {
                pushPickingState(state)
            }

            state.isPanning() -> {
                pushPanningState(state)
            }

            state is MapSheetState.FinishState -> {
                stateStack.clear()
                stateStack.push(state)
            }
            else -> {
                pushSectionState(state)
            }
        }
    }

    fun size(): Int {
        return stateStack.size
    }

}
