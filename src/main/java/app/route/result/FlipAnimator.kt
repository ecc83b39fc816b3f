package app.route.result

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.VectorConverter
import androidx.compose.animation.core.tween
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import androidx.compose.foundation.lazy.grid.LazyGridState
import app.route.filter.TripLayoutConstants

class FlipAnimator(
    internal val portraitScrollState: LazyListState,
    internal val landscapeScrollState: LazyGridState,
    internal val density: Density
) {
    private var animationJob : Job? = null

    internal val childCount = 10

    val childXAnimators =
        List(childCount) {
            Animatable(0.dp, Dp.VectorConverter)
        }

    val childYAnimators =
        List(childCount) {
            Animatable(0.dp, Dp.VectorConverter)
        }

    val childAlphaAnimators =
        List(childCount) {
            Animatable(1f)
        }

    private val mutableFlip = mutableStateOf(false)
    val isFlip : State<Boolean> = mutableFlip

    suspend fun showEnterAnimation(slideX : Boolean, startX : Dp, startY : Dp) {
        // Cancelling the previous run first keeps two enter animations from driving the same
        // animators.
        animationJob?.cancel()
        animationJob = null

        // The outer scope makes this call return only after the animation finishes or is
        // cancelled.
        coroutineScope {
            animationJob =launch {
                try {
                    // This scope waits for every child animation, so the finally block runs at the
                    // end: the last child starts at 900 ms and settles at 1400 ms.
                    coroutineScope {
                        // Every child is placed at its start and hidden before any of them moves,
                        // so children that start later never show at rest.
                        repeat(childCount) {
                            if (slideX)
                                childXAnimators[it].snapTo(startX)
                            else
                                childYAnimators[it].snapTo(startY)
                            childAlphaAnimators[it].snapTo(0f)
                        }

                        launch {
                            val animators = if (slideX) childXAnimators else childYAnimators
                            for (animator in animators) {
                                launch {
                                    animator.animateTo(0.dp, tween(500))
                                }
                                // Child i starts i * 100 ms after the first.
                                delay(100)
                            }
                        }
                        launch {
                            for (animator in childAlphaAnimators) {
                                launch {
                                    animator.animateTo(1f, tween(500))
                                }
                                delay(100)
                            }
                        }
                    }
                } finally {
                    // Leave every child in its resting position, also when cancelled
                    withContext(NonCancellable) {
                        childXAnimators.forEach { it.snapTo(0.dp) }
                        childYAnimators.forEach { it.snapTo(0.dp) }
                        childAlphaAnimators.forEach { it.snapTo(1f) }
                    }
                }
            }
        }
    }

    /**
     * This never returns; the caller stops it by cancelling. isFlip first toggles after 2 s, then
     * every 2 s.
     */
    suspend fun showFlipAnimation() {
        delay(TripLayoutConstants.FLIP_ANIM_DELAY)
        while (true) {
            mutableFlip.value = !mutableFlip.value
            delay(TripLayoutConstants.FLIP_ANIM_DELAY)
        }
    }
}
