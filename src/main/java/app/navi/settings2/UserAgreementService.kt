/*
 * Declares the calls that read, grant and revoke notification agreements by code, and that fetch
 * and update the user environment.
 */
package app.navi.settings2

import io.reactivex.Single
import app.lab.NotificationAgreement
import app.lab.UserEnv

interface UserAgreementService {
    suspend fun fetchUserAgreement(): List<NotificationAgreement>

    /**
     * Both post and delete take agreement codes, but only post returns the resulting agreement
     * list.
     */
    suspend fun postUserAgreement(
        codes: List<NotificationAgreement.AgreementCode>
    ): List<NotificationAgreement>

    suspend fun deleteUserAgreement(
        codes: List<NotificationAgreement.AgreementCode>
    )

    /**
     * Unlike the agreement calls, environment calls return Single values instead of suspending.
     */
    fun fetchUserEnvironment(): Single<UserEnv>
    fun updateUserEnvironment(param: UserEnv): Single<String>
}
