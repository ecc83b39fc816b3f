package drive.view.dialog

import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import drive.viewmodel.DrawableIds
import navi.drive.view.rememberTimerStateHolder

// The ChangeGoalScreen composable asks for a goal change and runs a timer while it is shown.
@Composable
private fun ChangeGoalScreen(
    enabled: Boolean,
    changeGoalConfirm: Boolean,
    onClickConfirm: (Boolean) -> Unit,
    onClickCancel: () -> Unit = {},
) {
    // Keyed on changeGoalConfirm, so each new request starts again from true.
    var changed by remember(changeGoalConfirm) { mutableStateOf(true) }
    val auto = rememberTimerStateHolder()
    // Reruns whenever changeGoalConfirm flips; a false value stops any timer left from the earlier
    // request.
    LaunchedEffect(changeGoalConfirm) {
        if (changeGoalConfirm) {
            // Confirms on its own once the timer runs out
            auto.startTimer(10000) {
                // Reads changed when the timer fires, not when it was started.
                onClickConfirm(changed)
            }
        } else {
            auto.stop()
        }
    }
    val defaultId = DrawableIds.ic_48_info
    DriveConfirmScreen("\ub3c4\ucc29\uc9c0 \ubcc0\uacbd", {
        Surface(color = MaterialTheme.colors.background) {
            item(changed)
        }
    }, defaultId, "\ucde8\uc18c", "\ud655\uc778", null, {
        // Shares the timer holder and its 10000 ms duration with the auto-confirm.
        DialogButton("\ud655\uc778", 10000, auto, enabled, true) {
            onClickConfirm(changed)
        }
    }, null, {
        onClickCancel()
    }, {
        onClickConfirm(changed)
    })
}
