/*
 * Supplies a Compose Shape for an anchored tooltip, holding corner radius, anchor size and
 * renbezaAnchorPosition for path building.
 */
package app.tooltip

import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection

class AnchorTooltipShape(
    val cornerRadius: Dp,
    val anchorWidth: Dp,
    val anchorHeight: Dp,
    val renbezaAnchorPosition: TooltipAlignment
) : Shape {
    override fun createOutline(
        size: Size,
        layoutDirection: LayoutDirection,
        density: Density
    ): Outline {
        // The outline is a generic path from buildAnchorTooltipPath, which receives this shape to
        // read its fields.
        return Outline.Generic(
            buildAnchorTooltipPath(
                density,
                size,
                this
            )
        )
    }
}
