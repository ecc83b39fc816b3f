/*
 * Declares Retrofit suspend endpoints for coupons: reading a coupon summary count, and registering
 * a coupon code for a product code.
 */
package app.payment.api

import com.kakao.t.library.payment.data.model.remote.CouponCountDto
import com.kakao.t.library.payment.data.model.remote.CouponRegisterResultDto
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST

interface CouponApi {
    @GET("billing/v1/coupons/accountType/KAKAOT/users/user/summary")
    suspend fun getCouponCount(): CouponCountDto

    @FormUrlEncoded
    @POST("billing/v1/coupons/accountType/KAKAOT/users/user/give")
    suspend fun registerCoupon(
        @Field("service_coupon_id") couponCode: String,
        @Field("service_type") productCode: String
    ): CouponRegisterResultDto
}
