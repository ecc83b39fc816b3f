/*
 * Confirm handler for the info popup. It logs its analytics event first, then closes the dialog by
 * setting DialogEvent.Closed on the view model.
 */
package dorrelix

import logging.AnalyticsAdapter
import logging.logTiara

internal class PaymentUnlockInfoDialogAction(
    private val viewModel: DorreLixPinViewModel,
    private val analytics: AnalyticsAdapter
) : () -> Unit {
    override fun invoke() {
        analytics.logTiara("결제_가족잠금번호입력_안내팝업_확인")
        viewModel.setDialog(DialogEvent.Closed)
    }
}
