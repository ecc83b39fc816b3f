/*
 * Handler that logs its analytics event and asks the view model to request an unlock push. It does
 * not close the dialog itself.
 */
package dorrelix

import logging.AnalyticsAdapter
import logging.logTiara

internal class UnlockPushRequestAction(
    private val viewModel: DorreLixPinViewModel,
    private val analytics: AnalyticsAdapter
) : () -> Unit {
    override fun invoke() {
        analytics.logTiara("결제_가족잠금번호입력_오입력팝업_알림보내기")
        viewModel.requestUnlockPush()
    }
}
