/*
 * Writes each size it is called with into the given MutableState; the collapsed branch passes it
 * to onSizeChanged.
 */
package app.drive.highway

import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.IntSize

internal class CollapsedSizeStateLambda(
  private val sizeState: MutableState<IntSize>
) : (IntSize) -> Unit {
  override fun invoke(intSize: IntSize) {
    sizeState.value = intSize
  }
}
