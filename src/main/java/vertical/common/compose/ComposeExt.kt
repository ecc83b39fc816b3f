/*
 * Compose helpers for lazy lists. One collects a list state's drag interactions inside a keyed
 * effect and forwards start, stop and cancel to optional callbacks. The other remembers a fling
 * behavior built on the platform's spline-based decay.
 */
package vertical.common.compose

import androidx.compose.animation.rememberSplineBasedDecay
import androidx.compose.foundation.gestures.FlingBehavior
import androidx.compose.foundation.interaction.DragInteraction
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState

// Forwards the list's drag interactions to the given callbacks.
@Composable
fun LazyListState.listenDragEvent(
    key: Any? = null,
    onPress: (() -> Unit)? = null,
    onRelease: (() -> Unit)? = null,
    onCancel: (() -> Unit)? = null,
): LazyListState {
    val itemKey = key ?: this
    // Keeping each callback in updated state lets the running collector call the newest lambdas
    // after recomposition without restarting the effect.
    val onPressState = rememberUpdatedState(onPress)
    val onReleaseState = rememberUpdatedState(onRelease)
    val onCancelState = rememberUpdatedState(onCancel)
    // The collection restarts only when the key changes; with no key passed, the list state itself
    // is the key.
    LaunchedEffect(itemKey) {
        interactionSource.interactions.collect { interaction ->
            when (interaction) {
                is DragInteraction.Start -> onPressState.value?.invoke()
                is DragInteraction.Stop -> onReleaseState.value?.invoke()
                is DragInteraction.Cancel -> onCancelState.value?.invoke()
            }
        }
    }
    // Returns the receiver so the call can be chained.
    return this
}

@Composable
fun rememberScrollFlingBehavior(): FlingBehavior {
    val decayAnimationSpec = rememberSplineBasedDecay<Float>()
    // The behavior is rebuilt only when the remembered decay spec instance changes.
    return remember(decayAnimationSpec) { DecayFlingBehavior(decayAnimationSpec) }
}
