/*
 * Declares suspend calls that list coupons for a product and that list or settle unpaid items for
 * a vertical code.
 */
package coupons

import booking.CouponListResp
import booking2.UnPaid

interface CouponApi {

    suspend fun getCoupons(
        productCode: String,
        groupId: String?,
        includeReservedStatus: Boolean?,
        callId: Int?,
        productId: String?,
    ): CouponListResp

    suspend fun getUnPaid(
        verticalCode: String
    ): List<UnPaid>

    suspend fun unPaid(
        verticalCode: String,
        unPaidId: Long,
        method: String,
        paymentKey: String
    )

}
