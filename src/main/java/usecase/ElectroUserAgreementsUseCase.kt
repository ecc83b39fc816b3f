package usecase

import app.bootstrap.AppHolder
import app.parking.model.ParkingServiceType
import app.parking.model.VerticalUserAgreement

/**
 * The electro vertical's user agreements still to be agreed, asked of the agreement manager for
 * CAR_ELECTRO.
 */
class ElectroUserAgreementsUseCase : SuspendUseCase() {
    suspend operator fun invoke(): Result<List<VerticalUserAgreement>?> {
        return AppHolder.delegate.agreement.fetchUserAgreement(ParkingServiceType.CAR_ELECTRO)
    }
}
