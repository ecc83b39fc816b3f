/*
 * Returns the Animatable's current value as a new IntOffset on every call, so each read follows
 * the running animation.
 */
package app.drive.highway

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector2D
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset

internal class OffsetFromStateLambda(
  private val offset: Animatable<IntOffset, AnimationVector2D>
) : (Density) -> IntOffset {
  override fun invoke(density: Density): IntOffset = IntOffset(
    x = offset.value.x,
    y = offset.value.y
  )
}
