/*
 * Recomputes the renderer's floor state away from the caller's context, then reports two indices
 * and the label to a callback. notifyChange runs FloorIndexResolver.resolve on the scratch
 * dispatcher and waits for it before invoking the callback.
 */
package app.map.render

import app.dispatch.DispatcherPools
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

class FloorChangeNotifier(
    private val callback: (Int, Int, String) -> Unit,
    private val view: MapRenderer
) {
    suspend fun notifyChange() {
        val dispatcher = CoroutineScope(DispatcherPools.SchedulerDispatchers.scratchDispatcher)
        withContext(dispatcher.coroutineContext) {
            FloorIndexResolver(view).resolve()
        }
        callback(view.lastIndex, view.selectedIndex, view.label)
    }

    class FloorIndexResolver(
        private val view: MapRenderer
    ) {
        suspend fun resolve() {
            var matched = false
            val currentFloor = view.selectedIndex
            // A negative selectedIndex skips the lookup and leaves lastState untouched.
            val placeInfo = if (currentFloor > -0x1) {
                view.itemRenderer?.getPlaceInfo(currentFloor)?.second?.second
            } else {
                null
            }

            // The loop never exits early, so if several floors share the label, the last one's
            // refIdx wins. For example, label "1F" matching floors with refIdx 3 and then 5 leaves
            // 5.
            placeInfo?.let { floors ->
                floors.forEach { floor ->
                    if (floor.floorName == view.label) {
                        matched = true
                        view.lastState = floor.refIdx
                    }
                }
            }

            // No floor of the current place matches the label: reset the state
            if (currentFloor > -0x1 && !matched) {
                view.lastState = -0x1
            }
        }
    }
}
