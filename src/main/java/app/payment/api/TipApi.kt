package app.payment.api

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Declares Retrofit suspend endpoints for tipping: fetching the list of allowed tip amounts for an
 * order, and paying a tip for that order.
 */
interface TipApi {
    /**
     * A null tipType drops the tip_type parameter. The result is a plain list of integer amounts.
     */
    @GET("billing/v1/tip/amount-list")
    suspend fun amountList(
        @Query("service_type") productCode: String,
        @Query("ext_order_id") callId: String,
        @Query("tip_type") tipType: String?
    ): List<Int>

    /**
     * Product code and order id fill the path. accountType defaults to "KAKAOT" unless the caller
     * passes it, and the Boolean is form-encoded as "true" or "false".
     */
    @FormUrlEncoded
    @POST("billing/v1/tip/services/{product_code}/{ext_order_id}/pay")
    suspend fun payTip(
        @Path("product_code") productCode: String,
        @Path("ext_order_id") callId: String,
        @Field("account_type") accountType: String = "KAKAOT",
        @Field("amount") amount: Int,
        @Field("payment_method_type") paymentMethodType: String,
        @Field("autopay_card_key") autopayCardKey: String,
        @Field("tpoint_use_flag") useTPoint: Boolean
    )
}
