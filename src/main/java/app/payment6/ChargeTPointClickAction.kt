/*
 * Click handler that logs the point-charge tap, builds an intent for the point charge screen and
 * launches it through the caller's result launcher.
 */
package app.payment6

import app.payment6.PaymentSetupState.PaymentState
import android.content.Intent
import android.net.Uri
import app.identity2.IntentFactory
import com.kakao.t.sdk.internal.util.isKakaoTInstalled
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult

class ChargeTPointClickAction(
    private val dialog: PaymentSetupDialog,
    private val state: PaymentSetupState,
    private val chargeTPointLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>
) : () -> Unit {
    override fun invoke() {
        dialog.logOnChargeTPointClick(dialog.tiaraLogger, (state as PaymentState).paymentSetupConfig.productCode)
        // In SDK mode the charge page belongs to a separate app. It opens through a deep link when
        // that app is installed, or through the app's store page when it is not. Otherwise the
        // in-app point screen opens on its charge page.
        val intent = if (dialog.eventLogger.isSdk) {
            // The app counts as installed when something answers its launch link.
            if (dialog.requireActivity().isKakaoTInstalled()) {
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("kakaot://launch?page=tpoint&tab=charge"),
                )
            } else {
                IntentFactory.playStore(dialog.requireContext(), "com.kakao.taxi")
            }
        } else {
            IntentFactory.tPoint(dialog.requireActivity(), page = "charge")
        }
        // The caller's launcher callback decides what happens when the user comes back.
        chargeTPointLauncher.launch(intent)
    }
}
