/*
 * Builds a clip outline: a rounded rectangle anchored at the origin and sized by the fixed
 * cutSize, with a separate circular radius for each corner, and each Dp converted to pixels with
 * the density passed in. equals and hashCode cover all five constructor values, so two shapes
 * built from the same size and radii are equal.
 */
package app.drive.highway

import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection
import app.toast.toPx

internal class CornerRadiusShape(
  private val cutSize: Size,
  private val topLeft: Dp,
  private val topRight: Dp,
  private val bottomLeft: Dp,
  private val bottomRight: Dp,
) : Shape {
  // The outline is laid out on cutSize, not on the size given by the layout.
  override fun createOutline(
    size: Size,
    layoutDirection: LayoutDirection,
    density: Density,
  ): Outline {
    val path = Path()
    // Example: a cutSize of 300 by 120 px gives a rectangle from (0,0) to (300,120), whatever size
    // the caller passes in.
    val width = cutSize.width
    val height = cutSize.height
    // RoundRect takes its corners clockwise from top-left, so bottomRight is passed before
    // bottomLeft here.
    path.addRoundRect(
      RoundRect(
        0.0f, 0.0f, width, height,
        CornerRadius(topLeft.toPx(density), topLeft.toPx(density)),
        CornerRadius(topRight.toPx(density), topRight.toPx(density)),
        CornerRadius(bottomRight.toPx(density), bottomRight.toPx(density)),
        CornerRadius(bottomLeft.toPx(density), bottomLeft.toPx(density))
      )
    )
    path.close()
    return Outline.Generic(path)
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is CornerRadiusShape) return false
    if (cutSize != other.cutSize) return false
    if (topLeft != other.topLeft) return false
    if (topRight != other.topRight) return false
    if (bottomLeft != other.bottomLeft) return false
    if (bottomRight != other.bottomRight) return false
    return true
  }

  override fun hashCode(): Int {
    // A 31-based fold over the same fields that equals checks, so equal shapes always hash alike.
    var result = cutSize.hashCode()
    result = 31 * result + topLeft.hashCode()
    result = 31 * result + topRight.hashCode()
    result = 31 * result + bottomLeft.hashCode()
    result = 31 * result + bottomRight.hashCode()
    return result
  }
}
