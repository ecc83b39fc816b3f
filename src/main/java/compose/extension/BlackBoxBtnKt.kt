/*
 * Compose extensions for debugging, drawing, text and clicks. The recompose highlighter outlines
 * an element by how many compositions happened since its count last sat still for three seconds.
 * The two shadow modifiers paint an invisible rounded rectangle whose framework shadow layer is
 * the only visible result. Keyword highlighting returns an AnnotatedString. Every throttled click
 * and tap handler reads and writes the one top-level lastClickTime, so a click accepted on any
 * element blocks clicks on every other element until that element's own throttle window has
 * passed.
 */
package compose.extension

import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.drawscope.Fill
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.graphics.lerp
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.debugInspectorInfo
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.delay
import kotlin.math.min

/**
 * The factory runs on each composition of the element it is attached to. The count lives in a
 * remembered plain array rather than in state, so incrementing it during composition does not
 * itself schedule another recomposition.
 */
private val recomposeHighlighterModifier = Modifier.composed(
    inspectorInfo = debugInspectorInfo {
        name = "recomposeHighlighter"
    },
    factory = {
        val totalCompositions = remember { arrayOf(0L) }

        totalCompositions[0]++

        val delayedCompositions = remember {
            // This holds the count as it stood after three quiet seconds. The LaunchedEffect below
            // is keyed on the count, so each recomposition restarts its delay, and this value
            // catches up only once the count stops changing. Because it is state, that write
            // triggers a redraw, which clears the highlight.
            mutableStateOf(
                value = 0L
            )
        }
        LaunchedEffect(
            key1 = totalCompositions[0],
            block = {
                delay(3000)

                delayedCompositions.value =
                    totalCompositions[0]
            }
        )

        Modifier.drawWithCache {
            onDrawWithContent {
                // The content is drawn first so that the outline lies on top of it.
                drawContent()

                // Only delayedCompositions.value is an observed read here. The array read is
                // picked up whenever the draw reruns.
                val recompositionsSinceLastDelay =
                    totalCompositions[0] -
                            delayedCompositions.value

                // Zero-sized elements are skipped, and so is an element with nothing new since the
                // last quiet period.
                if (size.minDimension > 0 &&
                    recompositionsSinceLastDelay > 0
                ) {
                    // The colour and width follow the count. One gives a 1px blue outline and two
                    // gives a 2dp green one. Larger counts blend yellow toward red by (n-1)/100,
                    // capped at 1, with a width of n dp. For example, n = 51 gives the halfway
                    // colour and a 51dp stroke.
                    val (color, strokeWidth) =
                        when (recompositionsSinceLastDelay) {
                            1L -> {
                                Color.Blue to 1.0f
                            }

                            2L -> {
                                Color.Green to 2.dp.toPx()
                            }

                            else -> {
                                lerp(
                                    Color.Yellow
                                        .copy(alpha = 0.8f),
                                    Color.Red
                                        .copy(alpha = 0.5f),
                                    min(
                                        1f,
                                        (recompositionsSinceLastDelay - 1) /
                                                100f
                                    )
                                ) to recompositionsSinceLastDelay
                                    .toInt()
                                    .dp
                                    .toPx()
                            }
                        }

                    // Draw highlight
                    val strokeWidthHalf = strokeWidth / 2
                    // When two strokes would be wider than the short side, the whole rectangle is
                    // filled instead. For example, at n = 21 on a 40dp-tall box, 42dp > 40dp, so
                    // the box is filled.
                    val isFillMode =
                        strokeWidth * 2 > size.minDimension

                    drawRect(
                        brush = SolidColor(color),
                        topLeft = if (isFillMode) {
                            Offset.Zero
                        } else {
                            // A stroke is centred on its path, so insetting by half the width
                            // keeps the whole outline inside the bounds.
                            Offset(
                                x = strokeWidthHalf,
                                y = strokeWidthHalf
                            )
                        },
                        size = if (isFillMode) {
                            size
                        } else {
                            Size(
                                width = size.width - strokeWidth,
                                height = size.height - strokeWidth
                            )
                        },
                        style = if (isFillMode) {
                            Fill
                        } else {
                            Stroke(
                                width = strokeWidth
                            )
                        }
                    )
                }
            }
        }
    }
)

// 所有防抖点击共用的上次点击时间
private var lastClickTime = System.currentTimeMillis()

