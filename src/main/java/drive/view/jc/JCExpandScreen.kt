/*
 * Shows a junction image in two panels that share one JcStateHolder: a small collapsed thumbnail
 * and an expanded view with a distance progress bar. Each panel writes its measured size in dp
 * back to the holder. Each panel animates in or out when the holder's visibleType equals its own
 * type. Each panel keeps the last Data image in local state, so it can still draw during its exit
 * animation after uiModel turns Empty. The expanded image uses a custom ContentScale that fills
 * the width but caps the height, and the bar animates toward the travelled fraction of the total
 * distance.
 */
package drive.view.jc

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandHorizontally
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkHorizontally
import androidx.compose.animation.shrinkVertically
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.ScaleFactor
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.design.typography.TDesignThemeProvider
import app.drive.model.RemainDistance
import app.navigation9.JunctionState
import drive.viewmodel.DrawableIds
import drive.view.rg.RG2_HEIGHT
import app.bottomsheet.StrokeText
import app.bottomsheet.TextStroke
import app.drive.theme.NaviColors
import app.drive.theme.pretendardFamily
import app.toast.FloatAnimationState
import app.toast.toDp
import app.toast.toPx

@Composable
fun JCCollapseScreen(
    modifier: Modifier,
    jcStateHolder: JcStateHolder,
    onClick: () -> Unit
){
    val density = LocalDensity.current
    // Caches the last bitmap taken from a Data state, so the thumbnail keeps showing while uiModel
    // is Empty, for example while the panel slides out.
    var collapseImage: ImageBitmap? by remember { mutableStateOf(null) }
    // The size is reported even while the panel is hidden, because the Box itself stays in
    // composition and only its content animates.
    Box(modifier = modifier.onSizeChanged {
        jcStateHolder.collapseWidth.value = it.width.toDp(density)
        jcStateHolder.collapseHeight.value = it.height.toDp(density)
    }) {
        // Enter slides in from a full-width offset to the right while it fades and grows from the
        // start edge; exit reverses this. clip = false lets the sliding content draw outside the
        // shrinking bounds.
        AnimatedVisibility(
            visible = jcStateHolder.visibleType.value == JcStateHolder.VisibleType.COLLAPSE,
            enter = fadeIn(animationSpec = tween(300)) +
                slideInHorizontally(animationSpec = tween(300)) { it } +
                expandHorizontally(animationSpec = tween(300), expandFrom = Alignment.Start, clip = false),
            exit = fadeOut(animationSpec = tween(300)) +
                slideOutHorizontally(animationSpec = tween(300)) { it } +
                shrinkHorizontally(animationSpec = tween(300), clip = false)
        ) {
            // The when yields an ImageBitmap or null. Empty falls back to the cached image, and if
            // nothing has been cached yet the result is null and no content is drawn.
            when (val junctionState = jcStateHolder.uiModel.value) {
                is JunctionState.Data -> {
                    // Keyed on jcImage, so the source image is converted only when a new one
                    // arrives, not on every recomposition.
                    val collapseImageBitmap: ImageBitmap = remember(junctionState.jcImage) { junctionState.jcImage.asImageBitmap() }
                    // The cache is written after composition succeeds, which avoids changing state
                    // during composition itself.
                    LaunchedEffect(collapseImageBitmap) {
                        collapseImage = collapseImageBitmap
                    }
                    collapseImageBitmap
                }
                is JunctionState.Empty -> collapseImage
            }?.let { image ->
                JCCollapseContent(modifier = Modifier, image = image, onClick = onClick)
            }
        }
    }
}

