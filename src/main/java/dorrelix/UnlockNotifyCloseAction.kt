/*
 * Close handler that logs its analytics event before calling onClose. Its event name differs from
 * the one UnlockPushCloseAction logs.
 */
package dorrelix

import logging.AnalyticsAdapter
import logging.logTiara

internal class UnlockNotifyCloseAction(
    private val onClose: () -> Unit,
    private val analytics: AnalyticsAdapter
) : () -> Unit {
    override fun invoke() {
        analytics.logTiara("결제_가족잠금번호입력_오입력알림_닫기")
        onClose()
    }
}
