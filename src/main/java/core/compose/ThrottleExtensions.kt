/*
 * Throttles actions: a wrapped call runs only on the first call or after more than the interval
 * since the last run, and other calls are dropped, not delayed. rememberThrottled keeps that
 * timestamp across recompositions and reads the newest block. Both throttledClickable overloads
 * pass it to clickable, so each modified element keeps its own timer.
 */
package core.compose

import androidx.compose.foundation.Indication
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.semantics.Role

/**
 * 返回节流后的函数：距上次执行超过间隔（或首次调用）时才执行。
 */
fun throttled(interval: Millisecond, block: () -> Unit): () -> Unit {

    // Captured by the closure, so each throttled result has its own timer; null means nothing has
    // run yet.
    var prevEvent: Long? = null

    return {

        val lastEvent = prevEvent
        val thisEvent = System.currentTimeMillis()

        // The comparison is strict: with 500, a call exactly 500 ms after the last run is dropped,
        // and one at 501 ms runs.
        if (lastEvent == null || ((thisEvent - lastEvent) > interval.value)) {
            block()
            prevEvent = thisEvent
        }
    }
}

/**
 * 封装节流函数的调用。
 */
@Composable
fun rememberThrottled(interval: Millisecond = Millisecond(500), block: () -> Unit): () -> Unit {

    // Lets the remembered lambda call the latest block without being rebuilt each recomposition.
    val currentBlock by rememberUpdatedState(block)

    // A new interval rebuilds the lambda and resets the timer.
    return remember(interval) {

        var prevEvent: Long? = null

        {

            val lastEvent = prevEvent
            val thisEvent = System.currentTimeMillis()

            if (lastEvent == null || ((thisEvent - lastEvent) > interval.value)) {
                currentBlock()
                prevEvent = thisEvent
            }
        }
    }
}

/**
 * 带节流的点击修饰符。
 */
fun Modifier.throttledClickable(
    interactionSource: MutableInteractionSource,
    indication: Indication?,
    enabled: Boolean = true,
    onClickLabel: String? = null,
    role: Role? = null,
    interval: Millisecond = Millisecond(500),
    onClick: () -> Unit,
) = composed(
    factory = {
        clickable(
            interactionSource = interactionSource,
            indication = indication,
            enabled = enabled,
            onClickLabel = onClickLabel,
            role = role,
            onClick = rememberThrottled(interval, onClick)
        )
    }
)

fun Modifier.throttledClickable(
    enabled: Boolean = true,
    onClickLabel: String? = null,
    role: Role? = null,
    interval: Millisecond = Millisecond(500),
    onClick: () -> Unit,
) = composed(
    factory = {
        clickable(
            enabled = enabled,
            onClickLabel = onClickLabel,
            role = role,
            onClick = rememberThrottled(interval, onClick)
        )
    }
)
