package app.toast

import android.graphics.Rect
import android.view.ViewTreeObserver
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import app.util2.DeviceUtils

/**
 * If there is a keyboard showing.
 */
val KeyboardState.isShowing: Boolean
    get() = state == KeyboardVisibility.Opened && heightDp > 0

/**
 * Observes keyboard visibility and height as state, updated when the keyboard opens/closes.
 */
@Composable
fun keyboardAsState(): State<KeyboardState> {
    // Reports Closed until the first global layout pass runs the listener.
    val keyboardState = remember { mutableStateOf(KeyboardState(KeyboardVisibility.Closed, 0)) }
    val rootView = LocalView.current
    val context = LocalContext.current

    DisposableEffect(rootView) {
        val listener = ViewTreeObserver.OnGlobalLayoutListener {
            val r = Rect()
            rootView.getWindowVisibleDisplayFrame(r)
            // This is the full root view height, not the visible frame, so the difference is the
            // covered part at the bottom.
            val screenHeight = rootView.rootView.height

            // r.bottom is the position above soft keypad or device button.
            // if keypad is shown, the r.bottom is smaller than that before.
            val keypadHeight = screenHeight - r.bottom

            // For a screen height of 2000 px, the covered part must exceed 300 px. Smaller gaps
            // such as a navigation bar count as Closed.
            keyboardState.value = if (keypadHeight > screenHeight * 0.15) {
                // 0.15 ratio is perhaps enough to determine keypad height.
                val heightDp = DeviceUtils.pxToDp(context, keypadHeight)
                KeyboardState(KeyboardVisibility.Opened, heightDp)
            } else {
                KeyboardState(KeyboardVisibility.Closed)
            }
        }

        // Runs on every layout pass. An equal KeyboardState does not notify readers, because data
        // class equality applies.
        rootView.viewTreeObserver.addOnGlobalLayoutListener(listener)

        GlobalLayoutListenerHandle(rootView, listener)
    }

    return keyboardState
}
