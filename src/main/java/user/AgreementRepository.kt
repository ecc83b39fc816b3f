/*
 * Implements the agreement repository by forwarding each call to the SDK service. The business
 * methods add only a fixed product code and a check that the required terms are agreed.
 */
package user

import com.kakao.t.library.user.data.model.remote.Agreement
import com.kakao.t.library.user.data.model.remote.AgreementInfoWithCode
import com.kakao.t.sdk.internal.data.SdkService

/**
 * Agreement Repository.
 */
class AgreementRepository internal constructor(
    private val sdkService: SdkService
) : agreement.AgreementRepository {
    override suspend fun agree(codes: List<String>): List<AgreementInfoWithCode> =
        sdkService.agree(codes)

    override suspend fun getBizAgreements(): List<Agreement> {
        return getUserAgreements("BUSINESS")
    }

    /**
     * True only when every required business agreement is agreed; with no required agreements,
     * all() returns true.
     */
    override suspend fun isBizAgreementAgreed(): Boolean =
        getBizAgreements().filter { it.required }.all { it.agreed }

    override suspend fun getUserAgreements(productCode: String?): List<Agreement> =
        sdkService.userAgreements(productCode)

    override suspend fun getUserAgreementsShowingAt(showingAt: String): List<Agreement> =
        sdkService.agreementShowingAt(showingAt)
}
