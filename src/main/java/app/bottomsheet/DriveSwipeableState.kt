package app.bottomsheet

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.animate
import androidx.compose.foundation.gestures.DraggableState
import androidx.compose.material.ResistanceConfig
import androidx.compose.material.SwipeProgress
import androidx.compose.material.SwipeableDefaults
import androidx.compose.material.ThresholdConfig
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import kotlin.math.abs
import kotlin.math.sign

/**
 * The drive bottom sheet's swipe state: the sheet's offset (its top edge in pixels, larger is
 * lower) moves between anchors, each anchor standing for a SheetValue. Drags move the offset
 * within the outer anchors (past them only by the resistance); a fling or an animation settles it
 * on an anchor, and currentValue follows the anchor it settles on.
 */
open class DriveSwipeableState(
    initialValue: SheetValue,
    internal val animationSpec: AnimationSpec<Float> = SwipeableDefaults.AnimationSpec,
    internal val confirmValueChange: (SheetValue) -> Boolean = { true }
) {
    var currentValue: SheetValue by mutableStateOf(initialValue)
        private set

    var isAnimationRunning: Boolean by mutableStateOf(false)
        private set

    private val offsetState = mutableStateOf(0f)
    private var absoluteOffset: Float by mutableStateOf(0f)
    private val animationTarget = mutableStateOf<Float?>(null)
    private var dragging: Boolean by mutableStateOf(false)
    private var animatingByDragging: Boolean by mutableStateOf(false)

    val offset: State<Float> get() = offsetState

    /** The part of a drag past the outer anchors; set back to 0 when a drag starts. */
    val overflow = Animatable(0f)

    internal var anchors: Map<Float, SheetValue> by mutableStateOf(emptyMap())
    internal var minBound = Float.NEGATIVE_INFINITY
    internal var maxBound = Float.POSITIVE_INFINITY
    internal var thresholds: (Float, Float) -> Float by mutableStateOf({ _: Float, _: Float -> 0f })
    internal var velocityThreshold: Float by mutableStateOf(0f)
    internal var resistance: ResistanceConfig? by mutableStateOf(null)

    internal val draggableState = DraggableState { delta ->
        val newAbsolute = absoluteOffset + delta
        val clamped = newAbsolute.coerceIn(minBound, maxBound)
        val resistanceDelta = resistance?.computeResistance(newAbsolute - clamped) ?: 0f
        offsetState.value = clamped + resistanceDelta
        absoluteOffset = newAbsolute
    }

    /** The value the sheet is moving to: the animation's target, else where a release would settle. */
    val targetValue: SheetValue
        get() {
            val target = animationTarget.value ?: run {
                val currentAnchor = anchors.findAnchorForState(currentValue) ?: return currentValue
                resolveTargetValue(offset.value, currentAnchor, anchors.keys, thresholds, 0f, Float.POSITIVE_INFINITY)
            }
            return anchors[target] ?: currentValue
        }

    /** 1 below the current value's anchor, -1 above it, 0 on it. */
    val direction: Float
        get() = anchors.findAnchorForState(currentValue)?.let { sign(offset.value - it) } ?: 0f

    /** Between which two values the sheet stands, and how far from the first toward the second. */
    val progress: SwipeProgress<SheetValue>
        get() {
            val bounds = findNearestAnchors(offset.value, anchors.keys)
            return when (bounds.size) {
                0 -> SwipeProgress(currentValue, currentValue, 1f)
                1 -> anchors.getValue(bounds[0]).let { SwipeProgress(it, it, 1f) }
                else -> {
                    val (a, b) = if (direction > 0f) bounds[0] to bounds[1] else bounds[1] to bounds[0]
                    SwipeProgress(anchors.getValue(a), anchors.getValue(b), (offset.value - a) / (b - a))
                }
            }
        }

    /** Places the sheet on the current value's anchor the first time the anchors are known. */
    internal fun ensureInit(newAnchors: Map<Float, SheetValue>) {
        if (anchors.isEmpty()) {
            val initialOffset = newAnchors.findAnchorForState(currentValue) ?: return
            offsetState.value = initialOffset
            absoluteOffset = initialOffset
            anchors = newAnchors
            minBound = newAnchors.keys.minOrNull() ?: Float.NEGATIVE_INFINITY
            maxBound = newAnchors.keys.maxOrNull() ?: Float.POSITIVE_INFINITY
        }
    }

    /**
     * Takes a new set of anchors with its thresholds and resistance. The sheet snaps to the current
     * value's anchor when none was known before, and animates there when the anchors moved.
     */
    internal suspend fun animateTo(
        newAnchors: Map<Float, SheetValue>,
        resistance: ResistanceConfig?,
        density: Density,
        thresholds: (SheetValue, SheetValue) -> ThresholdConfig,
        velocityThreshold: Dp
    ) {
        val oldAnchors = anchors
        anchors = newAnchors
        this.resistance = resistance
        this.thresholds = { a, b ->
            with(thresholds(newAnchors.getValue(a), newAnchors.getValue(b))) { density.computeThreshold(a, b) }
        }
        this.velocityThreshold = with(density) { velocityThreshold.toPx() }
        minBound = newAnchors.keys.minOrNull() ?: Float.NEGATIVE_INFINITY
        maxBound = newAnchors.keys.maxOrNull() ?: Float.POSITIVE_INFINITY
        if (oldAnchors.isEmpty()) {
            val target = newAnchors.findAnchorForState(currentValue) ?: return
            snapInternalToOffset(target)
        } else if (oldAnchors != newAnchors) {
            val target = newAnchors.findAnchorForState(currentValue)
                ?: newAnchors.keys.minByOrNull { abs(it - offset.value) } ?: return
            val value = newAnchors.getValue(target)
            try {
                animateInternalToOffset(target, animationSpec)
            } finally {
                currentValue = value
            }
        }
    }

    /** Whether the user is dragging the sheet now. */
    fun isDragging(): Boolean = dragging

    /** Whether the sheet's last move was the settling after a drag (until the next drag or programmatic move). */
    fun isAnimatingByDragging(): Boolean = animatingByDragging

    internal fun onDragStarted() {
        dragging = true
        animatingByDragging = false
    }

    /** Animates to the anchor of targetValue; before the anchors are known it only takes the value. */
    suspend fun animateTo(targetValue: SheetValue, animationSpec: AnimationSpec<Float> = this.animationSpec) {
        animatingByDragging = false
        animateToValue(targetValue, animationSpec)
    }

    private suspend fun animateToValue(targetValue: SheetValue, anim: AnimationSpec<Float>) {
        val targetOffset = anchors.findAnchorForState(targetValue)
        if (targetOffset == null) {
            require(anchors.isEmpty()) { "The target value must have an associated anchor." }
            currentValue = targetValue
            return
        }
        try {
            animateInternalToOffset(targetOffset, anim)
        } finally {
            currentValue = anchors.keys.firstOrNull { abs(it - absoluteOffset) <= 0.001 }?.let { anchors[it] } ?: currentValue
        }
    }

    /** Moves to the anchor of targetValue at once. */
    suspend fun snapTo(targetValue: SheetValue) {
        animatingByDragging = false
        val targetOffset = anchors.findAnchorForState(targetValue)
        if (targetOffset == null) {
            require(anchors.isEmpty()) { "The target value must have an associated anchor." }
        } else {
            snapInternalToOffset(targetOffset)
        }
        currentValue = targetValue
    }

    /** Moves the sheet by delta within the outer anchors; returns the part of delta used. */
    fun performDrag(delta: Float): Float {
        val clamped = (absoluteOffset + delta).coerceIn(minBound, maxBound)
        val deltaToConsume = clamped - absoluteOffset
        if (abs(deltaToConsume) > 0) {
            draggableState.dispatchRawDelta(deltaToConsume)
        }
        return deltaToConsume
    }

    /** Settles the sheet after a release with this velocity, on a value the sheet confirms. */
    suspend fun performFling(velocity: Float) {
        dragging = false
        animatingByDragging = true
        val lastAnchor = anchors.findAnchorForState(currentValue) ?: return
        val targetOffset = resolveTargetValue(offset.value, lastAnchor, anchors.keys, thresholds, velocity, velocityThreshold)
        val targetState = anchors[targetOffset]
        if (targetState != null && confirmValueChange(targetState)) {
            animateToValue(targetState, animationSpec)
        } else {
            animateInternalToOffset(lastAnchor, animationSpec)
        }
    }

    private suspend fun snapInternalToOffset(target: Float) {
        draggableState.drag { dragBy(target - absoluteOffset) }
    }

    private suspend fun animateInternalToOffset(target: Float, spec: AnimationSpec<Float>) {
        draggableState.drag {
            var prevValue = absoluteOffset
            animationTarget.value = target
            isAnimationRunning = true
            try {
                animate(prevValue, target, animationSpec = spec) { value, _ ->
                    dragBy(value - prevValue)
                    prevValue = value
                }
            } finally {
                animationTarget.value = null
                isAnimationRunning = false
            }
        }
    }
}

