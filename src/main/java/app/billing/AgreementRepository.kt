/*
 * Declares the suspending update of a user's agreements.
 */
package app.billing

import app.agreement2.UserAgreementRequest

        interface AgreementRepository {
            suspend fun updateUserAgreements(params: UserAgreementRequest)
        }
