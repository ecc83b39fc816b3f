package agreement

import com.kakao.t.library.user.data.model.remote.Agreement
import com.kakao.t.library.user.data.model.remote.AgreementInfoWithCode

/**
 * The user's terms agreements: reading them and agreeing to codes.
 */
interface AgreementRepository {
    suspend fun agree(codes: List<String>): List<AgreementInfoWithCode>

    suspend fun getBizAgreements(): List<Agreement>

    /**
     * True when every required business agreement is agreed to.
     */
    suspend fun isBizAgreementAgreed(): Boolean

    suspend fun getUserAgreements(productCode: String? = null): List<Agreement>

    suspend fun getUserAgreementsShowingAt(showingAt: String): List<Agreement>
}
