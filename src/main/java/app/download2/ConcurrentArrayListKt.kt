/*
 * Actor coroutine that owns bodyObj and applies queued WorkPoolItem operations one at a time, in
 * arrival order. Callers reach the data only through the channel and read each result from the
 * item's response.
 */
package app.download2

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.channels.actor

@Suppress("UNCHECKED_CAST")
fun <T, A> CoroutineScope.arrayListActor(): SendChannel<WorkPoolItem<T, A>> = actor<WorkPoolItem<T, A>> {
    for (action in channel) {

        when (action.workType) {
            0 -> { //copy
                action.response?.complete(action.bodyObj.clone() as A)
            }

            1 -> { //add, skipped when already present
                var added = false
                if (action.obj != null) {
                    // contains is checked first, so a duplicate answers true without being added
                    // again, while a null obj answers false.
                    added = action.bodyObj.contains(action.obj as T) || action.bodyObj.add(action.obj as T)
                }
                action.response?.complete(added as A)
            }

            2 -> { //會影響順序的add
                var added = false
                if (action.obj != null) {
                    // obj must be a Pair holding the target index and the element.
                    val pair = action.obj as Pair<Int, T>
                    action.bodyObj.add(pair.first, pair.second)
                    added = true
                }
                action.response?.complete(added as A)
            }

            3 -> { //remove
                action.response?.complete((action.obj != null && action.bodyObj.remove(action.obj as T)) as A)
            }

            4 -> {
                // obj is the index, and the response carries the element that was removed.
                action.response?.complete(action.bodyObj.removeAt(action.obj as Int) as A)
            }

            5 -> {//clear
                action.bodyObj.clear()
                action.response?.complete(true as A)
            }
        }
    }
}
