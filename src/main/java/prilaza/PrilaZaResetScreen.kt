/*
 * Runs a pin-reset flow that starts with an identity check. The view model's pending action
 * launches verification through an activity-result launcher. The result then either reports
 * failure, hands a PrilaZaTypeChange pin type to the pin view model, stores a warning dialog in
 * view-model state, or cancels. The stored dialog is shown as a bottom sheet, and the action is
 * cleared once it has been launched.
 */
package prilaza

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import renbeza.dialog.RenbezaBottomSheetDialog
import com.airbnb.mvrx.compose.collectAsState
import app.identity2.IdentityVerificationArgs
import app.identity2.PinType
import app.identity2.ResetScreenContract
import app.identity2.VerificationMode
import app.identity2.VerificationResult
import app.pin.PinViewModel
import app.pin.dialog.IdentityInconsistencyDialog

@Composable
fun PrilaZaResetScreen(
    pinViewModel: PinViewModel,
    onFail: (Throwable) -> Unit,
    prilaZaResetViewModel: PrilaZaResetViewModel,
    familyId: String,
    onCanceled: () -> Unit,
) {
    val prilaZaResetState = prilaZaResetViewModel.collectAsState().value
    // A null result and any variant not matched below reach the else branch and cancel; Failed
    // reports an Exception that carries no message.
    val onResult: (VerificationResult?) -> Unit = {
        when {
            it is VerificationResult.Failed -> {
                onFail(Exception())
            }

            it is VerificationResult.Success -> pinViewModel.setPinType(
                PinType.PrilaZaTypeChange(
                    familyId = familyId,
                    hashId = it.hashId
                )
            )

            // Instead of ending the flow, an inconsistency is kept in state so the dialog branch
            // below can show its message.
            it is VerificationResult.Inconsistency -> {
                prilaZaResetViewModel.setDialog(
                    SettingPinDialog.IdentityWarningDialog(
                        it.message,
                    )
                )
            }

            else -> {
                onCanceled()
            }
        }
    }

    val launcher = rememberLauncherForActivityResult(
        ResetScreenContract(),
        onResult
    )

    val prilaZaState = prilaZaResetState.scene
    when (val dialog = prilaZaResetState.dialog) {
        SettingPinDialog.NoDialog -> {

        }

        is SettingPinDialog.IdentityWarningDialog -> {
            RenbezaBottomSheetDialog(
                onDismissRequest = onCanceled
            ) {
                IdentityInconsistencyDialog(
                    onConfirm = onCanceled,
                    message = dialog.message
                )
            }
        }
    }


    // Keyed on the action, so clearing it below restarts the effect with a value that fails the
    // check, and verification is not launched again.
    LaunchedEffect(prilaZaResetState.action) {
        if (prilaZaResetState.action is SettingPinSideEffect.ShowIdentityVerification) {
            launcher.launch(
                IdentityVerificationArgs(
                    identityType = VerificationMode.Validation,
                    purpose = "family"
                )
            )
            prilaZaResetViewModel.setAction(SettingPinSideEffect.NoEffect)
        }
    }
}
