/*
 * Fetches unpaid items for a vertical code, returning any thrown exception as a failed Result.
 */
package app.payment.usecase2

import booking2.UnPaid
import coupons.CouponApi

class UnPaidListUseCase(
    private val paymentRepository: CouponApi
) {
    suspend operator fun invoke(
        verticalCode: String
    ): kotlin.Result<List<UnPaid>> = runCatching {
        paymentRepository.getUnPaid(verticalCode)
    }
}
