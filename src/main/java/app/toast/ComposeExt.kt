/*
 * Compose helpers for drawing, input and unit conversion. MarqueeText measures its text once per
 * text and style, then a LaunchedEffect loop drives a FloatAnimationState whose value the Canvas
 * reads as a negative x offset, so only text wider than its box scrolls. The drawing modifiers
 * change how content is clipped, faded, backed or overlaid. Most conversions come in pairs: a
 * @Composable overload that reads LocalDensity and forwards to a plain overload taking an explicit
 * Density, which can be used outside composition.
 */
package app.toast

import android.view.MotionEvent
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.ClipOp
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.RequestDisallowInterceptTouchEvent
import androidx.compose.ui.input.pointer.pointerInteropFilter
import androidx.compose.ui.layout.layout
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.drawText
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.isUnspecified
import androidx.core.graphics.toColorInt
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.min
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

@Composable
fun MarqueeText(
    modifier: Modifier = Modifier,
    gap: Dp = 0.dp,
    speed: Float = 30f,
    startDelay: Int = 2000,
    loopDelay: Int = 2000,
    frameRate: Int = 60,
    text: String,
    style: TextStyle,
    color: Color = style.color, // 默认为 style 的颜色
) = BoxWithConstraints(modifier) {
    // 使用 rememberTextMeasurer 重新测量文本
    val textMeasurer = rememberTextMeasurer()
    // Remeasured only when text or style changes; softWrap = false keeps the text on one line, so
    // its width is the full text length.
    val layoutResult = remember(text, style) {
        textMeasurer.measure(text, style, softWrap = false)
    }
    val textWidth = layoutResult.size.width
    val measuredWidth = maxWidth.roundToPx()
    // Shadows the BoxWithConstraints maxWidth: the canvas is the box width capped at the text
    // width, so short text gets a canvas exactly as wide as itself.
    val maxWidth = measuredWidth.coerceAtMost(textWidth)

    // Speed is read as dp per second and turned into px, e.g. 30 at density 2 gives 60 px/s.
    val speedPx = speed.dp.roundToPx()
    val gapPx = gap.roundToPx()
    val animate = remember { FloatAnimationState(0f) }
    LaunchedEffect(speedPx, startDelay, loopDelay, textWidth, maxWidth, gapPx) {
        // Text that fits never scrolls; the offset is pinned at 0 and the effect ends until a key
        // changes.
        if (maxWidth >= textWidth) {
            animate.snapTo(0f)
            return@LaunchedEffect
        }
        // Distance to scroll so the end of the text plus the gap reaches the right edge, e.g. text
        // 500, gap 20, visible 300 gives 220 px, and at 60 px/s a duration of 3666 ms.
        val scrollTo = Math.abs(textWidth + gapPx - maxWidth).toFloat()
        val durationMillis = (scrollTo / speedPx * 1000).toInt()
        suspend fun start() {
            animate.snapTo(0f)
            // startDelay is passed on every pass, so each loop waits before moving; loopDelay then
            // waits after the pass before the next one snaps back to 0.
            animate.animateTo(
                targetValue = scrollTo,
                durationMs = durationMillis.toLong(),
                initDelayMs = startDelay.toLong(),
                fps = frameRate,
            )
            delay(loopDelay.toLong())
        }
        // Runs until the LaunchedEffect is cancelled by a key change or by leaving composition.
        while (true) {
            try {
                start()
            } finally {
                // Runs on cancellation as well as after each pass, returning the text to its start
                // position.
                animate.snapTo(0f)
            }
        }
    }

    // 绘制文本
    Canvas(Modifier.width(maxWidth.toDp()).height(layoutResult.size.height.toDp()).clipToBounds()) {
        // A negative x offset slides the text left; clipToBounds on the canvas hides what lies
        // outside it.
        drawText(
            layoutResult, color = color, topLeft = Offset(
                -animate.value,
                0f
            )
        )
    }
}

/**
 * The clip rectangle is 8dp taller than the node, so content may draw up to 8dp below its bounds
 * but not beyond; save and restore keep the clip from reaching later drawing.
 */
fun Modifier.bottomElevation(): Modifier = this then Modifier.drawWithContent {
    val fadingHeight = 8.dp.toPx()
    val size = size.copy(height = size.height + fadingHeight)
    val oldSize = this@drawWithContent.drawContext.size
    val canvas = this@drawWithContent.drawContext.canvas
    canvas.save()
    this@drawWithContent.drawContext.transform.clipRect(
        left = 0f, top = 0f, right = size.width, bottom = size.height, ClipOp.Intersect
    )
    drawContent()
    canvas.restore()
    this@drawWithContent.drawContext.size = oldSize
}

/**
 * Collection starts once per entry into composition because the effect is keyed on Unit; a new
 * receiver flow or context on recomposition is not picked up. rememberUpdatedState lets a new
 * block take effect without restarting collection. Because onEach sits upstream of flowOn, the
 * block itself runs in the given context.
 */
