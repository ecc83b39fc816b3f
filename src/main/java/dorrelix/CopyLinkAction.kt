/*
 * Link-copy click handler. It logs its analytics event, copies the share dialog's message to the
 * clipboard along with a success string, and then calls onClose.
 */
package dorrelix

import android.content.Context
import app.resources.provider.copyTextToClipboard
import app.resources2.StringIds
import logging.AnalyticsAdapter
import logging.logTiara

internal class CopyLinkAction(
    private val activity: Context,
    private val currentDialog: DialogEvent,
    private val onClose: () -> Unit,
    private val analytics: AnalyticsAdapter
) : () -> Unit {
    override fun invoke() {
        analytics.logTiara("결제_가족잠금번호입력_오입력알림_링크복사")
        // The cast throws unless currentDialog is a DialogEvent.ShareDialog, so build this action
        // only while that dialog is current.
        val message = (currentDialog as DialogEvent.ShareDialog).shareMessage
        activity.copyTextToClipboard(message, StringIds.family_billing_copy_link_success)
        onClose()
    }
}
