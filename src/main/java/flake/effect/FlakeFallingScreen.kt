/*
 * Runs a background loop that advances a FlakeState about sixty times a second while the last
 * lifecycle event is ON_RESUME, and draws it on a Canvas; each tick stores the time in a long
 * state that the draw block reads, so the canvas redraws.
 */
package flake.effect

import androidx.compose.foundation.Canvas
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.lifecycle.Lifecycle
import app.toast.rememberLifecycleEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Composable
fun FlakeFallingScreen(
  modifier: Modifier,
  state: FlakeState,
) {
  val stage = remember { mutableLongStateOf(0L) }
  // Any other event drops the LaunchedEffect from composition, which cancels the loop.
  if (rememberLifecycleEvent().value == Lifecycle.Event.ON_RESUME) {
    LaunchedEffect(state) {
      launch(context = Dispatchers.Default) {
        val frameRate = 60
        while (true) {
          val runTS = System.currentTimeMillis()
          state.update1Frame(frameRate)
          // 这里只是为了让 composable 能够强制重组
          stage.longValue = runTS
          // 1000 / 60 truncates to 16 ms, on top of the update1Frame time.
          delay(1000 / frameRate.toLong())
        }
      }
    }
  }
  Canvas(
    modifier = modifier,
  ) {
    stage.longValue // 这个强制重组的条件必须写在 block 内
    state.draw(this)
  }
}
