/*
 * Declares Retrofit suspend endpoints for the user's payment accounts. They cover listing payment
 * methods, the client-token, approve and close flow for one wallet provider, phone-payment
 * registration and closing, debt listing and collection, global card registration and removal, and
 * a readiness check for connecting a pay service. Endpoints with no declared return type only
 * signal success by completing without throwing.
 */
package app.payment.api

import com.kakao.t.library.payment.data.model.remote.Debt
import com.kakao.t.library.payment.data.model.remote.FastConnectInfoDto
import com.kakao.t.library.payment.data.model.remote.GlobalCardRegistrationUrlDto
import com.kakao.t.library.payment.data.model.remote.PayPalClientTokenResponseDto
import com.kakao.t.library.payment.data.model.remote.PaymentMethodsDto
import com.kakao.t.library.payment.data.model.remote.PhoneRegisterUriDto
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface PaymentAccountApi {
    /**
     * Retrofit repeats each array element under the same key, so ["A", "B"] becomes
     * method_type[]=A&method_type[]=B. Null nullable arguments are left out of the query.
     */
    @GET("billing/v1/payments/methods")
    suspend fun paymentMethods(
        @Query("product_code") productCode: String?,
        @Query("method_type[]") types: Array<String>,
        @Query("options[]") options: Array<String>,
        @Query("payment_type") payment_type: String?,
        @Query("payment_category") payment_category: String?,
    ): PaymentMethodsDto

    @POST("billing/v1/paypal/auth/accountType/KAKAOT/users/user")
    suspend fun getPaypalClientToken(): PayPalClientTokenResponseDto

    /**
     * The nonce is the only form field. It is sent after the token from getPaypalClientToken has
     * been used.
     */
    @FormUrlEncoded
    @POST("billing/v1/paypal/auth/accountType/KAKAOT/users/user/approve")
    suspend fun registerPaypal(@Field("nonce") nonce: String)

    @POST("billing/v1/paypal/accountType/KAKAOT/users/user/close")
    suspend fun closePaypal()

    @POST("billing/v1/phones/auth/accountType/KAKAOT/users/user")
    suspend fun preparePhoneRegister(): PhoneRegisterUriDto

    @POST("billing/v1/phones/accountType/KAKAOT/users/user/close")
    suspend fun closePhone()

    /**
     * The debt id fills the path, and the other four values are sent as form fields.
     */
    @FormUrlEncoded
    @POST("payments/debt/{id}/collect")
    suspend fun collect(
        @Path("id") debtId: String,
        @Field("product_code") productCode: String,
        @Field("call_id") callId: String,
        @Field("autopay_card_key") autopayCardKey: String,
        @Field("payment_method_type") paymentMethodType: String
    )

    /**
     * When productCode is null, the product_code parameter is omitted, not sent empty.
     */
    @GET("payments/debts")
    suspend fun debts(
        @Query("product_code") productCode: String?
    ): List<Debt>

    /**
     * The returnType value is sent as a form field, and the response carries a registration URL.
     */
    @FormUrlEncoded
    @POST("billing/v1/global/card/accountType/KAKAOT/users/user/register/request")
    suspend fun registerGlobalCard(@Field("returnType") returnType: String): GlobalCardRegistrationUrlDto

    @FormUrlEncoded
    @POST("billing/v1/global/card/accountType/KAKAOT/users/user/unregister")
    suspend fun deleteGlobalCard(@Field("autopayCardKey") autopayCardKey: String)

    @GET("billing/kakaopay/autopay/info/users/user")
    suspend fun isReadyToConnectAndUseKakaoPay(): FastConnectInfoDto
}
