/*
 * Wraps the account service behind the user agreement interface. Environment calls return reactive
 * Singles and convert data through the two mappers. Agreement calls are suspend functions that
 * turn response lists into NotificationAgreement lists.
 */
package app.navi.settings3

import app.lab.NotificationAgreement
import app.lab.UserEnv
import app.navi.setting2.DriveSettingsMapper
import app.navi.setting2.NaviEnvMapper
import app.navi.settings2.UserAgreementService
import app.user.api.AccountService
import app.voice.model.UserAgreementPostResp
import app.voice.model.UserAgreementResp
import io.reactivex.Single

class UserEnvironmentRepository(
    private val accountService: AccountService,
    private val userEnvParamMapper: DriveSettingsMapper,
    private val userEnvRespMapper: NaviEnvMapper
) : UserAgreementService {
    override fun fetchUserEnvironment(): Single<UserEnv> {
        // If forwardMap yields null, a default UserEnv() is emitted instead, so subscribers never
        // receive null.
        return accountService.getUserEnvironment().map { userEnvRespMapper.forwardMap(it) ?: UserEnv() }
    }

    override fun updateUserEnvironment(param: UserEnv): Single<String> {
        // Only the response's lastUpdateTime reaches the caller; the rest of the response is
        // dropped.
        return accountService.updateEnvironment(userEnvParamMapper.reverseMap(param)).map { it.lastUpdateTime }
    }

    override suspend fun fetchUserAgreement(): List<NotificationAgreement> {
        return accountService.getUserAgreement().convertAgreements()
    }

    override suspend fun deleteUserAgreement(codes: List<NotificationAgreement.AgreementCode>) {
        // Deletes run one at a time in list order; an empty list makes no calls, and a thrown
        // exception stops the remaining deletes.
        codes.forEach {
            accountService.deleteUserAgreement(it.name)
        }
    }

    override suspend fun postUserAgreement(codes: List<NotificationAgreement.AgreementCode>): List<NotificationAgreement> {
        // Codes are sent by their enum names.
        return accountService.postUserAgreement(codes.map { it.name }).convertDefaultAgreements()
    }

    private fun List<UserAgreementResp>.convertAgreements(): List<NotificationAgreement> {
        val result = ArrayList<NotificationAgreement>()
        for (it in this) {
            val code = it.code
            val agreementAt = it.state?.at
            // The agreement time is only kept for agreed codes
            val at = if (it.agreed && !agreementAt.isNullOrEmpty()) agreementAt else ""
            val agreed = it.agreed
            // Entries without a code are skipped, so the result can be shorter than the response.
            if (code != null) {
                result.add(NotificationAgreement(code, at, agreed))
            }
        }
        return result
    }

    private fun List<UserAgreementPostResp>.convertDefaultAgreements(): List<NotificationAgreement> {
        val result = ArrayList<NotificationAgreement>()
        for (it in this) {
            val code = it.code
            val at = it.state?.at
            if (code != null) {
                // Every posted code counts as agreed, and a missing time becomes an empty string.
                result.add(NotificationAgreement(code, at ?: "", true))
            }
        }
        return result
    }

}
