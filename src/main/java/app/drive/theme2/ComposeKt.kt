/*
 * Extends Compose movable content to lambdas of five to nine parameters, plus receiver variants
 * with four and five parameters. It also adds slide-and-fade transitions for floating buttons, a
 * tracker for the latest lifecycle event, the status bar inset height, and a modifier that fires a
 * callback after touch inactivity. MovableContent takes a single parameter, so each overload packs
 * its arguments into nested Pair and Triple values and wraps the body in one MovableContent. The
 * returned lambda inserts that content through currentComposer with the packed value, and the body
 * unpacks it again. The file-level opt-in covers the internal Compose API these calls use.
 */
@file:OptIn(InternalComposeApi::class)

package app.drive.theme2

import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.statusBars
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MovableContent
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.unit.Dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest

fun <P1, P2, P3, P4, P5> movableContentOf(
    content: @Composable (P1, P2, P3, P4, P5) -> Unit
): @Composable (P1, P2, P3, P4, P5) -> Unit {
    // Five arguments travel as Triple(P1,P2,P3) paired with Pair(P4,P5), and destructuring splits
    // the outer Pair. A new MovableContent is made on each call of this factory, so the content
    // keeps its identity only while the caller holds the same returned lambda.
    val movableContent = MovableContent<Pair<Triple<P1, P2, P3>, Pair<P4, P5>>> { (p1, p2) ->
        content(p1.first, p1.second, p1.third, p2.first, p2.second)
    }
    // Packing here must mirror the destructuring above, element for element, or arguments reach
    // the wrong parameters.
    return { p1, p2, p3, p4, p5 ->
        currentComposer.insertMovableContent(
            movableContent,
            Triple(p1, p2, p3) to (p4 to p5)
        )
    }
}

fun <R, P1, P2, P3, P4> movableContentWithReceiverOf(
    content: @Composable R.(P1, P2, P3, P4) -> Unit
): @Composable R.(P1, P2, P3, P4) -> Unit {
    // The receiver rides as the first element of the Triple, so the body passes p1.first as the
    // receiver when invoking content.
    val movableContent = MovableContent<Pair<Triple<R, P1, P2>, Pair<P3, P4>>> { (p1, p2) ->
        content(p1.first, p1.second, p1.third, p2.first, p2.second)
    }
    // this is the receiver of the returned extension lambda, captured so the body can restore it.
    return { p1, p2, p3, p4 ->
        currentComposer.insertMovableContent(
            movableContent,
            Triple(this, p1, p2) to (p3 to p4)
        )
    }
}

fun <P1, P2, P3, P4, P5, P6> movableContentOf(
    content: @Composable (P1, P2, P3, P4, P5, P6) -> Unit
): @Composable (P1, P2, P3, P4, P5, P6) -> Unit {
    // Six arguments fit exactly into two Triples.
    val movableContent = MovableContent<Pair<Triple<P1, P2, P3>, Triple<P4, P5, P6>>> { (p1, p2) ->
        content(p1.first, p1.second, p1.third, p2.first, p2.second, p2.third)
    }
    return { p1, p2, p3, p4, p5, p6 ->
        currentComposer.insertMovableContent(
            movableContent,
            Triple(p1, p2, p3) to Triple(p4, p5, p6)
        )
    }
}

fun <R, P1, P2, P3, P4, P5> movableContentWithReceiverOf(
    content: @Composable R.(P1, P2, P3, P4, P5) -> Unit
): @Composable R.(P1, P2, P3, P4, P5) -> Unit {
    // The receiver plus five arguments make six values, split into two Triples with the receiver
    // first.
    val movableContent = MovableContent<Pair<Triple<R, P1, P2>, Triple<P3, P4, P5>>> { (p1, p2) ->
        content(p1.first, p1.second, p1.third, p2.first, p2.second, p2.third)
    }
    return { p1, p2, p3, p4, p5 ->
        currentComposer.insertMovableContent(
            movableContent,
            Triple(this, p1, p2) to Triple(p3, p4, p5)
        )
    }
}

fun <P1, P2, P3, P4, P5, P6, P7> movableContentOf(
    content: @Composable (P1, P2, P3, P4, P5, P6, P7) -> Unit
): @Composable (P1, P2, P3, P4, P5, P6, P7) -> Unit {
    // Seven arguments become two Triples plus a bare P7 in the outer Triple's third slot.
    val movableContent = MovableContent<Triple<Triple<P1, P2, P3>, Triple<P4, P5, P6>, P7>> { (p1, p2, p3) ->
        content(p1.first, p1.second, p1.third, p2.first, p2.second, p2.third, p3)
    }
    return { p1, p2, p3, p4, p5, p6, p7 ->
        currentComposer.insertMovableContent(
            movableContent,
            Triple(Triple(p1, p2, p3), Triple(p4, p5, p6), p7)
        )
    }
}

/** 浮动按钮进入动画 */
val floatingButtonEnterAnimation: EnterTransition
    get() = slideInHorizontally(tween(300)) { it / 2 } + fadeIn(tween(300))

