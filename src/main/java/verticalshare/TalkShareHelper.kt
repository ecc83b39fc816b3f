package verticalshare

import android.content.Context
import com.kakao.sdk.share.ShareClient
import timber.log.Timber

/**
 * Shares a KakaoTalk message built from a server-side template.
 */
object TalkShareHelper {

    /**
     * Fills the template [templateId] with [args] and opens the share screen that comes back; a
     * failure is only logged.
     */
    fun shareOnKakaoTalk(context: Context, templateId: Long, args: Map<String, String>) {
        ShareClient.instance.shareCustom(context, templateId, args) { sharingResult, error ->
            if (error != null) {
                Timber.e(error)
            } else if (sharingResult != null) {
                context.startActivity(sharingResult.intent)
            }
        }
    }
}
