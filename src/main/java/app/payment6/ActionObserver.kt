/*
 * Turns the one-shot UI effect held in the dialog state into Android side effects: launching
 * screens for a result, showing errors or toasts, posting fragment results and closing the dialog.
 * Each call reads state.action, runs the matching branch, then sets the view model's action back
 * to UiEffect.None. The three launchers are supplied by the caller, which also handles their
 * results.
 */
package app.payment6

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.setFragmentResult
import app.error3.getDefaultMessage
import app.identity2.IntentFactory
import app.identity2.ScreenExitAction
import app.resources.provider.toast
import app.resources2.StringIds
import app.ui.common.getTalkInstallDialog
import app.util5.showSafely
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import timber.log.Timber

class ActionObserver(
    private val state: PaymentSetupDialogState,
    private val globalCardLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>,
    private val dialog: PaymentSetupDialog,
    private val registerCardLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>,
    private val phoneRegisterLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>,
) : () -> Unit {
    override fun invoke() {
        when (val action = state.action) {
            is UiEffect.LaunchRegisterGlobalCard -> {
                globalCardLauncher.launch(
                    IntentFactory.userawareWebview(
                        dialog.requireContext(),
                        url = action.url,
                        exitAction = ScreenExitAction.GONE,
                    ),
                )
            }
            is UiEffect.Fail -> {
                // Critical failures use the dialog's own error display. Other failures are only
                // logged as warnings and shown as a toast with the throwable's default message.
                if (action.isCriticalError) {
                    dialog.showError(action.throwable)
                } else {
                    Timber.w(action.throwable)
                    dialog.requireContext().toast(action.throwable.getDefaultMessage(dialog.requireContext(), false))
                }
            }
            is UiEffect.LaunchTalkInstallDialog -> {
                // If the activity or the dialog it returns is null, nothing is shown.
                dialog.activity?.getTalkInstallDialog()?.showSafely()
            }
            is UiEffect.LaunchRegisterCard -> {
                registerCardLauncher.launch(action.intent)
            }
            is UiEffect.LaunchRegisterPhone -> {
                phoneRegisterLauncher.launch(IntentFactory.phoneRegister(dialog.requireActivity(), action.uri))
            }
            is UiEffect.Success -> {
                // The payment info goes back under key "result" on request key
                // "payment_setup_dialog_success". Listeners must read the same two keys.
                val result = Bundle().apply { putParcelable("result", action.paymentInfo) }
                dialog.setFragmentResult("payment_setup_dialog_success", result)
                // The dialog closes only after the result has been posted.
                dialog.dialog.dismiss()
            }
            is UiEffect.RegisterCouponSuccess -> {
                dialog.requireActivity().toast(StringIds.lib_pay_set_coupon_register_success)
                val result = Bundle().apply { putString("result", action.couponId) }
                // Unlike Success, this branch leaves the dialog open after posting the coupon id.
                dialog.setFragmentResult("payment_setup_dialog_coupon_registered", result)
            }
            is UiEffect.Toast -> {
                dialog.requireActivity().toast(action.messageId)
            }
            UiEffect.None -> Unit
        }
        // This runs after every branch, None included, so each effect is handled once. Without it,
        // a second call with the same state would repeat the launch or toast.
        dialog.viewModel.setAction(UiEffect.None)
    }
}
