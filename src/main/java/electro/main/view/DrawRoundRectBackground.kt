/*
 * Fills a gray rounded rectangle with 4 dp corners as a background.
 */
package electro.main.view

import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.dp
import app.design.typography.DesignColorPalette

private object DrawRoundRectBackground : Function1<DrawScope, Unit> {
    override fun invoke(drawScope: DrawScope) {
        // No size is passed, so drawRoundRect uses its default of the area size minus topLeft. The
        // 4 dp offset therefore insets only the top and left edges, and the right and bottom stay
        // flush.
        drawScope.drawRoundRect(
            color = DesignColorPalette.gray_n6,
            topLeft = Offset(
                with(drawScope) { 4.dp.toPx() },
                with(drawScope) { 4.dp.toPx() },
            ),
            cornerRadius = CornerRadius(with(drawScope) { 4.dp.toPx() }),
        )
    }
}
