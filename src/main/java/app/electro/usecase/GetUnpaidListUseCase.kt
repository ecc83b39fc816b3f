package app.electro.usecase

import app.common.RetryExecutor
import app.common2.Result2
import booking2.UnPaid
import coupons.CouponApi

/**
 * The electro vertical's unpaid calls, each with its bookings.
 */
class GetUnpaidListUseCase(
    private val couponApi: CouponApi
) : RetryExecutor() {
    suspend operator fun invoke(): Result2<List<UnPaid>?> {
        return executeWithRetry {
            couponApi.getUnPaid("CAR_ELECTRO")
        }
    }
}
