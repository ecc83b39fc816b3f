package drive.view.dialog

import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import app.design.DrawableResources
import app.design.typography.TDesignThemeProvider

/**
 * Passes a warning icon, fixed title and button labels, and no values for the three optional
 * arguments; the caller supplies only the two listeners.
 */
@Composable
fun AddViaWhenPassedDialog(
    showDialog: Boolean,
    negativeListener: () -> Unit,
    positiveListener: () -> Unit
) { DriveConfirmScreen("\uc7a5\uc18c\ub97c \uc774\ubbf8 \ud1b5\uacfc\ud588\uc2b5\ub2c8\ub2e4.", DriveDialogComposables.lambda3, DrawableResources.navi_ic_48_warning_red_navi, "\ucde8\uc18c", "\ud655\uc778", null, null, null, negativeListener, positiveListener) }

/**
 * Same call shape as the dialog above, but with no icon.
 */
@Composable
fun ChangeIndoorDialog(
    showDialog: Boolean,
    negativeListener: () -> Unit,
    positiveListener: () -> Unit
) { DriveConfirmScreen("\uc8fc\ucc28\uc7a5 \uc2e4\ub0b4\uc9c0\ub3c4\ub97c \uc2e4\ud589\ud560\uae4c\uc694?", DriveDialogComposables.lambda5, null, "\ub51b\uae30", "\uc2e4\ub0b4\uc9c0\ub3c4 \uc2e4\ud589", null, null, null, negativeListener, positiveListener) }

/**
 * Light-colour preview; the next function is the dark-colour one.
 */
@Preview(showBackground = true)
@Composable
fun ChangeGoalScreenPreview1() { MaterialTheme(colors = TDesignThemeProvider.getLightColors(), content = DriveDialogComposables.lambda8) }

@Preview(showBackground = true)
@Composable
fun ChangeGoalScreenPreview2() { MaterialTheme(colors = TDesignThemeProvider.getDarkColors(), content = DriveDialogComposables.lambda9) }

/**
 * Light and dark previews of the timeout screen, as a pair like the two above.
 */
@Preview(showBackground = true)
@Composable
fun MelneNoTimeoutScreenPreview1() { MaterialTheme(colors = TDesignThemeProvider.getLightColors(), content = DriveDialogComposables.lambda12) }

@Preview(showBackground = true)
@Composable
fun MelneNoTimeoutScreenPreview2() { MaterialTheme(colors = TDesignThemeProvider.getDarkColors(), content = DriveDialogComposables.lambda13) }
