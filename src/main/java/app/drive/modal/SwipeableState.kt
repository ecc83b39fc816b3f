package app.drive.modal

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.animate
import androidx.compose.foundation.MutatePriority
import androidx.compose.foundation.MutatorMutex
import androidx.compose.foundation.gestures.DragScope
import androidx.compose.foundation.gestures.DraggableState
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.draggable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material.SwipeableDefaults
import androidx.compose.runtime.Stable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlin.math.abs

/**
 * Called when the anchors of a [SwipeableState] are replaced while the state already had anchors,
 * or when the current value has no anchor in the new set.
 */
fun interface AnchorChangeHandler<T> {
    fun onAnchorsChanged(previousTargetValue: T, previousAnchors: Map<T, Float>, newAnchors: Map<T, Float>)
}

/**
 * A positional threshold of a fixed distance, whatever the distance between the two anchors.
 */
fun fixedPositionalThreshold(threshold: Dp): Density.(totalDistance: Float) -> Float = { threshold.toPx() }

/**
 * The key whose anchor lies nearest to the offset.
 */
internal fun <T> Map<T, Float>.findClosestAnchor(offset: Float): T =
    requireNotNull(minByOrNull { abs(it.value - offset) }) { "There are no anchors" }.key

/**
 * State of a sheet that is dragged between anchors, one anchor per value. The anchors are set by
 * driveModalSwipeAnchors once the sheet is measured; until then offset is null.
 */
