package app.identity2

import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import com.kakao.t.platformcore.verification.IdentityVerificationActivity

/**
 * Opens identity verification and reads its VerificationResult from the "data" extra; no result
 * reads as null.
 */
class ResetScreenContract : ActivityResultContract<IdentityVerificationArgs, VerificationResult?>() {
    override fun createIntent(context: Context, input: IdentityVerificationArgs): Intent =
        IdentityVerificationActivity.getIntent(context, input)

    override fun parseResult(resultCode: Int, intent: Intent?): VerificationResult? =
        intent?.getParcelableExtra("data")
}
