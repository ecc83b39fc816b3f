/*
 * A pointer-input block that returns at once and handles no pointer events.
 */
package drive.sectioninfo

import androidx.compose.ui.input.pointer.PointerInputScope

private class EmptyPointerScopeLambda : suspend (PointerInputScope) -> Unit {
    override suspend fun invoke(scope: PointerInputScope) {}
}