//计算当前位置的目标值
internal fun resolveTargetValue(currentValue: Float, lastValue: Float, anchors: Set<Float>, anchorThreshold: (a: Float, b: Float) -> Float, velocity: Float, velocityThreshold: Float): Float {
    val bounds = findNearestAnchors(currentValue, anchors)
    val targetValue = when (bounds.size) {
        // With no anchors the last value is kept, so the sheet stays put.
        0 -> lastValue //没有锚点时采用上一个值
        1 -> bounds[0] //只有一个锚点，那么直接找到
        else -> { //两个锚点时根据速度临界值和阈值进行判断
            val lower = bounds[0]
            val upper = bounds[1]
            when {
                // Equal values count as the offset growing. A fast enough fling picks the anchor
                // in the motion's direction; otherwise the position is compared with the threshold
                // computed for this pair.
                lastValue <= currentValue -> { //最后的值不大于现在的值
                    //向上
                    if (velocity >= velocityThreshold) {
                        upper
                    } else {
                        if (currentValue < anchorThreshold(lower, upper)) {
                            lower
                        } else {
                            upper
                        }
                    }
                }
                else -> {
                    // 向下
                    if (velocity <= -velocityThreshold) {
                        lower
                    } else {
                        if (currentValue > anchorThreshold(upper, lower)) {
                            upper
                        } else {
                            lower
                        }
                    }
                }
            }
        }
    }
    return targetValue
}

internal fun findNearestAnchors(offset: Float, anchors: Set<Float>): List<Float> {
    // 浮点数比较留出0.001的误差
    val lower = anchors.filter { it <= offset + 0.001 }.maxOrNull()
    val upper = anchors.filter { it >= offset - 0.001 }.minOrNull()
    return when {
        lower == null -> listOfNotNull(upper)
        upper == null -> listOf(lower)
        lower == upper -> listOf(lower)
        else -> listOf(lower, upper)
    }
}

//查找给定状态对应的锚点
internal fun <T> Map<Float, T>.findAnchorForState(state: T): Float? = entries.firstOrNull { it.value == state }?.key
