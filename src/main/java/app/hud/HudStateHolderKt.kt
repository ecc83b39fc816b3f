/*
 * Creates and remembers a HudStateHolder for the calling composable, taking the hosting activity
 * from LocalContext.
 */
package app.hud

import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.platform.LocalContext
import app.drive.model.DriveUIModel
import app.navigation.guidance2.GuidanceState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember

@Composable
fun rememberHudStateHolder(
    uiModel: State<GuidanceState>,
    type: State<DriveUIModel.Type2>,
): HudStateHolder {
    // The cast throws ClassCastException when the context is not an AppCompatActivity.
    val activity = LocalContext.current as AppCompatActivity
    return remember { HudStateHolder(uiModel, type, activity) }
}
