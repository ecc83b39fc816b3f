/*
 * Shows the fin sign image, animated in and out by the state holder's visibility flag, and reports
 * the box's measured size back to that holder in dp. The image size comes from a scale chosen by
 * compact layout and low-vision mode. Orientation picks both the animation and the end padding.
 */
package drive.view.fin

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import app.bottomsheet.LocalDriveUIMode
import app.guidance.image.UiMode
import app.navigation.drawable.LaneSignDrawableIds
import app.toast.toDp
import navi.drive.sign.SignStateHolder

@Composable
fun FinScreen(
    modifier: Modifier = Modifier,
    signStateHolder: SignStateHolder
) {
    val density = LocalDensity.current //dp로 변환
    val isCompactMode = LocalDriveUIMode.current == UiMode.COMPACT
    val isPortrait = LocalDriveUIMode.current.isPortrait //portraitMode면 fin이 가로로 슬라이드돼야 함
    // Compact multiplies by 0.8 and low vision by 1.1, so compact plus low vision gives 0.88,
    // compact alone 0.8, low vision alone 1.1, and neither 1.
    val scale = if (!signStateHolder.isLowVision.value) { //저시력 모드
        if (isCompactMode) 0.8f else 1f
    } else {
        if (isCompactMode) (1.1f * 0.8f) else 1.1f
    }

    // Pixel sizes from layout are converted with the current density so that finWidth and
    // finHeight hold dp values.
    val onFinSizeChanged: (IntSize) -> Unit = { size ->
        signStateHolder.finWidth.value = size.width.toDp(density)
        signStateHolder.finHeight.value = size.height.toDp(density)
    }

    Box(
        modifier = modifier.onSizeChanged(onFinSizeChanged),
        contentAlignment = Alignment.TopStart
    ) {
        AnimatedVisibility(
            visible = signStateHolder.isVisibleFin.value,
            enter = if (isPortrait) fadeIn(animationSpec = tween(300)) + slideInHorizontally(animationSpec = tween(300)) else  fadeIn(animationSpec = tween(300)),
            exit = if (isPortrait) fadeOut(animationSpec = tween(300)) + slideOutHorizontally(animationSpec = tween(300)) else fadeOut(animationSpec = tween(300))
        ) {
            val fin = ImageVector.vectorResource(LaneSignDrawableIds.img_sign_fin)
            // Width and height follow the vector's default size times scale, so a 50 dp default at
            // 0.88 draws 44 dp; outside portrait, 15 dp of end padding is added.
            Image(
                modifier = Modifier
                    .padding(end = if (isPortrait) 0.dp else 15.dp)
                    .width(fin.defaultWidth.times(scale))
                    .height(fin.defaultHeight.times(scale)),
                imageVector = fin,
                contentDescription = "fin",
            )
        }
    }
}
