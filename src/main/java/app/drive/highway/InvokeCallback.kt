/*
 * Runs the callback the State holds at call time, so a handler set up once still calls the latest
 * lambda.
 */
package app.drive.highway

import androidx.compose.foundation.gestures.PressGestureScope
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset

internal suspend fun PressGestureScope.invokeCallback(
  latestCallback: State<() -> Unit>,
  offset: Offset
) {
  latestCallback.value.invoke()
}
