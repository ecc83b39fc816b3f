package navigation

import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import app.identity2.PinResult
import com.kakao.t.platformcore.pin.management.PinManagementActivity

/**
 * Opens the PIN management screen, which takes no input, and reads its PinResult from the "data"
 * extra; no result reads as null.
 */
class PinSetContract : ActivityResultContract<Unit, PinResult?>() {
    override fun createIntent(context: Context, input: Unit): Intent = PinManagementActivity.getIntent(context)

    override fun parseResult(resultCode: Int, intent: Intent?): PinResult? = intent?.getParcelableExtra("data")
}
