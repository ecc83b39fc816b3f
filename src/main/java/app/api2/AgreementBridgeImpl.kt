/*
 * Exposes agreement terms and the agreement dialog through the AgreementService contract.
 * fetchAgreementList reads the terms for a type's serviceCode from the injected
 * AccountRepository2, which Koin resolves lazily on first use, and rebuilds each item as
 * NaviUserAgreement. showAgreementDialog keeps no state and hands its arguments straight to
 * AgreementDialog.show.
 */
package app.api2

import androidx.appcompat.app.AppCompatActivity
import app.data.api.AccountRepository2
import agreement.AgreementService
import com.brisavik.navi.home.ui.intro.agreement.AgreementDialog
import navi.agreement.NaviUserAgreement
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/** AgreementDialog를 AgreementService 계약으로 브릿지하는 구현체 */
class AgreementBridgeImpl : AgreementService, KoinComponent {

    // API 호출에는 AccountRepository2를 그대로 주입해 사용
    private val agreementApi: AccountRepository2 by inject()

    /* ---------------------------------------------------------------------------------------------
     * 약관 리스트 조회
     * -------------------------------------------------------------------------------------------*/
    override suspend fun fetchAgreementList(type: AgreementService.AgreementType):
            Result<List<NaviUserAgreement>> = runCatching {
        // runCatching turns any exception thrown by the repository call or by the mapping into
        // Result.failure; an empty list from the repository becomes a successful empty result.
        agreementApi.agreement(type.serviceCode).map {
            // Fields are copied one for one, and list order is kept.
            NaviUserAgreement(
                code = it.code,
                required = it.required,
                title = it.title,
                url = it.url
            )
        }
    }

    /* ---------------------------------------------------------------------------------------------
     * 약관동의 다이얼로그 노출
     * -------------------------------------------------------------------------------------------*/
    override fun showAgreementDialog(
        activity: AppCompatActivity,
        type: AgreementService.AgreementType,
        cancellable: Boolean,
        onSucceed: () -> Unit,
        onFailed: () -> Unit,
        onCancel: () -> Unit,
        onClickNegative: (() -> Unit)?
    ) {
        // Only the type's serviceCode reaches the dialog; the callbacks are passed unchanged, and
        // onClickNegative may be null.
        AgreementDialog.show(
            activity = activity,
            serviceCode = type.serviceCode,
            cancellable = cancellable,
            onSucceed = onSucceed,
            onFailed = onFailed,
            onClickNegative = onClickNegative,
            onCancel = onCancel
        )
    }
}
