/*
 * Turns account-check outcomes into TelteVioManager state changes and a BindResult for the
 * optional callback. On success it marks the account checked, and if a bound activity delegate
 * exists without a binder, it creates the binder from that delegate's activity and installs the
 * instruction listener. Every failure resets the binder and reports either the login step needed
 * or the error.
 */
package teltevio.binding

import app.res4.TelteVioManager
import com.kakao.i.TelteVio

class AccountCheckCallback(
    private val accountCallback: ((BindResult) -> Unit)?
) : TelteVio.OnCheckCallback {
    override fun onSuccess() {
        TelteVioManager.setIsAccountChecked(true)
        TelteVioManager.boundActivityDelegate?.let {
            // Checking for an existing binder keeps a repeated success from replacing it or
            // registering the listener again.
            if (TelteVioManager.getBinder() == null) {
                TelteVioManager.setBinder(it.activity)
                TelteVio.getInstructionManager().setOnInstructionListener(TelteVioManager.getInstructionListener())
            }
        }

        accountCallback?.invoke(BindResult.Success)
    }

    override fun onAuthorizeFailed() {
        TelteVioManager.resetBinder()
        TelteVioManager.setIsAccountChecked(false)
        accountCallback?.invoke(BindResult.NeedLogin)
    }

    override fun onSignUpRequired(intent: TelteVio.IntentSupplier) {
        TelteVio.disposeUserProperties()
        TelteVioManager.resetBinder()
        TelteVioManager.setIsAccountChecked(false)
        accountCallback?.invoke(BindResult.Intent2(intent, LoginRequirement.SignUpRequire))
    }

    override fun onAgreementRequired(intent: TelteVio.IntentSupplier) {
        TelteVioManager.resetBinder()
        TelteVioManager.setIsAccountChecked(false)
        accountCallback?.invoke(BindResult.Intent2(intent, LoginRequirement.AgreementRequire))
    }

    override fun onError(exception: Exception?) {
        TelteVioManager.resetBinder()
        accountCallback?.invoke(BindResult.Error(exception))
    }
}
