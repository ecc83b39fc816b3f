package paymentdialog.v2.composable

import androidx.compose.foundation.Canvas
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.unit.dp

/**
 * One dashed line along the longer side of its bounds, as thick as the shorter side: a vertical
 * divider when the modifier makes it taller than wide (as between a coupon's name and amount).
 */
@Composable
fun DashedSingleLine(modifier: Modifier = Modifier, color: Color) {
    Canvas(modifier = modifier) {
        val vertical = size.height >= size.width
        drawLine(
            color = color,
            start = if (vertical) Offset(size.width / 2, 0f) else Offset(0f, size.height / 2),
            end = if (vertical) Offset(size.width / 2, size.height) else Offset(size.width, size.height / 2),
            strokeWidth = if (vertical) size.width else size.height,
            pathEffect = PathEffect.dashPathEffect(floatArrayOf(3.dp.toPx(), 3.dp.toPx()), 0f),
        )
    }
}
