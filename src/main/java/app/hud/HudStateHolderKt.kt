package app.hud

import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.platform.LocalContext
import app.drive.model.DriveUIModel
import guidance.GuidanceState
import app.core2.Composable
import app.core2.State
import app.core2.remember

@Composable
fun rememberHudStateHolder(
    uiModel: State<GuidanceState>,
    type: State<DriveUIModel.Type>,
): HudStateHolder {
    // Cast throws unless hosted in an AppCompatActivity.
    val activity = LocalContext.current as AppCompatActivity
    // Keyless remember keeps the first holder; later arguments are ignored.
    return remember { HudStateHolder(uiModel, type, activity) }
}
