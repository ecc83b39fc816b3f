package app.payment.api

import com.kakao.t.library.payment.data.model.remote.PaymentNoticeDto
import com.kakao.t.library.payment.data.model.remote.TPointPolicyProductDto
import com.kakao.t.library.payment.data.model.remote.TPointSimpleDto
import com.kakao.t.library.payment.data.model.remote.TPointUserDto
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Declares Retrofit suspend endpoints for point balances, point policies and payment notices. The
 * toggle call sends product code and status as query parameters on a POST with no body, and
 * completes without a result.
 */
interface TPointApi {
    @GET("billing/v1/km_tpoint/users/user")
    suspend fun user(@Query("product_code") productCode: String): TPointUserDto
    @GET("billing/v1/km_tpoint/users/user/simple")
    suspend fun userSimple(): TPointSimpleDto
    @POST("billing/v1/km_tpoint/users/user/configuration")
    suspend fun toggleTPoint(@Query("product_code") productCode: String, @Query("status") status: String)
    @GET("billing/v1/payments/tpoint/policies")
    suspend fun getPolicy(): List<TPointPolicyProductDto>
    @GET("billing/v2/payments/notices")
    suspend fun getPaymentNotice(@Query("service_type") productCode: String): List<PaymentNoticeDto>
}
