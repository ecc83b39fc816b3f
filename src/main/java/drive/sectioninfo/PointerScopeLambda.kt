/*
 * Calls the callback currently held in State once for each pointer event, and keeps looping until
 * the enclosing coroutine is cancelled.
 */
package drive.sectioninfo

import androidx.compose.runtime.State
import androidx.compose.ui.input.pointer.PointerInputScope

private class PointerScopeLambda(
    private val callback: State<() -> Unit>,
) : suspend (PointerInputScope) -> Unit {
    override suspend fun invoke(scope: PointerInputScope) {
        scope.awaitPointerEventScope {
            while (true) {
                awaitPointerEvent()
                callback.value()
            }
        }
    }
}
