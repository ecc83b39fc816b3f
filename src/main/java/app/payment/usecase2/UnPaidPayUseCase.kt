/*
 * Pays one unpaid item, identified by vertical code and id, with a payment method and key;
 * exceptions become a failed Result instead of propagating.
 */
package app.payment.usecase2

import coupons.CouponApi

class UnPaidPayUseCase(
    private val paymentRepository: CouponApi
) {
    suspend operator fun invoke(
        verticalCode: String,
        unPaidId: Long,
        method: String,
        paymentKey: String
    ): Result<Unit> = runCatching {
        paymentRepository.unPaid(
            verticalCode,
            unPaidId,
            method,
            paymentKey
        )
    }
}
