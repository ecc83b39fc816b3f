/*
 * Asks rgStateHolder to animate to its next step, passing the UI mode read at call time.
 */
package navi.drive.view

import androidx.compose.runtime.State
import app.guidance.image.UiMode

suspend fun animateRgToNext(
    drivePanelStates: DrivePanelStates,
    state: State<UiMode>,
) {
    drivePanelStates.rgStateHolder.animateToNext(state.value)
}