@Composable
fun JCExpandScreen(modifier: Modifier, jcStateHolder: JcStateHolder, onClickClose: () -> Unit) {
    val density = LocalDensity.current
    // Holds the most recent Data shown. It starts as Empty, so nothing is drawn until a Data state
    // has been seen once.
    var toShowJc: JunctionState by remember { mutableStateOf<JunctionState>(JunctionState.Empty) }
    Box(modifier = modifier.onSizeChanged {
        jcStateHolder.expandWidth.value = it.width.toDp(density)
        jcStateHolder.expandHeight.value = it.height.toDp(density)
    }) {
        AnimatedVisibility(
            visible = jcStateHolder.visibleType.value == JcStateHolder.VisibleType.EXPAND,
            enter = fadeIn(
                animationSpec = tween(
                    300
                )
            ) + slideInVertically(animationSpec = tween(300)) + expandVertically(
                animationSpec = tween(
                    300
                ),
                clip = false
            ),
            exit = fadeOut(animationSpec = tween(300)) + slideOutVertically(
                animationSpec = tween(
                    300
                )
            ) + shrinkVertically(
                animationSpec = tween(300),
                clip = false
            )
        ) {
            val isNight = jcStateHolder.isNight.value
            // The live Data is preferred. When uiModel is anything else, the cached toShowJc is
            // used, so the image and distances stay frozen during the exit animation.
            val jcShowingValue = jcStateHolder.uiModel.value as? JunctionState.Data ?: toShowJc
            if ((jcShowingValue) is JunctionState.Data) {
                // The bitmap is converted once per source image. This is the same pattern as the
                // collapsed panel.
                val expandImageBitmap = remember (jcShowingValue.jcImage) { jcShowingValue.jcImage.asImageBitmap() }
                JCExpandContent(
                    modifier = Modifier,
                    isNight = isNight,
                    image = expandImageBitmap,
                    totalDistance = jcShowingValue.totalDistance,
                    remainDistance = jcShowingValue.remainDistance,
                    onClick = onClickClose
                )
                // The shown value is stored after composition, which keeps the fallback in line
                // with whatever was last rendered.
                LaunchedEffect(jcShowingValue) {
                    toShowJc = jcShowingValue
                }
            }
        }
    }
}



@Composable
fun PreviewJCProgress() {
    TDesignThemeProvider.TDesignTheme {
    }
}

/**
 * 고속도로 방면 컨텐츠
 *
 * @param image 담을 이미지
 *
 */
@Composable
private fun JCCollapseContent(
    modifier: Modifier = Modifier,
    image: ImageBitmap,
    onClick: () -> Unit
){
    // A fixed 72x60 dp box with rounded left corners. The border uses the same shape as the clip,
    // so the outline follows the corners.
    Box(
        modifier = Modifier
            .clip(shape = RoundedCornerShape(topStart = 8.dp, bottomStart = 8.dp))
            .border(
                width = 1.dp,
                color = NaviColors.navi_black10,
                shape = RoundedCornerShape(topStart = 8.dp, bottomStart = 8.dp)
            )
            .width(72.dp)
            .height(60.dp)
            .then(modifier)
            .clickable { onClick() }
    ) {
        // FillBounds stretches the image to exactly 72x60 dp and ignores its aspect ratio.
        Image(
            bitmap = image,
            contentDescription = "방면 이미지",
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.FillBounds,
        )
        // The expand icon is drawn centered over the thumbnail. It has no click of its own,
        // because the whole box handles clicks.
        Image(
            painter = painterResource(id = DrawableIds.bt_highway_expand),
            contentDescription = "방면이미지 확장",
            modifier = Modifier.align(Alignment.Center)
        )
    }
}

@Composable
private fun JCExpandContent(
    modifier: Modifier,
    isNight: Boolean,
    image: ImageBitmap,
    totalDistance: Int,
    remainDistance: Int,
    onClick: () -> Unit
) {
    // The whole column is clickable and calls onClick, so a tap anywhere on the expanded view
    // closes it, not just the close icon.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .then(modifier)
            .clip(shape = RoundedCornerShape(topEnd = 8.dp))
            .clickable { onClick() },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // A solid band RG2_HEIGHT tall sits above the image. Its color switches with isNight and
        // matches the opaque end of the gradient drawn below it.
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .height(RG2_HEIGHT)
                .background(
                    color = Color(if (isNight) 0xFF131644 else 0xFFB1E9FE)
                )
        )
        // weight(1f, fill = false) lets the image area take the remaining column height at most,
        // without forcing it to stretch when the image is shorter.
        BoxWithConstraints(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f, fill = false)
                .drawWithContent {
                    // The content is drawn first, so the 6 dp gradient is painted over the image's
                    // top edge. It fades from the band color to transparent and blends the seam
                    // between band and image.
                    drawContent()
                    val gradientHeight = 6.dp.toPx()
                    drawRect(
                        brush = Brush.verticalGradient(
                            colors = if (isNight) {
                                listOf(Color(0xFF131644), Color(0x00141743L))
                            } else {
                                listOf(Color(0xFFB1E9FE), Color(0x00B1E9FEL))
                            },
                            startY = 0f,
                            endY = gradientHeight
                        ),
                        size = Size(
                            width = size.width,
                            height = gradientHeight
                        )
                    )
                }
        ) {

            // maxHeight is the height limit the column gives this box. It is converted to pixels
            // because computeScaleFactor receives its sizes in pixels.
            val availableHeight = maxHeight.toPx()
            val newScale = rememberJcContentScale (availableHeight)
            Image(
                bitmap = image,
                contentDescription = "방면 이미지",
                modifier = Modifier.fillMaxWidth(),
                contentScale = newScale
            )
            // The close icon sits at the bottom end with 13 dp padding and has its own click
            // handler, which calls the same onClick as the column.
            Image(
                painter = painterResource(id = DrawableIds.bt_jc_close),
                contentDescription = "방면이미지 축소",
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .padding(13.dp)
                    .clickable { onClick() }
            )
        }
        // The bar is 12 dp tall and rounds the bottom corners, so the panel's outline closes under
        // the image.
        JCProgress(
            modifier = Modifier
                .fillMaxWidth()
                .height(12.dp)
                .clip(shape = RoundedCornerShape(bottomEnd = 8.dp, bottomStart = 8.dp)),
            total = totalDistance,
            remain = remainDistance
        )
    }
}

