/*
 * Keeps notification agreements in step between a remote and a local UserAgreementService. Posts
 * and deletes go to the remote side first and are mirrored locally only after the remote call
 * returns, so a throwing remote call leaves local state unchanged.
 */
package app.navi.setting

import app.lab.NotificationAgreement
import app.navi.settings2.UserAgreementService

class UserAgreementUseCase(private val remoteUserEnvRepository: UserAgreementService, private val localUserEnvRepository: UserAgreementService) {
    suspend fun fetchUserAgreement() = remoteUserEnvRepository.fetchUserAgreement()

    suspend fun postUserAgreement(agreementCode: NotificationAgreement.AgreementCode): NotificationAgreement {
        // Returns the first agreement of the remote reply, and an empty reply throws
        // NoSuchElementException.
        return remoteUserEnvRepository.postUserAgreement(listOf(agreementCode)).also {
            localUserEnvRepository.postUserAgreement(listOf(agreementCode))
        }.first()
    }

    suspend fun postUserAgreements(agreementCodes: List<NotificationAgreement.AgreementCode>): List<NotificationAgreement> {
        return remoteUserEnvRepository.postUserAgreement(agreementCodes).also {
            localUserEnvRepository.postUserAgreement(agreementCodes)
        }
    }

    suspend fun deleteUserAgreement(agreementCode: NotificationAgreement.AgreementCode) {
        remoteUserEnvRepository.deleteUserAgreement(listOf(agreementCode))
        localUserEnvRepository.deleteUserAgreement(listOf(agreementCode))
    }

    /**
     * Uses agreementData when given and otherwise fetches it remotely. Each agreed code is posted
     * locally and each declined one is deleted.
     */
    suspend fun syncUserAgreement(agreementData: List<NotificationAgreement>? = null) {
        (agreementData ?: fetchUserAgreement()).forEach {
            if (it.isAgree) {
                localUserEnvRepository.postUserAgreement(listOf(it.code))
            } else {
                localUserEnvRepository.deleteUserAgreement(listOf(it.code))
            }
        }
    }
}
