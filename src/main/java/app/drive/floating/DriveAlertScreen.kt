/*
 * Draws one floating alert card over the drive screen, fading it in and out over 300 ms. The
 * holder's visibleType decides which card appears. Clicks and the emergency timeout become
 * ScreenAction.EmergencyAction values passed to driveAction. isNight is handed to each content as
 * its enabled, visible or highlighted flag.
 */
package app.drive.floating

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.bottomsheet.ProgressCardLayout
import app.drive.model.ScreenAction
import app.floating.yugo.YugoFloatingContent
import emergency.EmergencyFloatingContent

@Composable
fun DriveAlertScreen(
    modifier: Modifier,
    floatingStateHolder: DriveAlertStateHolder,
    driveAction: (ScreenAction.EmergencyAction) -> Unit,
) {
    // Reading the value subscribes this composable to changes. Because visibleType uses structural
    // equality, it recomposes only when the chosen alert kind itself changes.
    val type = floatingStateHolder.visibleType.value
    val isNight = floatingStateHolder.isNight.value
    // Keeps the last shown alert so that it stays drawn while it fades out.
    val lastShownType = remember { mutableStateOf(type) }
    // This is written only for non-NONE values. For example, YUGO followed by NONE leaves YUGO
    // stored, so the fade-out still draws the Yugo card.
    if (type != AlertType.NONE) lastShownType.value = type
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart
    ) {
        // When visible turns false, the content lambda keeps composing during the fade-out, while
        // type is already NONE.
        AnimatedVisibility(
            visible = type != AlertType.NONE,
            modifier = Modifier.fillMaxSize(),
            enter = fadeIn(tween(300)),
            exit = fadeOut(tween(300)),
        ) {
            // While visible, the live type picks the branch. During the exit fade, the remembered
            // type picks it instead.
            when (if (type != AlertType.NONE) type else lastShownType.value) {
                AlertType.YUGO -> {
                    // The click lambda captures this model value as read during the current
                    // composition.
                    val yugo = floatingStateHolder.yugo.value
                    YugoFloatingContent(uiModel = yugo, enabled = isNight, onClick = {
                        driveAction(ScreenAction.EmergencyAction.OnClickYugo(yugo))
                    })
                }

                AlertType.EMERGENCY -> {
                    val emergency = floatingStateHolder.emergency.value
                    // The emergency card can report a timeout, which is sent as OnTimeOut without
                    // any model.
                    EmergencyFloatingContent(
                        uiModel = emergency,
                        visible = isNight,
                        onClick = {
                            driveAction(ScreenAction.EmergencyAction.OnClickEmergency(emergency))
                        },
                        onTimeOut = {
                            driveAction(ScreenAction.EmergencyAction.OnTimeOut)
                        }
                    )
                }

                // This branch is drawn only if no alert has been shown before the fade-out runs.
                AlertType.NONE -> {
                    // The card is given an empty click handler.
                    ProgressCardLayout(
                        modifier = Modifier.fillMaxSize(),
                        highlighted = isNight,
                        onClick = {},
                        content = DriveAlertComposables.progressCardContent
                    )
                }
            }
        }
    }
}