/** 浮动按钮退出动画 */
val floatingButtonExitAnimation: ExitTransition
    get() = slideOutHorizontally(tween(300)) { it / 2 } + fadeOut(tween(300))

/**
 * 记住[Lifecycle.Event]
 *
 * @param lifecycleOwner 生命周期
 */
@Composable
fun rememberLifecycleEvent(
    lifecycleOwner: LifecycleOwner = LocalLifecycleOwner.current
): Lifecycle.Event {
    // ON_ANY is only the starting value, shown until the observer receives its first event.
    var state by remember { mutableStateOf(Lifecycle.Event.ON_ANY) }
    // Keyed on the owner, so a new owner removes the old observer and registers a fresh one.
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event -> state = event }
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
    }

    // Callers read state here, so each delivered event recomposes them.
    return state
}

/**
 * 状态栏高度
 */
@Composable
fun statusBarHeight(): Dp =
    WindowInsets.statusBars.asPaddingValues().calculateTopPadding()

fun <P1, P2, P3, P4, P5, P6, P7, P8> movableContentOf(
    content: @Composable (P1, P2, P3, P4, P5, P6, P7, P8) -> Unit
): @Composable (P1, P2, P3, P4, P5, P6, P7, P8) -> Unit {
    // Eight arguments use a Pair for the last two in the third slot.
    val movableContent = MovableContent<Triple<Triple<P1, P2, P3>, Triple<P4, P5, P6>, Pair<P7, P8>>> { (p1, p2, p3) ->
        content(
            p1.first, p1.second, p1.third,
            p2.first, p2.second, p2.third,
            p3.first, p3.second
        )
    }
    return { p1, p2, p3, p4, p5, p6, p7, p8 ->
        currentComposer.insertMovableContent(
            movableContent,
            Triple(Triple(p1, p2, p3), Triple(p4, p5, p6), Pair(p7, p8))
        )
    }
}

fun <P1, P2, P3, P4, P5, P6, P7, P8, P9> movableContentOf(
    content: @Composable (P1, P2, P3, P4, P5, P6, P7, P8, P9) -> Unit
): @Composable (P1, P2, P3, P4, P5, P6, P7, P8, P9) -> Unit {
    // Nine arguments fill three Triples.
    val movableContent = MovableContent<Triple<Triple<P1, P2, P3>, Triple<P4, P5, P6>, Triple<P7, P8, P9>>> { (p1, p2, p3) ->
        content(
            p1.first, p1.second, p1.third,
            p2.first, p2.second, p2.third,
            p3.first, p3.second, p3.third
        )
    }
    return { p1, p2, p3, p4, p5, p6, p7, p8, p9 ->
        currentComposer.insertMovableContent(
            movableContent,
            Triple(
                Triple(p1, p2, p3), Triple(p4, p5, p6), Triple(p7, p8, p9)
            )
        )
    }
}

/**
 * 触摸计时器
 *
 * @param timeoutMillis 超时时间(毫秒)
 *
 * @see pointerInput
 * @see snapshotFlow
 * @see collectLatest
 * @see delay
 */
@Composable
fun Modifier.touchTimer(
    enabled: Boolean,
    started: Boolean,
    timeoutMillis: Long,
    timeOut: () -> Unit
): Modifier = composed {
    // rememberUpdatedState lets the running effect read the newest arguments without being
    // restarted by them.
    val enabledState by rememberUpdatedState(enabled)
    val startedState by rememberUpdatedState(started)
    val timeoutMillisState by rememberUpdatedState(timeoutMillis)
    val timeOutState by rememberUpdatedState(timeOut)
    // Holds the last pointer position, and each new value makes the snapshotFlow below emit.
    val offsetState = remember { mutableStateOf(Offset.Zero) }
    // Only a change in started relaunches the effect; toggling enabled alone does not.
    LaunchedEffect(startedState) {
        // With enabled and started true and timeoutMillis 3000, every distinct position cancels
        // the pending wait. With no movement for 3000 ms, timeOut runs once and nothing repeats
        // until the position or enabled changes. If either flag is false at launch, the timer
        // stays idle until started changes.
        if (enabledState && startedState) {
            // Every new touch position restarts the countdown
            snapshotFlow { enabledState to offsetState.value }
                .collectLatest { (enabled, position) ->
                    if (enabled) {
                        // The timeout is read anew at the start of each wait.
                        delay(timeoutMillisState)
                        // Turning enabled false emits a pair with enabled false, which cancels a
                        // pending wait before it reaches this call.
                        timeOutState()
                    }
                }
        }
    }
    // Keyed on Unit, so the pointer loop is installed once and never restarted.
    pointerInput(Unit) {
        awaitPointerEventScope {
            while (true) {
                // Records the position of the first change only and consumes nothing, so other
                // handlers still receive the event.
                offsetState.value = awaitPointerEvent().changes.first().position
            }
        }
    }
}
