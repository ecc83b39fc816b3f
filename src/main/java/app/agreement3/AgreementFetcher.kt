/*
 * Fetches the user's agreements for the parking service type through the app-wide delegate and
 * returns its Result unchanged.
 */
package app.agreement3

import app.bootstrap.AppHolder
import usecase.SuspendUseCase
import app.parking.model.ParkingServiceType
import app.parking.model.VerticalUserAgreement

class AgreementFetcher : SuspendUseCase() {
    suspend operator fun invoke(): Result<List<VerticalUserAgreement>> {
        return AppHolder.delegate.agreement.fetchUserAgreement(ParkingServiceType.PARKING)
    }
}
