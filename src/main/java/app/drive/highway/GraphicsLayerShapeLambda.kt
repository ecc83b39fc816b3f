/*
 * Graphics layer block that clips content to a CornerRadiusShape. Its size comes from the current
 * values of the two Float animations, its right corners from the two Dp states, and both left
 * corners stay at 8 dp. The values are read each time the block runs.
 */
package app.drive.highway

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

internal class GraphicsLayerShapeLambda(
  private val width: Animatable<Float, AnimationVector1D>,
  private val height: Animatable<Float, AnimationVector1D>,
  private val topRight: State<Dp>,
  private val bottomRight: State<Dp>,
) : (GraphicsLayerScope) -> Unit {
  override fun invoke(graphicsLayerScope: GraphicsLayerScope) {
    // Without clip set to true, the shape would only shape shadows and would not cut the drawn
    // content.
    graphicsLayerScope.clip = true
    graphicsLayerScope.shape = CornerRadiusShape(
      Size(width.value, height.value),
      8.dp,
      topRight.value,
      8.dp,
      bottomRight.value
    )
  }
}
