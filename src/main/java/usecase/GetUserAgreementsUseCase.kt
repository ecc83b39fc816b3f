package usecase

import app.bootstrap.AppHolder
import app.parking.model.ParkingServiceType
import app.parking.model.VerticalUserAgreement

/**
 * A vertical's user agreements, asked of the agreement manager for the vertical code's service
 * type (an unknown code asks for UNKNOWN).
 */
class GetUserAgreementsUseCase : SuspendUseCase() {
    suspend operator fun invoke(verticalCode: String): Result<List<VerticalUserAgreement>> {
        return AppHolder.delegate.agreement.fetchUserAgreement(ParkingServiceType.from(verticalCode))
    }
}
