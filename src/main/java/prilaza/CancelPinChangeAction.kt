/*
 * Handles a cancel tap by logging an analytics event first and then passing PinAction.Cancel to
 * the view model.
 */
package prilaza

import logging.AnalyticsAdapter
import logging.logTiara

internal class CancelPinChangeAction(
    private val analytics: AnalyticsAdapter,
    private val viewModel: PrilaZaChangeViewModel
) : () -> Unit {

    override fun invoke() {
        analytics.logTiara("가족잠금번호_재설정_필요_팝업_취소")
        viewModel.setAction(PinAction.Cancel)
    }
}
