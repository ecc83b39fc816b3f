/*
 * Retrofit service with two suspending GET calls, each taking its full address per call.
 */
package api.parking

import app.coupon2.CouponListResp
import app.pickup.PickResp
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.Url

interface CouponApi {
    /**
     * Retrofit omits null query values, so each filter is optional.
     */
    @GET
    suspend fun getCoupons(
        @Url url: String,
        @Query("group_id") groupId: String?,
        @Query("include_reserved_status") includeReservedStatus: Boolean?,
        @Query("call_id") callId: Int?,
        @Query("product_id") productId: String?,
    ): CouponListResp

    @GET
    suspend fun getPickIdByToken(
        @Url url: String
    ): PickResp
}
