/*
 * Declares Retrofit suspend calls scoped by a product code: listing available coupons, reading
 * unpaid items and posting an unpaid request.
 */
package payment.api

import booking.CouponListResp
import booking.UnpaidItemDto
import booking.UnpaidRequest
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface PaymentApi {

    @GET("/api/v1/calls/coupons/{product_code}/available")
    suspend fun getCouponList(
        @Path("product_code") productCode: String,
        @Query("group_id") groupId: String?,
        @Query("include_reserved_status") includeReservedStatus: Boolean?,
        @Query("call_id") callId: Int?,
        @Query("product_id") productId: String?
    ): CouponListResp

    @GET("/api/v1/calls/{product_code}/unpaid")
    suspend fun getUnpaid(
        @Path("product_code") productCode: String,
    ): List<UnpaidItemDto>

    /**
     * Uses the same path as getUnpaid but with POST, and sends unpaidRequest as the body. It
     * returns no value, so a caller learns of failure only through a thrown exception.
     */
    @POST("/api/v1/calls/{product_code}/unpaid")
    suspend fun unpaid(
        @Path("product_code") productCode: String,
        @Body unpaidRequest: UnpaidRequest
    )
}
