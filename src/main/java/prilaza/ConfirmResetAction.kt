package prilaza

import analytics.AnalyticsAdapter
import analytics.TiaraLogger
import androidx.activity.compose.ManagedActivityResultLauncher
import app.identity2.IdentityVerificationArgs
import app.identity2.VerificationMode
import app.identity2.VerificationResult

/**
 * 가족금고 비밀번호 초기화를 컨펌 하는 경우에 실행되는 클래스
 *
 * @property tiara 타라로깅을 위한 `AnalyticsAdapter`
 * @property launcher 신원확인 화면으로 이동시켜줄 `ManagedActivityResultLauncher`
 * @property prilaZaChangeViewModel 다이얼로그를 사라지게 만들기 위해 필요한 상태
 */
class ConfirmResetAction(
    private val tiara: AnalyticsAdapter,
    private val launcher: ManagedActivityResultLauncher<IdentityVerificationArgs, VerificationResult?>,
    private val prilaZaChangeViewModel: PrilaZaChangeViewModel
) : () -> Unit {
    /**
     * Steps run in this order: log the confirm tap, open identity verification in Validation mode
     * with id "family", then reset the dialog state.
     */
    override fun invoke() {
        TiaraLogger.logTiara(tiara, "가족잠금번호_재설정_팝업_확인")
        launcher.launch(
            IdentityVerificationArgs(
                identityType = VerificationMode.Validation,
                purpose = "family"
            )
        )
        // Setting PaymentDialogAction closes the reset popup after the verification screen has
        // been launched.
        prilaZaChangeViewModel.setDialog(PinDialog.PaymentDialogAction)
    }
}
