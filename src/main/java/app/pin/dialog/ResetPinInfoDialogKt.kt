/*
 * Builds a passcode-reset confirmation dialog from the shared common dialog layout. It has an info
 * icon header, a title and message read from string resources, and two buttons that call the
 * supplied callbacks. The composable holds no state of its own. It only forwards clicks, so
 * whatever the callbacks do is up to the caller.
 */
package app.pin.dialog

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.res.stringResource
import app.resources2.StringIds
import renbeza.button.RenbezaButtons
import renbeza.dialog.RenbezaCommonDialogLayout
import renbeza.icon.Base
import renbeza.text.RenbezaText

/**
 * Both callbacks default to no-ops, so with the defaults neither button does anything when tapped.
 * The modifier parameter is applied only to the outer layout; the icon and buttons each get their
 * own fresh Modifier.
 */
@Composable
fun ResetPinInfoDialog(
    modifier: Modifier = Modifier,
    onConfirm: () -> Unit = {},
    onCancel: () -> Unit = {},
) {
    // Confirm goes in the positiveButton slot and cancel in negativeButton. Modifier.weight compiles
    // only because these slots give a row or column scope, and weight 1f sizes each button within
    // its slot.
    RenbezaCommonDialogLayout(
        modifier = modifier,
        header = {
            Image(
                modifier = Modifier,
                painter = rememberVectorPainter(image = Base.Icons.AroundInfo),
                contentDescription = "AroundInfoImage",
            )
        },
        title = stringResource(
            StringIds.base_passcode_resetup_passcode,
        ),
        message = stringResource(
            StringIds.base_passcode_to_user_verification_for_reset,
        ),
        positiveButton = {
            RenbezaButtons.PrimaryH52(
                onClick = onConfirm,
                modifier = Modifier.weight(weight = 1f),
                content = {
                    RenbezaText.B18(
                        text = stringResource(StringIds.base_confirm),
                    )
                },
            )
        },
        negativeButton = {
            RenbezaButtons.OutlinedH52(
                onClick = onCancel,
                modifier = Modifier.weight(weight = 1f),
                content = {
                    RenbezaText.B18(
                        text = stringResource(StringIds.base_cancel),
                    )
                },
            )
        },
    )
}
