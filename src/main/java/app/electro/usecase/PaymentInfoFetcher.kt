package app.electro.usecase

import app.data.navi.ElectroService
import app.electro.model.ElectroPick
import app.mapper3.toElectroPick

/**
 * Loads one charge booking and maps it to its pick. A null booking id fails the result.
 */
class PaymentInfoFetcher(
    private val electroRepository: ElectroService
) {
    suspend operator fun invoke(bookingId: Int?): Result<ElectroPick> {
        return runCatching {
            electroRepository.getElectroBookingDetail(requireNotNull(bookingId)).toElectroPick()
        }
    }
}
