package app.toast

import android.app.Activity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import app.util2.DeviceUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import kotlin.math.max
import kotlin.math.min

@Composable
fun LockScreen(orientation: Int) {
    // Locks the screen orientation to the specified [orientation] when the Composable that calls it
    // enters the composition, and restores the original orientation setting when the Composable that called
    // it leaves the composition.

    val thisContext = LocalContext.current as? Activity

    // get the current orientation, set the *requested* orientation to the supplied orientation, and keep a
    // reference to restore the original orientation when the effect is disposed
    DisposableEffect(Unit) {
        // Read before overwriting so dispose can put it back. It is null when there is no
        // Activity, and then nothing is changed or restored.
        val originalOrientation = thisContext?.requestedOrientation
        thisContext?.requestedOrientation = orientation
        OrientationRestorer(thisContext, originalOrientation)
    }
}

@Composable
fun LogCompositions(
    tag: String,
    msg: String
) {
}

/**
 * Animates a value from [from] to [to] over [duration] milliseconds, calling
 * [onFrame] [frames] times per second.
 */
suspend fun animateWithFrame(
    from: Float,
    to: Float,
    duration: Long,
    delay: Long = 0L,
    frames: Int = 60,
    onFrame: (value: Float) -> Unit
) = withContext(Dispatchers.Default) {
    if (delay > 0L) {
        delay(delay)
    }

    var value = from

    val minValue = min(from, to)
    val maxValue = max(from, to)
    // Integer division: 60 frames gives a 16 ms interval. frames must be positive, because 0
    // throws ArithmeticException.
    val interval = 1_000L / frames
    val durationSeconds = duration / 1000f
    // With duration 500 and frames 60 this is 30. The loop runs for frame 0..30, which is 31
    // callbacks.
    val frameCount = frames * durationSeconds
    val movementByFrame = (to - from) / (durationSeconds * frames)

    var frame = 0
    while (frame <= frameCount) {
        frame++
        value = min(maxValue, max(minValue, value + movementByFrame))
        onFrame(value)
        delay(interval)
    }
}

@Composable
fun rememberLifecycleEvent(): State<Lifecycle.Event?> {
    // Stays null until the observer receives its first event.
    val state = remember { mutableStateOf<Lifecycle.Event?>(null) }
    val lifecycleOwner = LocalLifecycleOwner.current
    // Keyed on the owner, so a new owner gets a fresh observer and the old one is removed.
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            state.value = event
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        LifecycleObserverHandle(lifecycleOwner, observer)
    }
    return state
}
@Composable
fun rememberScreenReaderOn(): State<Boolean> {
    val context = LocalContext.current
    val event by rememberLifecycleEvent()
    // Only ON_RESUME has targetState RESUMED, so this turns false again after ON_PAUSE.
    val isResumed = event?.targetState == Lifecycle.State.RESUMED
    val screenReaderOn = remember(context) {
        mutableStateOf(DeviceUtils.isScreenReaderOn(context))
    }
    // The first value is read once per context. Each resume reads it again to pick up changes made
    // while paused.
    LaunchedEffect(isResumed) {
        if (isResumed) {
            screenReaderOn.value = DeviceUtils.isScreenReaderOn(context)
        }
    }
    return screenReaderOn
}
