/*
 * KakaoTalk share handler. It logs the event at click time, then launches a coroutine in scope.
 * The coroutine sends a Kakao share using the share dialog's family id and a template chosen by
 * isMemberLocked.
 */
package dorrelix

import android.app.Activity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import logging.AnalyticsAdapter
import logging.logTiara

internal class UnlockNotifyKakaoTalkAction(
    private val currentDialog: DialogEvent,
    private val isMemberLocked: Boolean,
    private val activity: Activity,
    private val scope: CoroutineScope,
    private val onClose: () -> Unit,
    private val analytics: AnalyticsAdapter
) : () -> Unit {
    override fun invoke() {
        analytics.logTiara("결제_가족잠금번호입력_오입력알림_카카오톡")
        scope.launch {
            // The cast runs inside the coroutine, so a dialog other than ShareDialog fails there
            // rather than at click time.
            val shareDialog = currentDialog as DialogEvent.ShareDialog
            sendKakaoShare(
                shareDialog.familyId.toString(),
                shareDialog.getKakaoFamilyMemberLockTemplateId(isMemberLocked),
                activity
            )
            // onClose runs only after sendKakaoShare returns. If the share throws, onClose is
            // skipped.
            onClose()
        }
    }
}
