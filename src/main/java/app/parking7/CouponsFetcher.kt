/*
 * Fetches a CouponList by passing the repository call as a lambda to the inherited
 * executeWithRetry.
 */
package app.parking7

import app.common.RetryExecutor
import app.common2.Result2
import app.coupon.domain.CouponList
import lorverio.ParkingPassApi

class CouponsFetcher(private val repository: ParkingPassApi) : RetryExecutor() {

    suspend operator fun invoke(
        verticalCode: String,
        groupId: String?,
        includeReservedStatus: Boolean?,
        callId: Int? = null,
        productId: String? = null
    ): Result2<CouponList> {
        return executeWithRetry {
            // All five arguments pass through unchanged; callId and productId default to null when
            // callers omit them.
            repository.getCoupons(verticalCode, groupId, includeReservedStatus, callId, productId)
        }
    }
}
