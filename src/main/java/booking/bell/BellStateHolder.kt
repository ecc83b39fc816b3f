/*
 * Plays a bell-swing animation on two rotations, top and bottom, each an Animatable starting at 0.
 * animate waits 150 ms, then runs both keyframe tracks at once, each lasting 850 ms.
 */
package booking.bell

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.keyframes
import androidx.compose.runtime.mutableStateOf
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class BellStateHolder {
  private val topDegreeState = mutableStateOf(Animatable(0f))
  private val bottomDegreeState = mutableStateOf(Animatable(0f))

  val topDegree get() = topDegreeState.value
  val bottomDegree get() = bottomDegreeState.value

  fun animate(scope: CoroutineScope) {
    scope.launch {
      delay(150L)
      // Sibling child launches let both tracks run together, and the outer coroutine completes
      // only when both finish.
      launch {
        topDegree.animateTo(
          0f,
          animationSpec = keyframes {
            durationMillis = 850
            -12f at 60
            -18f at 100
            -18f at 140
            18f at 180
            18f at 220
            -18f at 260
            -18f at 300
            18f at 350
            18f at 400
            // The top swing settles here and holds 0 until the 850 ms end.
            0f at 450
          }
        )
      }
      launch {
        bottomDegree.animateTo(
          0f,
          animationSpec = keyframes {
            durationMillis = 850
            0f at 60
            -18f at 100
            -40f at 140
            -6f at 180
            40f at 220
            6f at 260
            -40f at 300
            -6f at 350
            40f at 400
            // The bottom keeps damping after the top stops, then reaches the 0 target at 850 ms.
            25f at 450
            -25f at 525
            10f at 600
            -6f at 700
            4f at 800
          }
        )
      }
    }
  }

  companion object
}
