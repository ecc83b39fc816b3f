/*
 * Writes each size it receives into the given MutableState; the expanded branch passes it to
 * onSizeChanged.
 */
package app.drive.highway

import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.IntSize

internal class ExpandedSizeStateLambda(
  private val sizeState: MutableState<IntSize>
) : (IntSize) -> Unit {
  override fun invoke(intSize: IntSize) {
    sizeState.value = intSize
  }
}
