/*
 * Shows the locked-PIN screen as a bottom sheet, picked by the dialog held in PinLockedViewModel,
 * and runs the identity reset flow. Confirming the reset sheet launches identity verification and
 * clears the dialog. The launcher's result then fails, moves the PIN flow to the agreement step
 * with the returned hash id, or shows an identity warning sheet. Any other result and any
 * dismissal call onCanceled.
 */
package pin.setting

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.activity.compose.rememberLauncherForActivityResult
import com.airbnb.mvrx.compose.collectAsState
import app.identity2.IdentityVerificationArgs
import app.identity2.PinType
import app.identity2.ResetScreenContract
import app.identity2.VerificationMode
import app.identity2.VerificationResult
import app.pin.PinViewModel
import app.pin.dialog.IdentityInconsistencyDialog
import app.resources2.StringIds
import renbeza.button.RenbezaButtons
import renbeza.button.defaultButtonText
import renbeza.dialog.RenbezaBottomSheetDialog
import renbeza.dialog.RenbezaCommonDialogLayout

@Composable
fun PinLockedScreen(
  pinViewModel: PinViewModel,
  pinLockedViewModel: PinLockedViewModel,
  onFail: (error: Throwable) -> Unit,
  onCanceled: () -> Unit
) {

  // The screen recomposes whenever the locked view model's state changes, and state.dialog decides
  // which sheet is shown.
  val state by pinLockedViewModel.collectAsState()

  val resetScreenContract = ResetScreenContract()

  // A null result, or any result type not listed here, falls to the else branch and cancels.
  val onDone =  { result: VerificationResult? ->
    when (result) {
      is VerificationResult.Failed -> {
        // The failed result's details are not passed on, because onFail gets a new bare Exception.
        onFail.invoke(Exception())
      }
      is VerificationResult.Success -> {
        pinViewModel.setPinType(PinType.PinValidationAgreementNeeded(result.hashId))
      }
      is VerificationResult.Inconsistency -> {
        // Replaces the current sheet with a warning instead of leaving the screen, and confirming
        // that warning cancels.
        pinLockedViewModel.setDialog(PinDialogState.IdentityWarning(result.message))
      }

      else -> onCanceled()
    }
  }
  // Results from the reset screen arrive in onDone through this launcher.
  val resetScreenLauncher = rememberLauncherForActivityResult(resetScreenContract, onDone)

  // NoneState, or any state not matched here, renders no sheet.
  when(val dialog = state.dialog) {
    is PinDialogState.IdentityWarning -> {
      RenbezaBottomSheetDialog(
        onDismissRequest = onCanceled,
        content = {
          IdentityInconsistencyDialog(
            onConfirm = onCanceled,
            message = dialog.message
          )
        },
      )
    }
    is PinDialogState.ResetPinNeededState -> {
      // Confirm launches verification in Validation mode, then sets NoneState so the sheet closes
      // while the result is pending; declining or dismissing cancels.
      RenbezaBottomSheetDialog(
        onDismissRequest = onCanceled,
        content = {
          ResetPinNeededDialog(
            onConfirm = {
              resetScreenLauncher.launch(IdentityVerificationArgs(VerificationMode.Validation, "identity"))
              pinLockedViewModel.setDialog(PinDialogState.NoneState)
            },
            onDismiss = onCanceled
          )
        },
      )
    }
    else -> {}
  }
}

/**
 * Two-button dialog with equal-width Yes and No buttons, and a title and message taken from string
 * resources.
 */
@Composable
private fun ResetPinNeededDialog(
  modifier: Modifier = Modifier,
  onConfirm: () -> Unit = {},
  onDismiss: () -> Unit = {},
) {
  RenbezaCommonDialogLayout(
    modifier = modifier,
    {},
    title = stringResource(id = StringIds.base_passcode_reset_required),
    message = stringResource(id = StringIds.base_pin_5_times_locked),
    positiveButton = {
      RenbezaButtons.PrimaryH52(
        onClick = onConfirm,
        modifier = Modifier.weight(1f)
      ) { defaultButtonText(stringResource(id = StringIds.base_yes)) }
    },
    negativeButton = {
      RenbezaButtons.OutlinedH52(
        onClick = onDismiss,
        modifier = Modifier.weight(1f)
      ) { defaultButtonText(stringResource(id = StringIds.base_no)) }
    }
  )
}
