/*
 * Logs an analytics event, then starts identity verification in Validation mode with purpose
 * "family" through the supplied activity result launcher.
 */
package prilaza

import app.identity2.IdentityVerificationArgs
import app.identity2.VerificationMode
import app.identity2.VerificationResult
import androidx.activity.compose.ManagedActivityResultLauncher
import logging.AnalyticsAdapter
import logging.logTiara

internal class ValidationRetryAction(
    private val analytics: AnalyticsAdapter,
    private val launcher: ManagedActivityResultLauncher<IdentityVerificationArgs, VerificationResult?>,
) : () -> Unit {

    override fun invoke() {
        analytics.logTiara("가족잠금번호_재설정_필요_팝업_확인")
        val verificationArgs = IdentityVerificationArgs(
            identityType = VerificationMode.Validation,
            purpose = "family"
        )
        // The possibly null VerificationResult goes to the callback the launcher was registered
        // with, not back here.
        launcher.launch(verificationArgs)
    }
}