@Composable
fun <T> Flow<T>.collectAsEvent(
    context: CoroutineContext = EmptyCoroutineContext,
    block: (T) -> Unit,
) {
    val currentBlock = rememberUpdatedState(block)
    LaunchedEffect(Unit) {
        onEach { currentBlock.value(it) }
            .flowOn(context)
            .launchIn(this)
    }
}


/**
 * The offscreen layer makes DstIn act only on this node's pixels. Inside the rightmost width, the
 * content's alpha is multiplied by the gradient's alpha, fading it out toward the right edge. Only
 * the alpha of color matters here, not its hue.
 */
@Composable
fun Modifier.fadingEdge(width: Dp, color: Color): Modifier = graphicsLayer(
    compositingStrategy = CompositingStrategy.Offscreen,
).drawWithContent(
    remember<ContentDrawScope.() -> Unit>(width, color) {
        {
            val fadingEdgePx = width.toPx()
            drawContent()

            drawRect(
                brush = Brush.horizontalGradient(
                    listOf(color, Color.Transparent),
                    startX = size.width - fadingEdgePx,
                    endX = size.width,
                ),
                topLeft = Offset(size.width - fadingEdgePx, 0f),
                size = size.copy(width = fadingEdgePx),
                blendMode = BlendMode.DstIn,
            )
        }
    }
)


/**
 * A missing '#' is added, so "FF0000" is parsed as "#FF0000"; text that toColorInt rejects gives
 * black.
 */
fun Color.Companion.fromHex(colorString: String): Color {
    return try {
        if (colorString[0] == '#') {
            Color(colorString.toColorInt())
        } else {
            Color(("#$colorString").toColorInt())
        }
    } catch (e: IllegalArgumentException) {
        e.printStackTrace()
        Color.Black
    }
}

/**
 * Angle is in degrees, with 0 running left to right and 90 running bottom to top.
 */
fun Modifier.gradientBackground(colors: List<Color>, angle: Float) = drawBehind {
    val angleRad = angle / 180f * PI
    val x = cos(angleRad).toFloat()
    val y = sin(angleRad).toFloat()

    // The end point lies on a circle of half the diagonal around the centre, then is clamped into
    // the box with y flipped. For angle 90, y clamps to the height, giving end (w/2, 0) and start
    // (w/2, h).
    val radius = sqrt(size.width.pow(2) + size.height.pow(2)) / 2f
    val offset = center + Offset(x * radius, y * radius)

    val exactOffset = Offset(
        x = min(offset.x.coerceAtLeast(0f), size.width),
        y = size.height - min(offset.y.coerceAtLeast(0f), size.height)
    )

    // The start point mirrors the end through the centre, so the gradient crosses the box
    // symmetrically.
    drawRect(
        brush = Brush.linearGradient(
            colors = colors,
            start = Offset(size.width, size.height) - exactOffset,
            end = exactOffset
        ), size = size
    )
}

/**
 * Spanning maxLineSpan makes the item fill a whole grid row whatever the column count.
 */
fun LazyGridScope.header(
    content: @Composable LazyGridItemScope.() -> Unit,
) = item(
    span = { GridItemSpan(maxLineSpan) },
    content = content
)

/**
 * composed gives each modified element its own remembered interaction source; bounded = false
 * draws the ripple unclipped, as a circle.
 */
fun Modifier.roundRippleClickable(bounded: Boolean = false, onClick: () -> Unit) = composed {
    clickable(
        interactionSource = remember { MutableInteractionSource() },
        indication = ripple(bounded = bounded),
        onClick = onClick,
    )
}

@Composable
fun Dp.roundToPx(): Int = with(LocalDensity.current) { roundToPx() }
fun Dp.roundToPx(density: Density): Int = with(density) { roundToPx() }
/**
 * A negative width becomes 0, and minWidth is lowered if needed so min never exceeds max, e.g. min
 * 100 with width 60 gives 60..60.
 */
fun Constraints.safeMaxWidth(width: Int): Constraints {
    val safeWidth = width.coerceAtLeast(0)
    return copy(minWidth = minWidth.coerceAtMost(safeWidth), maxWidth = safeWidth)
}

/**
 * Mirror of safeMaxWidth: maxWidth is raised instead so the range stays valid.
 */
fun Constraints.safeMinWidth(width: Int): Constraints {
    val safeWidth = width.coerceAtLeast(0)
    return copy(minWidth = safeWidth, maxWidth = maxWidth.coerceAtLeast(safeWidth))
}

fun Constraints.safeMinMaxWidth(width: Int): Constraints = copy(
    minWidth = width.coerceAtLeast(0), maxWidth = width.coerceAtLeast(0)
)

/**
 * The number is read as dp and multiplied by scale, e.g. 16.scaledDp(1.5f) is 24.dp.
 */
fun Int.scaledDp(scale: Float = 1f) = dp * scale
fun Float.scaledDp(scale: Float = 1f) = dp * scale
fun Double.scaledDp(scale: Float = 1f) = dp * scale
// The drive screens' form: scaledDp(32, scale), scaledDp(FLOATING_BUTTON_SIZE, scale)
@JvmName("scaledDpOf")
fun scaledDp(dp: Int, scale: Float = 1f) = dp.scaledDp(scale)
fun scaledDp(dp: Dp, scale: Float = 1f) = dp * scale

