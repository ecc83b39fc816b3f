/*
 * Suspends while rgStateHolder animates to its first position for the UI mode read at call time.
 */
package navi.drive.view

import app.guidance.image.UiMode
import androidx.compose.runtime.State

class AnimateRgToFirst(
    private val drivePanelStates: DrivePanelStates,
    private val uiMode: State<UiMode>
){
    suspend operator fun invoke() {
        drivePanelStates.rgStateHolder.animateToFirst(uiMode.value)
    }
}