@Stable
class SwipeableState<T>(
    initialValue: T,
    internal val animationSpec: AnimationSpec<Float> = SwipeableDefaults.AnimationSpec,
    internal val confirmStateChange: (newValue: T) -> Boolean = { true },
    internal val positionalThreshold: Density.(totalDistance: Float) -> Float = fixedPositionalThreshold(56.dp),
    internal val velocityThreshold: Dp = 125.dp,
) {
    private val dragMutex = MutatorMutex()

    internal val draggableState: DraggableState = object : DraggableState {
        private val dragScope = object : DragScope {
            override fun dragBy(pixels: Float) {
                this@SwipeableState.dispatchRawDelta(pixels)
            }
        }

        override suspend fun drag(dragPriority: MutatePriority, block: suspend DragScope.() -> Unit) {
            swipe(dragPriority) { dragScope.block() }
        }

        override fun dispatchRawDelta(delta: Float) {
            this@SwipeableState.dispatchRawDelta(delta)
        }
    }

    var currentValue: T by mutableStateOf(initialValue)
        private set

    var offset: Float? by mutableStateOf(null)
        private set

    var lastVelocity: Float by mutableStateOf(0f)
        private set

    // True while an animation started from a gesture (a fling or a settle) is running.
    var animationByGesture: Boolean by mutableStateOf(false)
        private set

    private var animationTarget: T? by mutableStateOf(null)

    internal var anchors: Map<T, Float> by mutableStateOf(emptyMap())

    internal var density: Density? = null

    val isAnimationRunning: Boolean
        get() = animationTarget != null

    // While animating, the value animated to; otherwise the value a release at the current offset
    // with no velocity would settle at.
    val targetValue: T by derivedStateOf {
        animationTarget ?: offset?.let { computeTarget(it, currentValue, 0f) } ?: currentValue
    }

    // 0 at the current value's anchor, 1 at the target value's anchor.
    val progress: Float by derivedStateOf {
        val from = anchors[currentValue] ?: 0f
        val to = anchors[targetValue] ?: 0f
        val distance = to - from
        if (abs(distance) > 1e-6f) ((requireOffset() - from) / distance).coerceIn(0f, 1f) else 1f
    }

    val minOffset: Float
        get() = anchors.values.minOrNull() ?: Float.NaN

    val maxOffset: Float
        get() = anchors.values.maxOrNull() ?: Float.NaN

    fun requireOffset(): Float =
        checkNotNull(offset) { "The offset was read before the anchors were set" }

    fun hasAnchorForValue(value: T): Boolean = anchors.containsKey(value)

    /**
     * Replaces the anchors. The first anchors snap the sheet to the current value. Returns true
     * when the caller must reconcile the offset with the new anchors.
     */
    internal fun updateAnchors(newAnchors: Map<T, Float>): Boolean {
        val hadAnchors = anchors.isNotEmpty()
        anchors = newAnchors
        if (hadAnchors) return true
        val currentValueHasAnchor = anchors.containsKey(currentValue)
        if (currentValueHasAnchor) dragMutex.tryMutate { snap(currentValue) }
        return !currentValueHasAnchor
    }

    suspend fun snapTo(targetValue: T) {
        swipe { snap(targetValue) }
    }

    suspend fun snapToTarget() {
        snapTo(targetValue)
    }

    suspend fun animateTo(
        targetValue: T,
        anim: AnimationSpec<Float> = animationSpec,
        priority: MutatePriority = MutatePriority.Default,
        velocity: Float = lastVelocity,
    ) {
        val targetOffset = anchors[targetValue]
        if (targetOffset == null) {
            // Without an anchor there is nothing to animate along; the value is taken at once.
            currentValue = targetValue
            return
        }
        try {
            swipe(priority) {
                animationTarget = targetValue
                animate(offset ?: targetOffset, targetOffset, velocity, anim) { value, valueVelocity ->
                    offset = value
                    lastVelocity = valueVelocity
                }
                lastVelocity = 0f
            }
        } finally {
            animationTarget = null
            // An interrupted animation keeps the value whose anchor the sheet rests on, if any.
            val endOffset = offset
            if (endOffset != null) {
                anchors.entries.firstOrNull { abs(it.value - endOffset) < 0.5f }?.let { currentValue = it.key }
            }
        }
    }

    suspend fun animateByGesture(targetValue: T, velocity: Float) {
        animationByGesture = true
        try {
            animateTo(targetValue, velocity = velocity)
        } finally {
            animationByGesture = false
        }
    }

    /**
     * Settles at the value a release with this velocity points to, or back at the current value
     * when confirmStateChange refuses it.
     */
    suspend fun settle(velocity: Float) {
        val previousValue = currentValue
        val target = computeTarget(requireOffset(), previousValue, velocity)
        animateByGesture(if (confirmStateChange(target)) target else previousValue, velocity)
    }

    /**
     * Moves the sheet by delta, kept within the anchors, and returns the part that was used.
     */
    fun dispatchRawDelta(delta: Float): Float {
        if (anchors.isEmpty()) return 0f
        val current = offset ?: 0f
        val newOffset = (current + delta).coerceIn(minOffset, maxOffset)
        offset = newOffset
        return newOffset - current
    }

    private fun snap(value: T) {
        val anchor = anchors[value]
        if (anchor != null) {
            offset = anchor
            currentValue = value
        }
    }

    private suspend fun swipe(priority: MutatePriority = MutatePriority.Default, action: suspend () -> Unit) =
        coroutineScope { dragMutex.mutate(priority) { action() } }

    // The next anchor in the direction of travel is reached by a fast enough release, or by passing
    // the positional threshold of the distance to it; otherwise the current value stays.
    private fun computeTarget(offset: Float, currentValue: T, velocity: Float): T {
        val currentAnchor = anchors[currentValue] ?: return currentValue
        if (currentAnchor == offset) return currentValue
        val forward = offset > currentAnchor
        val next = anchors.entries
            .filter { if (forward) it.value > currentAnchor else it.value < currentAnchor }
            .minByOrNull { abs(it.value - currentAnchor) } ?: return currentValue
        val currentDensity = checkNotNull(density) { "The density was read before the anchors were set" }
        val velocityThresholdPx = with(currentDensity) { velocityThreshold.toPx() }
        if (if (forward) velocity >= velocityThresholdPx else velocity <= -velocityThresholdPx) return next.key
        val distance = abs(next.value - currentAnchor)
        val threshold = abs(positionalThreshold(currentDensity, distance))
        return if (abs(offset - currentAnchor) >= threshold) next.key else currentValue
    }
}

/**
 * Lets the sheet be dragged along orientation; a release settles it at an anchor.
 */
internal fun <T> Modifier.driveModalSwipeableV2(
    state: SwipeableState<T>,
    orientation: Orientation,
    enabled: Boolean = true,
    reverseDirection: Boolean = false,
    interactionSource: MutableInteractionSource? = null,
): Modifier = draggable(
    state = state.draggableState,
    orientation = orientation,
    enabled = enabled,
    interactionSource = interactionSource,
    reverseDirection = reverseDirection,
    startDragImmediately = state.isAnimationRunning,
    onDragStopped = { velocity -> launch { state.settle(velocity) } },
)
