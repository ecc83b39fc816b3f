/*
 * Extensions on Compose `Modifier` that draw shadows, tab indicators and drawable backgrounds, and
 * add click handling. `singleClickable` and `noRippleSingleClickable` share one file-level
 * timestamp, so an accepted click on any element blocks clicks on every element using them for the
 * interval. `scaleClickable` and `fadeOutClickable` keep a remembered `TouchState` that drives an
 * animated float. They call `onClick` from a coroutine only after their animation delays have
 * passed.
 */
package vertical.common.compose

import android.annotation.TargetApi
import android.content.Context
import android.graphics.Rect
import android.view.MotionEvent
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.TabPosition
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.debugInspectorInfo
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.input.pointer.pointerInteropFilter
import androidx.core.content.ContextCompat
import kotlin.math.max
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@TargetApi(28)
fun Modifier.coloredShadow(
    color: Color,
    alpha: Float = 0.2f,
    cornerRadius: Dp = 0.dp,
    blurRadius: Dp = 20.dp,
    offsetY: Dp = 0.dp,
    offsetX: Dp = 0.dp
) = composed {
    // The shape is filled with the colour at zero alpha, so only the blurred shadow layer shows,
    // tinted with `color` at the requested `alpha`.
    val shadowColor = color.copy(alpha = 0.0f).toArgb()
    val color = color.copy(alpha = alpha).toArgb()
    this.drawBehind {
        this.drawIntoCanvas {
            val paint = Paint()
            val frameworkPaint = paint.asFrameworkPaint()
            frameworkPaint.color = shadowColor
            // Dp values are converted to pixels with the draw scope's density on every draw, so
            // the shadow follows density changes.
            frameworkPaint.setShadowLayer(blurRadius.toPx(), offsetX.toPx(), offsetY.toPx(), color)
            it.drawRoundRect(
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
}

fun Modifier.customTabIndicatorOffset(tabPosition: List<TabPosition>, tabIndicatorSizeList: List<Dp>, index: Int): Modifier = composed(
    inspectorInfo = debugInspectorInfo {
        name = "customTabIndicatorOffset"
        value = index
    }
) {
    // Both animations retarget whenever `index` changes and run for 250 ms, so `index` must be
    // valid for both lists.
    val indicatorWidth by animateDpAsState(
        targetValue = tabIndicatorSizeList[index],
        animationSpec = tween(durationMillis = 250, easing = FastOutSlowInEasing)
    )

    //一共要平移的距离 = 当前tab平移的距离（firstTab的offset值为0） + 下划线tab居中的距离
    val indicatorOffset by animateDpAsState(
        targetValue = (tabPosition[index].left + tabPosition[index].right - tabIndicatorSizeList[index]) / 2,
        animationSpec = tween(durationMillis = 250, easing = FastOutSlowInEasing)
    )
    // `wrapContentSize(BottomStart)` pins the indicator to the bottom-left, so the offset counts
    // from the left edge. For example, a tab spanning 100–200dp with a 40dp indicator gives an
    // offset of (100+200-40)/2 = 130dp, which centres the indicator at 150dp.
    return@composed fillMaxWidth()
        .wrapContentSize(Alignment.BottomStart)
        .offset(x = indicatorOffset)
        .width(indicatorWidth)
}


fun Modifier.drawBackgroundResource(context: Context, drawableResource: Int) = drawBehind {
    drawIntoCanvas { canvas ->
        ContextCompat.getDrawable(context, drawableResource)?.apply {
            // The drawable is looked up on every draw and stretched to the full layout size; if
            // `getDrawable` returns null, nothing is drawn.
            bounds = Rect(0, 0, size.width.toInt(), size.height.toInt())
        }?.draw(canvas.nativeCanvas)
    }
}

/**
 * This is set when the file's class is loaded, so a click within `intervalMillis` of that moment
 * is also ignored.
 */
private var lastClickTime = System.currentTimeMillis()

/**
 * 单击事件
 */
fun Modifier.singleClickable(
    enabled: Boolean = true,
    intervalMillis: Long = 500,
    onClick: () -> Unit
) = this.clickable(enabled = enabled) {
    val currentTime = System.currentTimeMillis()
    // The comparison is strict: with 500 ms, a click exactly 500 ms after the last accepted one is
    // dropped. Rejected clicks do not move the timestamp, so they never extend the wait.
    if (currentTime - lastClickTime > intervalMillis) {
        onClick()
        lastClickTime = currentTime
    }
}

/**
 * 无涟漪单击事件
 */
fun Modifier.noRippleSingleClickable(
    enabled: Boolean = true,
    intervalMillis: Long = 500,
    onClick: () -> Unit = {}
) = composed {
    // When disabled, a plain `Modifier` is returned, so the element gets no click handling or
    // click semantics at all.
    if (enabled) {
        val interactionSource = remember { MutableInteractionSource() }
        clickable(
            interactionSource = interactionSource,
            indication = null,
            onClick = {
                val currentTime = System.currentTimeMillis()
                if (currentTime - lastClickTime > intervalMillis) {
                    onClick()
                    lastClickTime = currentTime
                }
            }
        )
    } else {
        Modifier
    }
}

/**
 * 控件放大缩小点击事件
 */
@OptIn(ExperimentalComposeUiApi::class)
fun Modifier.scaleClickable(
    pressedScale: Float = 1.1f,
    releasedScale: Float = 1f,
    pressDuration: Int = 150,
    releaseDuration: Int = 150,
    onClick: () -> Unit
) = composed {
    val scope = rememberCoroutineScope()
    val onClick by rememberUpdatedState(newValue = onClick)
    var touchState by remember { mutableStateOf(TouchState.Idle) }
    // The composition-time timestamp only seeds `perviousTime` until the first ACTION_DOWN
    // overwrites it.
    val state = remember { System.currentTimeMillis() }
    var perviousTime: Long by remember { mutableStateOf(state) }
    val scale by animateFloatAsState(
        targetValue = when (touchState) {
            TouchState.Idle -> 1f
            TouchState.ActionDown -> pressedScale
            TouchState.ActionUp -> releasedScale
        },
        animationSpec = tween(
            durationMillis = when (touchState) {
                // Idle reuses `pressDuration`, so a cancel animates back to 1f at press speed.
                TouchState.Idle, TouchState.ActionDown -> pressDuration
                TouchState.ActionUp -> releaseDuration
            },
        )
    )
    // Returning true consumes every motion event, including moves, so parents never receive this
    // pointer stream.
    return@composed pointerInteropFilter { motionEvent ->
        when (motionEvent.action) {
            MotionEvent.ACTION_DOWN -> {
                perviousTime = System.currentTimeMillis()
                touchState = TouchState.ActionDown
            }

            MotionEvent.ACTION_UP -> {
                scope.launch {
                    val timeOffset: Long = System.currentTimeMillis() - perviousTime
                    // This ensures the press animation gets its full time. For example, a release
                    // 60 ms after down with `pressDuration` 150 waits 90 ms. The state then
                    // switches to `ActionUp`, and `onClick` runs after a further
                    // `releaseDuration`, whether or not the finger ended inside the element.
                    if (timeOffset < pressDuration) {
                        delay(max(0L, pressDuration - timeOffset))
                    }
                    touchState = TouchState.ActionUp
                    delay(releaseDuration.toLong())
                    onClick()
                }
            }

            // A cancelled gesture only resets the scale and never calls `onClick`.
            MotionEvent.ACTION_CANCEL -> {
                touchState = TouchState.Idle
            }
        }
        return@pointerInteropFilter true
    }.scale(scale)
}


/**
 * 带有淡出效果的点击事件，不是水波纹
 */
fun Modifier.fadeOutClickable(duration: Int = 300, onClick: () -> Unit) = composed {
    val scope = rememberCoroutineScope()
    val onClick by rememberUpdatedState(newValue = onClick)
    var touchState by remember { mutableStateOf(TouchState.Idle) }

    // Only `ActionDown` targets transparency; every other state animates back to fully opaque.
    val alpha by animateFloatAsState(
        targetValue = when (touchState) {
            TouchState.ActionDown -> 0f
            else -> 1f
        },
        animationSpec = tween(durationMillis = duration)
    )

    // The key is Unit, so the gesture detector is never restarted. `rememberUpdatedState` lets the
    // tap still reach the latest `onClick`.
    this.pointerInput(Unit) {
        detectTapGestures(
            onTap = {
                scope.launch {
                    // The fade to 0 and the wait share `duration`, so `onClick` fires once the
                    // fade-out has had its full time.
                    touchState = TouchState.ActionDown
                    delay(duration.toLong())
                    onClick()
                }
            }
        )
    }.graphicsLayer { this.alpha = alpha }
}
