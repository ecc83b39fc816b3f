/*
 * Declares a Retrofit service for the PIN lifecycle. It reads PIN information and status, checks
 * format, creates, deletes, verifies and changes settings. It also covers family PIN checks and
 * changes, unlock pushes and secure keypad data. Every method is a suspend function, so it must be
 * called from a coroutine. A non-2xx reply surfaces as a thrown HttpException rather than a return
 * value. Endpoints that return ResponseBody give the caller the raw body, which the caller must
 * read and close. Paths are relative and resolve against the Retrofit instance's base URL.
 */
package pin.api

import com.kakao.t.library.pin.data.model.remote.ChangePrilaZaBodyDto
import com.kakao.t.library.pin.data.model.remote.ChangePrilaZaResponseDto
import com.kakao.t.library.pin.data.model.remote.CreatePinDto
import com.kakao.t.library.pin.data.model.remote.KeypadDto
import com.kakao.t.library.pin.data.model.remote.PinInformationDto
import com.kakao.t.library.pin.data.model.remote.PinStatusResponseDto
import com.kakao.t.library.pin.data.model.remote.RequestUnlockPushBodyDto
import com.kakao.t.library.pin.data.model.remote.RequestUnlockPushResponseDto
import com.kakao.t.library.pin.data.model.remote.UpdatePinSettingDto
import com.kakao.t.library.pin.data.model.remote.VerifyBillingPrilaZaDto
import com.kakao.t.library.pin.data.model.remote.VerifyPrilaZaResponseDto
import com.kakao.t.library.pin.data.model.remote.VerifyPinDto
import com.kakao.t.library.pin.data.model.remote.VerifyPinFormatDto
import com.kakao.t.library.pin.data.model.remote.VerifyPinResponseDto

import okhttp3.ResponseBody

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface PinApi {

    /**
     * The only_integrated flag is sent in the query string as true or false, and the path carries
     * no user id.
     */
    @GET("billing/v1/password/accountType/KAKAOT/users/user")
    suspend fun pinInformation(@Query("only_integrated") onlyIntegrated: Boolean): PinInformationDto

    /**
     * The result arrives as a raw body. A format rejection surfaces as a thrown HTTP error.
     */
    @POST("billing/v1/password/accountType/KAKAOT/users/user/verifyFormat")
    suspend fun verifyPinFormat(@Body verifyPinFormatDto: VerifyPinFormatDto): ResponseBody

    @POST("billing/v1/password/accountType/KAKAOT/users/user")
    suspend fun createPin(@Body createPinDto: CreatePinDto): ResponseBody

    /**
     * No body is sent, so the fixed path alone selects the PIN to delete.
     */
    @DELETE("billing/v1/password/accountType/KAKAOT/users/user")
    suspend fun deletePin(): ResponseBody

    @PUT("billing/v1/password/accountType/KAKAOT/users/user/properties")
    suspend fun updatePinSetting(@Body updatePinSettingDto: UpdatePinSettingDto): ResponseBody

    /**
     * Unlike the ResponseBody endpoints, this one parses the verification outcome into
     * VerifyPinResponseDto.
     */
    @POST("billing/v1/password/accountType/KAKAOT/users/user/verify")
    suspend fun verifyPin(@Body verifyPinDto: VerifyPinDto): VerifyPinResponseDto

    /**
     * Sends the family PIN in the request body on the billing path. Compare verifyPrilaZa, which
     * puts it in the query string.
     */
    @POST("billing/v1/password/accountType/KAKAOT/users/user/verifyFamilyPin")
    suspend fun verifyBillingPrilaZa(@Body verifyBillingPrilaZaDto: VerifyBillingPrilaZaDto): ResponseBody

    /**
     * Unlike verifyBillingPrilaZa, this sends the family PIN as a query parameter, not in a
     * request body.
     */
    @GET("family/{id}/pin/verify")
    suspend fun verifyPrilaZa(
        @Path("id") familyId: String,
        @Query("pin") pin: String,
    ): VerifyPrilaZaResponseDto

    /**
     * The familyId fills the path segment, while the change itself travels in the PATCH body.
     */
    @PATCH("family/{id}/pin")
    suspend fun changePrilaZa(
        @Path("id") familyId: String,
        @Body changePrilaZaBodyDto: ChangePrilaZaBodyDto,
    ): ChangePrilaZaResponseDto

    /**
     * A PUT with no body on a users path outside the billing prefix.
     */
    @PUT("users/me/v2/pin/unlock")
    suspend fun deleteLegacyPin(): ResponseBody

    @GET("billing/keypad/users/user")
    suspend fun keypad(): KeypadDto

    /**
     * The autoPayCardKey parameter is nullable, and Retrofit leaves a null query parameter out of
     * the URL entirely.
     */
    @GET("billing/v2/password/accountType/KAKAOT/users/user/pin/status")
    suspend fun pinStatus(
        @Query("payment_method_type") paymentMethodType: String,
        @Query("autopay_card_key") autoPayCardKey: String?
    ): PinStatusResponseDto

    @POST("billing/v1/password/accountType/KAKAOT/users/user/pinPush")
    suspend fun requestUnlockPush(@Body requestUnlockPushBodyDto: RequestUnlockPushBodyDto): RequestUnlockPushResponseDto

    /**
     * The sessionKey value is URL-encoded into the path by default, and the keypad image bytes
     * come back as a raw ResponseBody.
     */
    @GET("billing/keypad/users/user/{session_key}/keys/image")
    suspend fun keypadImage(@Path("session_key") sessionKey: String): ResponseBody
}
