/*
 * Shows one toast inside AnimatedVisibility. It reports whether the transition is running through
 * the shared isTransitionRunning state, and renders ToastContent with a clickable that forwards
 * the banner.
 */
package navi.drive.view

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import app.blackbox.DriveEvent

private class ToastVisibilitySecond(
    private val isTransitionRunning: MutableState<Boolean>,
    private val banner: DriveEvent,
    private val onClick: Function1<DriveEvent, Unit>,
    private val highlighted: Boolean,
) {

    @Composable
    operator fun AnimatedVisibilityScope.invoke() {
        // Each recomposition overwrites the caller's flag with this transition's current running
        // state.
        isTransitionRunning.value = this@invoke.transition.isRunning

        val modifier = Modifier
            .wrapContentWidth()
            .clickable(
                onClick = remember(banner, onClick) { ToastClickActionSecond(banner, onClick) }
            )
        ToastContent(modifier, banner, highlighted)
    }
}
