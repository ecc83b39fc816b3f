/*
 * Declares the contract for fetching a user's agreement list and showing an agreement dialog, each
 * chosen by an AgreementType.
 */
package agreement

import androidx.appcompat.app.AppCompatActivity
import navi.agreement.NaviUserAgreement

interface AgreementService {
    enum class AgreementType(val serviceCode: String?) {
        /**
         * NAVI alone has no service code; the other four types map to fixed code strings.
         */
        NAVI(null),
        PARKING_PATH("PARKING"),
        VALET_PATH("VALET"),
        CAR_ELECTRO_PATH("CAR_ELECTRO"),
        BIZ("BUSINESS")
    }

    suspend fun fetchAgreementList(type: AgreementType): Result<List<NaviUserAgreement>>

    fun showAgreementDialog(
        activity: AppCompatActivity,
        type: AgreementType,
        cancellable: Boolean,
        onSucceed: () -> Unit,
        onFailed: () -> Unit,
        onCancel: () -> Unit,
        onClickNegative: (() -> Unit)?
    )
}