// 带阴影的容器
fun Modifier.advancedShadow(
    color: Color = Color.Black,
    alpha: Float = 1f,
    cornerRadius: Dp = 0.dp,
    blurRadius: Dp = 0.dp,
    offsetY: Dp = 0.dp,
    offsetX: Dp = 0.dp,
) = drawBehind {
    // The rectangle itself is painted fully transparent, so only its shadow shows.
    val transparent = color.copy(alpha = 0f).toArgb()

    val shadowColor = color.copy(alpha = alpha).toArgb()

    drawIntoCanvas { canvas ->
        val paint = Paint()
        val frameworkPaint = paint.asFrameworkPaint()
        frameworkPaint.color = transparent

        // On Android, setShadowLayer with a radius of 0 removes the shadow layer, so the default
        // blurRadius draws nothing visible.
        frameworkPaint.setShadowLayer(
            blurRadius.toPx(),
            offsetX.toPx(),
            offsetY.toPx(),
            shadowColor
        )

        // The shape covers the full draw bounds, and the shadow is shifted from it by offsetX and
        // offsetY.
        canvas.drawRoundRect(
            0f,
            0f,
            this.size.width,
            this.size.height,
            cornerRadius.toPx(),
            cornerRadius.toPx(),
            paint
        )
    }
}

/**
 * The same shadow under the names other screens give its parameters: the blur as shadowBlurRadius,
 * the corner radius as cornersRadius, cornerRadius or borderRadius. shadowBlurRadiusStart and
 * shadowBlurRadiusEnd widen the shadow past the start and the end edge.
 */
fun Modifier.advancedShadow(
    shadowBlurRadius: Dp,
    color: Color = Color.Black,
    alpha: Float = 1f,
    cornersRadius: Dp = 0.dp,
    cornerRadius: Dp = cornersRadius,
    borderRadius: Dp = cornerRadius,
    offsetY: Dp = 0.dp,
    offsetX: Dp = 0.dp,
    shadowBlurRadiusStart: Dp = 0.dp,
    shadowBlurRadiusEnd: Dp = 0.dp,
) = drawBehind {
    // A new Paint is built on every draw pass, set up the same way as in the overload above.
    val paint = Paint()
    val frameworkPaint = paint.asFrameworkPaint()
    frameworkPaint.color = color.copy(alpha = 0f).toArgb()
    frameworkPaint.setShadowLayer(shadowBlurRadius.toPx(), offsetX.toPx(), offsetY.toPx(), color.copy(alpha = alpha).toArgb())
    // The left edge moves out by shadowBlurRadiusStart and the right edge by shadowBlurRadiusEnd,
    // whatever the layout direction. Only borderRadius is used for the corners. It falls back to
    // cornerRadius, which in turn falls back to cornersRadius.
    drawIntoCanvas { canvas ->
        canvas.drawRoundRect(
            -shadowBlurRadiusStart.toPx(),
            0f,
            this.size.width + shadowBlurRadiusEnd.toPx(),
            this.size.height,
            borderRadius.toPx(),
            borderRadius.toPx(),
            paint
        )
    }
}

@Composable
fun dpToSp(
    dp: Int
): TextUnit = with(LocalDensity.current) {
    // toSp removes the font scale, so text sized this way keeps its dp size. For example, at a
    // font scale of 1.3, 10 becomes about 7.69sp, which still renders at 10dp.
    dp.dp.toSp()
}

@Composable
fun String.highlighting(
    keyword: String,
    color: Color
): AnnotatedString {
    // Only the first case-insensitive match is styled. The match keeps its original casing because
    // it is cut from this string and not from the keyword. For example, "Hello World" with "world"
    // gives a plain "Hello " followed by a coloured "World".
    val sb = AnnotatedString.Builder()

    try {
        // An empty keyword matches at 0, which yields an empty styled span followed by the whole
        // string in plain text.
        val sIndex = this.indexOf(
            string = keyword,
            ignoreCase = true
        )

        if (sIndex >= 0) {
            sb.append(
                text = this.substring(
                    startIndex = 0,
                    endIndex = sIndex
                )
            )

            // pushStyle returns an index, and pop(index) closes that style and any pushed after
            // it.
            val style = sb.pushStyle(
                style = SpanStyle(
                    color = color
                )
            )
            try {
                sb.append(
                    text = this.substring(
                        startIndex = sIndex,
                        endIndex = sIndex + keyword.length
                    )
                )
            } finally {
                // Popping in finally closes the span even if the append throws.
                sb.pop(index = style)
            }
            sb.append(
                text = this.substring(
                    startIndex = sIndex + keyword.length,
                    endIndex = this.length
                )
            )
        } else {
            sb.append(
                text = this
            )
        }
    } catch (e: Exception) {
        // If an exception is thrown, the whole string is appended unstyled.
        sb.append(
            text = this
        )
    }

    return sb.toAnnotatedString()
}

@Composable
fun String.highlighting(
    keyword: String,
    style: SpanStyle
): AnnotatedString {
    // This overload applies the same first-match logic as the one above, with the caller's full
    // SpanStyle in place of a colour-only style.
    val sb = AnnotatedString.Builder()

    try {
        val sIndex = this.indexOf(
            string = keyword,
            ignoreCase = true
        )

        if (sIndex >= 0) {
            sb.append(
                text = this.substring(
                    startIndex = 0,
                    endIndex = sIndex
                )
            )

            val styleIndex = sb.pushStyle(
                style = style
            )
            try {
                sb.append(
                    text = this.substring(
                        startIndex = sIndex,
                        endIndex = sIndex + keyword.length
                    )
                )
            } finally {
                sb.pop(index = styleIndex)
            }
            sb.append(
                text = this.substring(
                    startIndex = sIndex + keyword.length,
                    endIndex = this.length
                )
            )
        } else {
            sb.append(
                text = this
            )
        }
    } catch (e: Exception) {
        sb.append(
            text = this
        )
    }

    return sb.toAnnotatedString()
}

