package app.navi.settings2

import io.reactivex.Single as k0_2
import app.lab.NotificationAgreement
import app.lab.UserEnv

interface UserAgreementService {
    suspend fun fetchUserAgreement(): List<NotificationAgreement>

    suspend fun postUserAgreement(
        codes: List<NotificationAgreement.AgreementCode>
    ): List<NotificationAgreement>

    suspend fun deleteUserAgreement(
        codes: List<NotificationAgreement.AgreementCode>
    )

    /**
     * Unlike the agreement calls, environment calls return k0_2 values instead of suspending.
     */
    fun fetchUserEnvironment(): k0_2<UserEnv>
    fun updateUserEnvironment(param: UserEnv): k0_2<String>
}
