/*
 * Fetches coupons for a product from CouponApi and maps them to NaviCoupon values, all labelled
 * with a description chosen from the product code.
 */
package app.payment.usecase2

import app.navi2.NaviCoupon
import coupons.CouponApi

class CouponListUseCase(
    private val paymentRepository: CouponApi
) {
    /**
     * runCatching turns any exception from the request or the mapping into a failed Result instead
     * of throwing it to the caller.
     */
    suspend operator fun invoke(
        productCode: String,
        groupId: String?,
        includeReservedStatus: Boolean? = true,
        callId: Int?,
        productId: String?
    ): Result<List<NaviCoupon>> = runCatching {
        // Codes other than PARKING, VALET or CAR_ELECTRO get an empty description.
        paymentRepository.getCoupons(
            productCode,
            groupId,
            includeReservedStatus,
            callId,
            productId
        ).toCouponList(
            when (productCode) {
                "PARKING" -> "주차 적용"
                "VALET" -> "발레 적용"
                "CAR_ELECTRO" -> "전기차충전 적용"
                else -> ""
            }
        )
    }
}