/*
 * 禁用水波纹效果
 */
fun Modifier.noRippleSingleClickable(
    enabled: Boolean = true,
    throttleMillis: Long = 500,
    onClick: () -> Unit = {}
) = composed {
    // When disabled, no click handling is added at all.
    if (enabled) {
        // The wrapper is rebuilt only when throttleMillis or the onClick instance changes.
        val throttledOnClick = remember(throttleMillis, onClick) {
            {
                val currentTime =
                    System.currentTimeMillis()

                // The window is measured from the last accepted click anywhere, because a dropped
                // click does not update lastClickTime. For example, with the default of 500, a
                // click 400ms after an accepted one is ignored.
                if (currentTime - lastClickTime > throttleMillis) {
                    onClick()

                    lastClickTime = currentTime
                }
            }
        }
        // indication = null removes the ripple while the element stays clickable.
        this.clickable(
            interactionSource = remember {
                MutableInteractionSource()
            },
            indication = null,
            onClick = throttledOnClick
        )
    } else Modifier
}

/**
 * The composed factory runs separately for each element, so each element that uses this gets its
 * own counters.
 */
fun Modifier.recomposeHighlighter(): Modifier {
    return this.then(
        recomposeHighlighterModifier
    )
}

/*
 * 圆形水波纹效果
 */
fun Modifier.roundRippleSingleClickable(
    enabled: Boolean = false,
    throttleMillis: Long = 500,
    onClick: () -> Unit
) = composed {
    // Throttling works as in noRippleSingleClickable, and the click is always enabled here.
    val throttledOnClick = remember(throttleMillis, onClick) {
        {
            val currentTime =
                System.currentTimeMillis()

            if (currentTime - lastClickTime > throttleMillis) {
                onClick()

                lastClickTime = currentTime
            }
        }
    }

    // The enabled parameter only sets whether the ripple is bounded. With the default of false,
    // the ripple is unbounded and round.
    this.clickable(
        interactionSource = remember {
            MutableInteractionSource()
        },
        indication = ripple(
            bounded = enabled
        ),
        onClick = throttledOnClick
    )
}

/*
 * 防抖点击
 */
fun Modifier.singleClickable(
    enabled: Boolean = true,
    throttleMillis: Long = 500,
    onClick: () -> Unit
) = clickable(
    enabled = enabled,
    onClick = {
        val currentTime =
            System.currentTimeMillis()

        if (currentTime - lastClickTime > throttleMillis) {
            // No remember is used here, so a new throttling lambda is passed to clickable each
            // time this modifier is created.
            onClick()

            lastClickTime = currentTime
        }
    }
)

// 防抖的点击手势
fun Modifier.singleTapGestures(
    key: Any? = null,
    throttleMillis: Long = 500,
    onDoubleTap: (Offset) -> Unit = {},
    onLongPress: (Offset) -> Unit = {},
    onTap: () -> Unit = {}
) = composed {
    // Each callback is read through updated state, so the gesture coroutine, which restarts only
    // when key changes, always calls the latest lambdas. throttleMillis, by contrast, keeps the
    // value it had when the block started.
    val updatedOnDoubleTap by rememberUpdatedState(
        newValue = onDoubleTap
    )
    val updatedOnLongPress by rememberUpdatedState(
        newValue = onLongPress
    )
    val updatedOnTap by rememberUpdatedState(
        newValue = onTap
    )

    this.pointerInput(
        key1 = key,
        block = {
            detectTapGestures(
                onDoubleTap = { offset ->
                    val currentTime =
                        System.currentTimeMillis()

                    if (currentTime - lastClickTime > throttleMillis) {
                        // Double tap, long press and tap all share lastClickTime with every other
                        // throttled handler.
                        updatedOnDoubleTap(offset)

                        lastClickTime = currentTime
                    }
                },
                onLongPress = { offset ->
                    val currentTime =
                        System.currentTimeMillis()

                    if (currentTime - lastClickTime > throttleMillis) {
                        updatedOnLongPress(offset)

                        lastClickTime = currentTime
                    }
                },
                onTap = { offset ->
                    val currentTime =
                        System.currentTimeMillis()

                    if (currentTime - lastClickTime > throttleMillis) {
                        // Because onDoubleTap is never null, detectTapGestures waits out the
                        // double-tap timeout before reporting a single tap.
                        updatedOnTap()

                        lastClickTime = currentTime
                    }
                }
            )
        }
    )
}