/**
 * Dp to sp divides out the user's font scale, so the text keeps a dp size, e.g. 13 at font scale
 * 1.3 gives 10.sp, which renders as 13dp.
 */
fun Int.scaledTextDp(density: Density, scale: Float = 1f): TextUnit =
    with(density) { dp.toSp() * scale }

@Composable
fun Int.scaledTextDp(scale: Float = 1f): TextUnit = scaledTextDp(LocalDensity.current, scale)

@Composable
fun Dp.toPx(): Float = with(LocalDensity.current) { toPx() }
fun Dp.toPx(density: Density): Float = with(density) { toPx() }

@Composable
fun Float.toDp(scale: Float = 1f): Dp = toDp(LocalDensity.current, scale)
fun Float.toDp(density: Density, scale: Float = 1f): Dp =
    with(density) { toDp() * scale }

@Composable
fun Int.toDp(scale: Float = 1f): Dp = toDp(LocalDensity.current, scale)
fun Int.toDp(density: Density, scale: Float = 1f): Dp =
    with(density) { toDp() * scale }

@Composable
fun Int.toTextDp(scale: Float = 1f): TextUnit = toTextDp(LocalDensity.current, scale)
fun Int.toTextDp(density: Density, scale: Float = 1f): TextUnit =
    with(density) {
        dp.toSp() * scale
    }

@Composable
fun Float.toTextDp(scale: Float = 1f): TextUnit = toTextDp(LocalDensity.current, scale)
fun Float.toTextDp(density: Density, scale: Float = 1f): TextUnit =
    with(density) {
        dp.toSp() * scale
    }

fun Modifier.shimmer(
    visible: Boolean = true,
    shape: Shape = RoundedCornerShape(4.dp),
    baseColor: Color = Color(0xFF262D39).copy(0.06f),
    highlightColor: Color = Color(0xFF262D39).copy(0.1f)
) = if(visible)
    clip(shape).composed {
    // The sweep length is the screen width, not the element's, so the highlight's speed and band
    // size are the same on every shimmering element.
    val width = LocalConfiguration.current.screenWidthDp.dp.toPx()
    val transition = rememberInfiniteTransition("")

    // Goes 0 to 1 every 1700 ms and restarts, never reversing.
    val translateAnim = transition.animateFloat(
        initialValue = 0f, targetValue = 1f, animationSpec = infiniteRepeatable(
            animation = tween(
                durationMillis = 1700
            ), repeatMode = RepeatMode.Restart
        ), ""
    )
    drawWithContent(remember<ContentDrawScope.() -> Unit>(baseColor, highlightColor, width, translateAnim) {
        {
            // 绘制底色
            drawRect(baseColor)
            // 绘制渐变闪光层
            val shimmerColors = listOf(
                highlightColor.copy(alpha = 0f), highlightColor, highlightColor.copy(alpha = 0f)
            )

            // At 0 the band spans -width..0, fully off the left; at 1 it spans width..2·width. The
            // y end of width/4 tilts the band diagonally.
            drawRect(
                brush = Brush.linearGradient(
                    colors = shimmerColors,
                    start = Offset(-width + translateAnim.value * width * 2f, 0f),
                    end = Offset(translateAnim.value * width * 2f, width / 4),
                )
            )
        }
    })
} else this

/**
 * The same request object is passed to the filter and flagged again on each event. A null onTouch
 * returns false, leaving the event unconsumed.
 */
@OptIn(ExperimentalComposeUiApi::class)
fun Modifier.touchFilter(
    disallowInterceptTouchEvent: Boolean,
    onTouch: ((MotionEvent) -> Boolean)? = null
): Modifier {
    val requestDisallow = RequestDisallowInterceptTouchEvent()
    // The flag is set again on every event, once the filter is attached.
    requestDisallow(disallowInterceptTouchEvent)
    return pointerInteropFilter(requestDisallow) {
        requestDisallow(disallowInterceptTouchEvent)
        onTouch?.invoke(it) ?: false
    }
}

/**
 * The existing numeric sizes are reinterpreted as dp, so the text ignores the user's font scale;
 * an unspecified line height stays unspecified.
 */
@Composable
fun TextStyle.updateSizeToDp() = copy(
    fontSize = fontSize.value.toTextDp(),
    lineHeight = if (lineHeight.isUnspecified) lineHeight else lineHeight.value.toTextDp()
)

/**
 * The child is measured at one exact width: maxWidth capped by the parent's maximum, but never
 * below minWidth. At density 1, 100..300dp with a parent max of 250 gives 250; with a parent max
 * of 50 it gives 100.
 */
fun Modifier.widthInMax(minWidth: Dp, maxWidth: Dp): Modifier = layout { measurable, constraints ->
    val minPx = minWidth.roundToPx()
    val maxPx = max(min(maxWidth.roundToPx(), constraints.maxWidth), minPx)
    val placeable = measurable.measure(
        constraints.copy(
            minWidth = maxPx, maxWidth = maxPx
        )
    )
    layout(placeable.width, placeable.height) {
        placeable.place(0, 0)
    }
}