@Composable
internal fun JCProgress(
    modifier: Modifier,
    total: Int,
    remain: Int,
    progressColor: Color = NaviColors.navi_primary500,
    backgroundColor: Color = Color(0xFF0E0E0E)
) {
    // The fraction is of distance already travelled. For example, total 1000 and remain 250 give
    // 750 / 1000 = 0.75. A total of 0 gives 0 and avoids dividing by zero.
    val progress = if (total == 0) 0f else (total - remain).toFloat() / total
    // The animation state is remembered, so it survives recomposition and starts from 0 when first
    // shown.
    val animatedWidth = remember { FloatAnimationState(0f) }

    // Keyed on progress, so each new value restarts the effect and animates from the current width
    // toward the new fraction.
    LaunchedEffect(progress) {
        animatedWidth.animateTo(progress,500)
    }

    Box(modifier = modifier) {
        // The background fills the whole canvas. The foreground rectangle is drawn from the left
        // edge with its width scaled by the animated fraction.
        Canvas(modifier = Modifier.fillMaxSize()) {
            // 배경 Rectangle
            drawRect(
                color = backgroundColor,
            )

            // 전경 Rectangle
            drawRect(
                color = progressColor,
                topLeft = Offset.Zero,
                size = size.copy(width = size.width * animatedWidth.value)
            )
        }
        // The remaining-distance label is placed at the right end with 8 dp of padding and
        // overlays the bar.
        Row(
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Start,
            modifier = Modifier.align(Alignment.CenterEnd).padding(end = 8.dp),
        ) {
            // The text comes from RemainDistance.remainDistance(remain), and the black stroke
            // keeps the white label readable on both bar colors.
            StrokeText(
                modifier = Modifier,
                text = RemainDistance.remainDistance(remain).value,
                textStyle = TextStyle(
                    fontWeight = FontWeight.Bold,
                    fontFamily = pretendardFamily,
                ),
                fontSize = 10.dp,
                textColor = Color.White,
                stroke = TextStroke(
                    Color.Black,
                    3.dp,
                )
            )
        }
    }
}

@Composable
private fun rememberJcContentScale(maxHeight: Float): ContentScale = remember(maxHeight) {
    object : ContentScale {
        override fun computeScaleFactor(srcSize: Size, dstSize: Size): ScaleFactor {
            // ContentScale.FillWidth 기능을 유지하면서 즉 가로 꽉차게 확대하되, availableHeight보다 세로가 더 길어진다면 availableHeight에 맞추겠다는 전략.
            val scaleFactorX = dstSize.width / srcSize.width
            // The scale can be non-uniform. For example, a 400x300 source in an 800-wide slot with
            // a 500 px limit gives scaleX 2. Since 300 x 2 = 600 exceeds 500, scaleY becomes 500 /
            // 300 ≈ 1.67 and the image is squashed vertically.
            val scaleFactor = ScaleFactor(
                scaleX = scaleFactorX,
                scaleY = if (srcSize.height * scaleFactorX > maxHeight) {
                    maxHeight / srcSize.height
                } else {
                    scaleFactorX
                }
            )
            return scaleFactor
        }
    }
}
