package prilaza

import analytics.AnalyticsAdapter
import analytics.TiaraLogger

/**
 * 가족금고 비밀번호 초기화를 취소 하는 경우에 실행되는 클래스
 *
 * @property tiara 타라로깅을 위한 `AnalyticsAdapter`
 * @property prilaZaChangeViewModel 다이얼로그를 사라지게 만들기 위해 필요한 상태
 */
class CancelResetAction(
    private val tiara: AnalyticsAdapter,
    private val prilaZaChangeViewModel: PrilaZaChangeViewModel
) : () -> Unit {
    /**
     * Logs the cancel tap, then closes the popup the same way the confirm action does, without
     * opening verification.
     */
    override fun invoke() {
        TiaraLogger.logTiara(tiara, "가족잠금번호_재설정_팝업_취소")
        prilaZaChangeViewModel.setDialog(PinDialog.PaymentDialogAction)
    }
}
