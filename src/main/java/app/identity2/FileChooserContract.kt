package app.identity2

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.activity.result.contract.ActivityResultContract
import com.airbnb.mvrx.Mavericks
import com.kakao.t.platformcore.AttachmentChooserActivity

/**
 * Opens the attachment chooser and reads back the picked files; a cancel gives null.
 */
class FileChooserContract : ActivityResultContract<FileChooserRequest, List<Uri>?>() {
    override fun createIntent(context: Context, input: FileChooserRequest): Intent =
        Intent(context, AttachmentChooserActivity::class.java).putExtra(Mavericks.KEY_ARG, input)

    override fun parseResult(resultCode: Int, intent: Intent?): List<Uri>? {
        if (resultCode != Activity.RESULT_OK) return null
        return intent?.getParcelableExtra<FileChooserResult>(Mavericks.KEY_ARG)?.uris
    }
}
