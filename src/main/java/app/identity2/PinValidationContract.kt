package app.identity2

import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import com.kakao.t.platformcore.pin.PinActivity

/**
 * Opens the PIN screen for a PinType and reads its PinResult from the "data" extra.
 */
class PinValidationContract : ActivityResultContract<PinType, PinResult?>() {
    override fun createIntent(context: Context, input: PinType): Intent = PinActivity.getIntent(context, input)

    override fun parseResult(resultCode: Int, intent: Intent?): PinResult? = intent?.getParcelableExtra("data")
}
