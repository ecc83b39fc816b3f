package lane

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.graphics.graphicsLayer
import app.hud.HudHipassLane

/**
 * The hi-pass lanes beside the lane guidance: the HUD's hi-pass lane drawing, scaled from the top
 * start by the lane screen's scale.
 */
@Composable
fun HipassScreen(codes: List<Int>, scale: Float) {
    HudHipassLane(
        modifier = Modifier.graphicsLayer(
            scaleX = scale,
            scaleY = scale,
            transformOrigin = TransformOrigin(0f, 0f)
        ),
        codes = codes
    )
}
