/*
 * Runs the PIN reset flow by launching identity verification and routing its result. The collected
 * reset state starts with a pending verification action; the launched effect turns that into an
 * activity launch and then clears it. The result either advances the PIN view model, reports
 * failure or cancellation to the caller, or stores an inconsistency dialog, which the next
 * recomposition shows as a bottom sheet.
 */
package pin.setting

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import app.identity2.IdentityVerificationArgs
import app.identity2.PinType
import app.identity2.ResetScreenContract
import app.identity2.VerificationMode
import app.identity2.VerificationResult
import app.pin.PinViewModel
import app.pin.dialog.IdentityInconsistencyDialog
import com.airbnb.mvrx.compose.collectAsState
import renbeza.dialog.RenbezaBottomSheetDialog

@Composable
fun PinResetScreen(
    pinViewModel: PinViewModel,
    pinResetViewModel: PinResetViewModel,
    onFail: (Throwable) -> Unit,
    onCanceled: () -> Unit
) {
    // Reading value during composition subscribes to the state, so each setAction or setDialog
    // recomposes this screen.
    val pinResetState = pinResetViewModel.collectAsState().value

    val startIdentityForResult = rememberLauncherForActivityResult(
        contract = ResetScreenContract()
    ) {
        when (it) {
            is VerificationResult.Failed -> {
                // Failure details are dropped, and the caller gets a bare Exception.
                onFail(Exception())
            }
            is VerificationResult.Success -> {
                // On success, the verified hashId is passed on as an agreement-needed PIN type.
                pinViewModel.setPinType(
                    PinType.PinValidationAgreementNeeded(it.hashId)
                )
            }
            is VerificationResult.Inconsistency -> {
                pinResetViewModel.setDialog(IdentityDialog.IdentityWarningDialog(message = it.message))
            }
            else -> {
                // Any other result is reported as cancellation.
                onCanceled()
            }
        }
    }

    when (pinResetState.scene) {
        OptionalValue.None -> {}
        OptionalValue.Success -> {}
    }

    when (pinResetState.dialog) {
        IdentityDialog.NoIdentityDialog -> {}
        is IdentityDialog.IdentityWarningDialog -> {
            // Dismissing the sheet and confirming it both end the flow through onCanceled.
            RenbezaBottomSheetDialog(
                onDismissRequest = onCanceled,
                content = {
                    IdentityInconsistencyDialog(
                        message = pinResetState.dialog.message,
                        onConfirm = onCanceled
                    )
                }
            )
        }
    }

    LaunchedEffect(key1 = pinResetState.action, block = {
        when (pinResetState.action) {
            is IdentityNavigation.ShowIdentityVerification -> {
                startIdentityForResult.launch(IdentityVerificationArgs(identityType = VerificationMode.Validation, "identity"))
                // Clearing the action marks the launch as consumed, so the effect, re-keyed on
                // NoNavigation, falls into its no-op branch.
                pinResetViewModel.setAction(IdentityNavigation.NoNavigation)
            }
            else -> {}
        }
    })
}
