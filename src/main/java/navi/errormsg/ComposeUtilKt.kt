/*
 * Classifies an area as COMPACT, PORTRAIT or LANDSCAPE from its width and height. The composable
 * overload converts pixel sizes to dp with the current density and uses fixed 600dp and 460dp
 * limits. The plain overload compares raw numbers with caller-given limits, so all four values
 * must share one unit.
 */
package navi.errormsg

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.guidance.image.UiMode

@Composable
fun getUiMode(
    width: Float,
    height: Float,
): UiMode {
    return run {
        val maxWidthDp = toDp(width)
        val maxHeightDp = toDp(height)
        val minDpLandScape = 600.dp  //宽度超过600dp时,宽大于高则为landscape,否则为portrait
        val minDpCompact = 460.dp  //当宽度不超过600dp,若高度不超过460dp,则为compact,否则为portrait
        val COMPACT_MAX_HEIGHT: Dp = minDpCompact
        val LANDSCAPE_MIN_WIDTH: Dp = minDpLandScape
        // Both limits are inclusive: 600dp wide and 460dp high gives COMPACT.
        if (maxWidthDp <= LANDSCAPE_MIN_WIDTH) {
            if (maxHeightDp <= COMPACT_MAX_HEIGHT) {
                UiMode.COMPACT
            } else {
                UiMode.PORTRAIT
            }
        } else {
            // A square wider than 600dp counts as PORTRAIT.
            if (maxWidthDp <= maxHeightDp) {
                UiMode.PORTRAIT
            } else {
                UiMode.LANDSCAPE
            }
        }
    }
}

@Composable
fun toDp(value: Float, scale: Float = 1F): Dp = value.toDp(LocalDensity.current, scale)

/**
 * Converts pixels to dp, then multiplies by scale; 1200px at density 2 gives 600dp.
 */
fun Float.toDp(density: Density, scale: Float = 1F): Dp = with(density) { this@toDp.toDp() } * scale

fun getUiMode(
    width: Float,
    height: Float,
    landScapeMinWidth: Float,
    compactMaxHeight: Float,
): UiMode {
    return if (width <= landScapeMinWidth) {
        if (height <= compactMaxHeight) UiMode.COMPACT else UiMode.PORTRAIT
    } else {
        if (width > height) UiMode.LANDSCAPE else UiMode.PORTRAIT
    }
}
