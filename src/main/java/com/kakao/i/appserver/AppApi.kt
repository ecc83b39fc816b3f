/*
 * Declares the app server's HTTP endpoints as a Retrofit interface in which every method returns
 * an RxJava Single of a response model. The top-level api property builds the implementation once,
 * from the suite's appClient, on first use. Paths are relative to that client's base URL, except
 * two that begin with a slash. Several endpoints appear twice and differ only by overload, by
 * optional headers, or by the WithoutDefaultActions and Cache markers declared at the bottom.
 * Those markers are kept at runtime so that code handling the calls can read them.
 */
package com.kakao.i.appserver

import com.kakao.i.TelteVio

import androidx.annotation.Keep

import com.kakao.i.appserver.request.DeviceProfileBody
import com.kakao.i.appserver.request.GetServiceTermsBody
import com.kakao.i.appserver.request.RemoteConfigBody
import com.kakao.i.appserver.request.SignUpBody
import com.kakao.i.appserver.request.TermApprovals
import com.kakao.i.appserver.request.UserProfileBody
import com.kakao.i.appserver.response.AccountCheckResult
import com.kakao.i.appserver.response.AccountLinkConnection
import com.kakao.i.appserver.response.AccountLinkOptionsResult
import com.kakao.i.appserver.response.AccountLinkProviders
import com.kakao.i.appserver.response.AccountStatus
import com.kakao.i.appserver.response.AiService
import com.kakao.i.appserver.response.Alarms
import com.kakao.i.appserver.response.ApiResult
import com.kakao.i.appserver.response.ChannelIds
import com.kakao.i.appserver.response.ChannelInfo
import com.kakao.i.appserver.response.CheckTermsResult
import com.kakao.i.appserver.response.CheckUnderAgeResult
import com.kakao.i.appserver.response.Device
import com.kakao.i.appserver.response.DeviceList
import com.kakao.i.appserver.response.DeviceLocation
import com.kakao.i.appserver.response.Domains
import com.kakao.i.appserver.response.FirmwareVersion
import com.kakao.i.appserver.response.FoundDeviceLocation
import com.kakao.i.appserver.response.Instance
import com.kakao.i.appserver.response.KakaoAccountTermResponse
import com.kakao.i.appserver.response.MainRecommendationsResult
import com.kakao.i.appserver.response.MelonApiResult
import com.kakao.i.appserver.response.MelonProductsResult
import com.kakao.i.appserver.response.MetaApplication
import com.kakao.i.appserver.response.NowResult
import com.kakao.i.appserver.response.OpenProfilePluginResult
import com.kakao.i.appserver.response.PingResult
import com.kakao.i.appserver.response.Policies
import com.kakao.i.appserver.response.PolicyWithContent
import com.kakao.i.appserver.response.ProviderAccountResult
import com.kakao.i.appserver.response.ProviderActivationResult
import com.kakao.i.appserver.response.PushToken
import com.kakao.i.appserver.response.QuickButtonSettingResponse
import com.kakao.i.appserver.response.RecommendationsResult
import com.kakao.i.appserver.response.RemoteConfigField
import com.kakao.i.appserver.response.RemoteConfigs
import com.kakao.i.appserver.response.Ringtones
import com.kakao.i.appserver.response.ServiceDeviceConfig
import com.kakao.i.appserver.response.ServiceProviders
import com.kakao.i.appserver.response.ServiceTermTypes
import com.kakao.i.appserver.response.ServiceTermsResult
import com.kakao.i.appserver.response.SmartPlayActivation
import com.kakao.i.appserver.response.TemplateActivation
import com.kakao.i.appserver.response.Terms
import com.kakao.i.appserver.response.TermsWithContent
import com.kakao.i.appserver.response.TvFavoriteResult
import com.kakao.i.appserver.response.UpdatedDevice
import com.kakao.i.appserver.response.User
import com.kakao.i.appserver.response.WakewordsResult
import com.kakao.i.appserver.response.XOAuthAuthorizeCode
import com.kakao.i.appserver.response.XOAuthToken
import com.kakao.i.appserver.response.XOAuthTokenBody
import com.kakao.i.appserver.response.XOAuthTokenInfo

import io.reactivex.Single

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget

import okhttp3.MultipartBody

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

/**
 * by lazy synchronizes initialization by default, so concurrent first reads still create one
 * instance. getSuite() runs on the first read, not when the file is loaded.
 */
val api: AppApi by lazy {
    TelteVio.getSuite().appClient.createApi(AppApi::class.java)
}

@Keep
interface AppApi {

    @POST("client/preauth/v0/signup")
    fun signUp(@Body signUpBody: SignUpBody): Single<User>

    /**
     * Both values go in the query string. Kotlin callers that omit termType send termType=signup,
     * while Java callers must pass it.
     */
    @POST("client/preauth/v0/checkUnderAge")
    fun checkUnderAge(
        @Query("access_token") accessToken: String,
        @Query("termType") termType: String = "signup"
    ): Single<CheckUnderAgeResult>

    /**
     * The config name fills the path segment. getRemoteConfigs below instead posts a
     * RemoteConfigBody as JSON to a v0 path.
     */
    @GET("client/open/v1/remoteconfig/{name}")
    fun getRemoteConfigV1(@Path("name") name: String): Single<RemoteConfigField>

    @POST("client/open/v0/remoteconfig")
    fun getRemoteConfigs(@Body remoteConfigBody: RemoteConfigBody): Single<RemoteConfigs>

    @POST("client/preauth/v0/sdk/signup")
    fun signUpSDK(@Body signUpBody: SignUpBody): Single<User>

    /**
     * With the Kotlin default, getUser() sends sync_profile=false. Boolean query values are
     * written as true or false.
     */
    @GET("client/auth/v0/getUser")
    fun getUser(@Query("sync_profile") syncProfile: Boolean = false): Single<User>

    /**
     * Same endpoint as getUser. The only differences are the WithoutDefaultActions marker and that
     * syncProfile has no default here.
     */
    @WithoutDefaultActions
    @GET("client/auth/v0/getUser")
    fun getUserQuietly(@Query("sync_profile") syncProfile: Boolean): Single<User>

    /**
     * From Kotlin, getUserSDK(flag) binds to this one-argument overload, because overload
     * resolution prefers a candidate that needs no default values. The three-argument form is
     * chosen only when a header argument is written.
     */
    @GET("client/auth/v0/sdk/getUser")
    fun getUserSDK(@Query("check_term") checkTerm: Boolean): Single<User>

    /**
     * Retrofit drops null header arguments, so a call that passes only checkTerm here sends the
     * same request as the overload above.
     */
    @GET("client/auth/v0/sdk/getUser")
    fun getUserSDK(
        @Query("check_term") checkTerm: Boolean,
        @Header("Authorization") accessToken: String? = null,
        @Header("TelteVio-User") appUserId: String? = null
    ): Single<User>

    /**
     * isAll is nullable. A null value leaves isAll out of the query string instead of sending the
     * text null.
     */
    @GET("client/auth/v1/getMainRecommendations")
    @WithoutDefaultActions
    fun getMainRecommendations(@Query("isAll") isAll: Boolean?): Single<MainRecommendationsResult>

    @GET("client/auth/v0/getServiceProviders")
    fun getServiceProviders(): Single<ServiceProviders>

    /**
     * Each map entry becomes a query parameter holding its Boolean value, and the default empty
     * map adds none. A null xiid omits the instance header.
     */
    @GET("client/auth/v0/{provider}/getAccountLink")
    fun getAccountLink(
        @Path("provider") provider: String,
        @QueryMap queries: Map<String, Boolean>? = emptyMap(),
        @Header("TelteVio-Instance") xiid: String? = null
    ): Single<ProviderAccountResult>

    /**
     * Same endpoint as getAccountLink, with a required tag query parameter added and no instance
     * header.
     */
    @GET("client/auth/v0/{provider}/getAccountLink")
    fun getAccountLinkWithTag(
        @Path("provider") provider: String,
        @Query("tag") tag: String,
        @QueryMap queries: Map<String, Boolean> = emptyMap()
    ): Single<ProviderAccountResult>

    @GET("client/auth/v0/{provider}/getAccountLinkStatus")
    fun getAccountLinkStatus(
        @Path("provider") provider: String,
        @Query("tag") tag: String
    ): Single<AccountStatus>

    @GET("client/auth/v0/melon/getMyProducts")
    fun getMyProducts(): Single<MelonProductsResult>

    @GET("client/auth/v0/sdk/melon/checkAccountLink")
    fun checkMelonAccountLink(): Single<AccountCheckResult>

    /**
     * The call is form-encoded, so the flag travels in the body as activation=true or
     * activation=false.
     */
    @FormUrlEncoded
    @POST("client/auth/v0/sdk/melon/modifyAccountLink")
    fun modifyMelonAccountLink(@Field("activation") activation: Boolean): Single<AccountCheckResult>

    /**
     * Kotlin callers that pass no arguments send skip_tms=true&activation=true in the form body.
     */
    @FormUrlEncoded
    @POST("client/auth/v0/sdk/talk/modifyAccountLink")
    fun modifyTalkAccountLink(
        @Field("skip_tms") skipTms: Boolean = true,
        @Field("activation") activation: Boolean = true
    ): Single<AccountCheckResult>

    /**
     * Whatever its name says, the provider comes from the argument and fills the path, and type
     * goes in the query.
     */
    @GET("client/auth/v0/{provider}/prepareAccountLink")
    fun prepareMelonAccountLink(
        @Path("provider") provider: String,
        @Query("type") type: String
    ): Single<MelonApiResult>

    /**
     * POST with no body, fields or query. Only the provider path segment varies.
     */
    @POST("client/auth/v0/{provider}/completeAccountLink")
    fun completeAccountLink(@Path("provider") provider: String): Single<ProviderAccountResult>

    /**
     * The Kotlin parameter is called category but is sent as the tag query parameter.
     * getAccountLinkConnection below does the same.
     */
    @GET("client/auth/v0/getAccountLinkProviders")
    fun getAccountLinkProvidersByTag(@Query("tag") category: String): Single<AccountLinkProviders>

    @GET("client/auth/v0/getAccountLinkConnection")
    fun getAccountLinkConnection(@Query("tag") category: String): Single<AccountLinkConnection>

    /**
     * This call and getAccountLinkActivations identify the device only through the instance
     * header, not through the query.
     */
    @GET("client/auth/v0/getAccountLinkDomains")
    fun getAccountLinkDomains(@Header("TelteVio-Instance") deviceAiid: String): Single<ApiResult>

    @GET("client/auth/v0/getAccountLinkActivations")
    fun getAccountLinkActivations(@Header("TelteVio-Instance") deviceAiid: String): Single<ProviderActivationResult>

    /**
     * Carries the WithoutDefaultActions marker, like the Quietly variants.
     */
    @GET("client/auth/v0/getAiService")
    @WithoutDefaultActions
    fun getAiService(): Single<AiService>

    // cached for one hour
    @Cache(ttl = 3600000L)
    @GET("client/auth/v0/getAccountLinkProviders")
    fun getAccountLinkProviders(): Single<AccountLinkProviders>

    /**
     * Same path as the overload above, but the Cache marker sits only on the no-argument form, so
     * this device-specific call does not carry it.
     */
    @GET("client/auth/v0/getAccountLinkProviders")
    fun getAccountLinkProviders(@Header("TelteVio-Instance") deviceAiid: String): Single<AccountLinkProviders>

    /**
     * Uses the v0 path with only a name and returns Domains. getRecommendations below uses v1 and
     * returns RecommendationsResult.
     */
    @GET("client/auth/v0/getRecommendations")
    fun getRecommend(@Query("name") domainName: String): Single<Domains>

    // cached for one hour
    @Cache(ttl = 3600000L)
    @GET("client/auth/v1/getRecommendations")
    fun getRecommendations(
        @Query("name") name: String,
        @Query("domain_id") domainId: String? = null
    ): Single<RecommendationsResult>

    @GET("client/auth/v0/sdk/getRecommendations")
    fun getRecommendationsSdk(): Single<RecommendationsResult>

    /**
     * The path starts with a slash, so Retrofit resolves it from the host root and drops any path
     * in the base URL. With a base path of /x/, the request goes to /api/client/..., not
     * /x/api/client/.... getInstanceAccountLinkOptions below behaves the same way.
     */
    @GET("/api/client/auth/v0/{provider}/getMetaAccountLinkOptions")
    fun getMetaAccountLinkOptions(
        @Path("provider") provider: String,
        @Query("name") name: String
    ): Single<AccountLinkOptionsResult>

    @GET("/api/client/auth/v0/{provider}/getInstanceAccountLinkOptions")
    fun getInstanceAccountLinkOptions(
        @Path("provider") provider: String,
        @Header("TelteVio-Instance") deviceAiid: String
    ): Single<AccountLinkOptionsResult>

    /**
     * Retrofit turns the Options value into a string for the data form field, falling back to
     * toString() when no converter supplies a string form. name is sent beside it in the same form
     * body.
     */
    @FormUrlEncoded
    @POST("client/auth/v0/{provider}/setMetaAccountLinkOptions")
    fun setMetaAccountLinkOptions(
        @Path("provider") provider: String,
        @Field("name") name: String,
        @Field("data") options: AccountLinkOptionsResult.Options
    ): Single<AccountLinkOptionsResult>

    /**
     * Same form shape as setMetaAccountLinkOptions, except that the target device comes from the
     * instance header instead of a name field.
     */
    @FormUrlEncoded
    @POST("client/auth/v0/{provider}/setInstanceAccountLinkOptions")
    fun setInstanceAccountLinkOptions(
        @Path("provider") provider: String,
        @Header("TelteVio-Instance") deviceAiid: String,
        @Field("data") options: AccountLinkOptionsResult.Options
    ): Single<AccountLinkOptionsResult>

    @POST("client/auth/v0/{provider}/removeAccountLink")
    fun removeAccountLink(@Path("provider") provider: String): Single<ApiResult>

    /**
     * Sets activation for one provider on one device. The provider goes in the path, the device in
     * the header and the flag in the form body.
     */
    @FormUrlEncoded
    @POST("client/auth/v0/{provider}/setAccountLinkActivation")
    fun setAccountLinkActivation(
        @Path("provider") provider: String,
        @Header("TelteVio-Instance") deviceAiid: String,
        @Field("activation") activation: Boolean
    ): Single<ServiceDeviceConfig>

    /**
     * The path placeholder is provider while the Kotlin parameter is name. A null xiid omits the
     * instance header, and getViewTemplateActivation below takes the same pair.
     */
    @FormUrlEncoded
    @POST("client/auth/v0/{provider}/setViewTemplateActivation")
    fun setViewTemplateActivation(
        @Path("provider") name: String,
        @Field("activation") activation: Boolean,
        @Header("TelteVio-Instance") xiid: String? = null
    ): Single<TemplateActivation>

    @GET("client/auth/v0/{provider}/getViewTemplateActivation")
    fun getViewTemplateActivation(
        @Path("provider") name: String,
        @Header("TelteVio-Instance") xiid: String? = null
    ): Single<TemplateActivation>

    /**
     * Uses a tag path segment where the view-template calls use provider. The request shape is
     * otherwise the same.
     */
    @FormUrlEncoded
    @POST("client/auth/v0/{tag}/setSmartPlayActivation")
    fun setSmartPlayActivation(
        @Path("tag") tag: String,
        @Field("activation") activation: Boolean,
        @Header("TelteVio-Instance") xiid: String? = null
    ): Single<SmartPlayActivation>

    @GET("client/auth/v0/{tag}/getSmartPlayActivation")
    fun getSmartPlayActivation(
        @Path("tag") tag: String,
        @Header("TelteVio-Instance") xiid: String? = null
    ): Single<SmartPlayActivation>

    @FormUrlEncoded
    @POST("client/auth/v0/{provider}/setMetaAccountLinkActivation")
    fun setMetaAccountLinkActivation(
        @Path("provider") provider: String,
        @Field("name") name: String,
        @Field("activation") activation: Boolean
    ): Single<MetaApplication>

    /**
     * Null header values are omitted from the request, so addInstance(null, null) sends no
     * Authorization or TelteVio-User header.
     */
    @POST("client/auth/v0/addInstance")
    fun addInstance(
        @Header("Authorization") accessToken: String? = null,
        @Header("TelteVio-User") appUserId: String? = null
    ): Single<Instance>

    /**
     * In Kotlin, addInstance() binds to this no-argument overload rather than to the header
     * overload that has defaults. Both produce the same request when no headers are given.
     */
    @POST("client/auth/v0/addInstance")
    fun addInstance(): Single<Instance>

    /**
     * The instance to remove is named in the header, not in the path or body.
     */
    @POST("client/auth/v0/{provider}/removeXInstance")
    fun removeXInstance(
        @Path("provider") provider: String,
        @Header("TelteVio-Instance") xiid: String
    ): Single<ApiResult>

    @FormUrlEncoded
    @POST("client/auth/v0/broadcastADID")
    fun broadcastADID(@Field("adid") advertisingId: String): Single<ApiResult>

    /**
     * aiid goes in the form body while xiid goes in the instance header, so a single call carries
     * two instance ids, one in each place.
     */
    @FormUrlEncoded
    @POST("client/auth/v0/{provider}/setXInstanceActivation")
    fun setXInstanceActivation(
        @Path("provider") provider: String,
        @Field("aiid") aiid: String,
        @Field("activation") activation: Boolean,
        @Field("favorite") favorite: Boolean,
        @Header("TelteVio-Instance") xiid: String
    ): Single<ServiceDeviceConfig>

    /**
     * The query and header are split the same way as in setXInstanceActivation, but here xiid may
     * be null, in which case the header is omitted.
     */
    @GET("client/auth/v0/{provider}/checkFavoritable")
    fun checkFavoritable(
        @Path("provider") provider: String,
        @Query("aiid") aiid: String,
        @Header("TelteVio-Instance") xiid: String? = null
    ): Single<TvFavoriteResult>

    /**
     * Same endpoint as getDevices, and only the WithoutDefaultActions marker differs. pingQuietly
     * and ping below pair up the same way.
     */
    @GET("client/auth/v0/getDevices")
    @WithoutDefaultActions
    fun getDevicesQuietly(): Single<DeviceList>

    @GET("client/auth/v0/getDevices")
    fun getDevices(): Single<DeviceList>

    @POST("client/auth/v0/removeDevice")
    fun removeDevice(@Header("TelteVio-Instance") deviceAiid: String): Single<ApiResult>

    @WithoutDefaultActions
    @POST("client/auth/v0/vsc/device/ping")
    fun pingQuietly(@Header("TelteVio-Instance") deviceAiid: String): Single<PingResult>

    @POST("client/auth/v0/vsc/device/ping")
    fun ping(@Header("TelteVio-Instance") deviceAiid: String): Single<PingResult>

    @GET("client/auth/v0/getFirmwareLicense")
    fun getFirmwareLicense(@Header("TelteVio-Instance") deviceAiid: String): Single<FirmwareVersion>

    /**
     * Both header arguments default to null and are then not sent. setTerms below takes the same
     * optional pair.
     */
    @GET("client/auth/v0/getTerms")
    fun getTerms(
        @Header("Authorization") accessToken: String? = null,
        @Header("TelteVio-User") appUserId: String? = null
    ): Single<Terms>

    @GET("client/auth/v0/getPolicies")
    fun getPolicies(@Query("version") version: Int): Single<Policies>

    @GET("client/auth/v0/getPolicyWithContent")
    fun getPolicyWithContent(@Query("policy_id") policyId: Int): Single<PolicyWithContent>

    @GET("client/auth/v0/getServiceTerms")
    fun getServiceTerms(
        @Query("type") type: String,
        @Query("target") target: String
    ): Single<ServiceTermsResult>

    /**
     * Unlike the other term calls, this one posts a JSON body, and to a v2 path.
     */
    @POST("client/auth/v2/getTermTypes")
    fun getTermTypes(@Body serviceTermsBody: GetServiceTermsBody): Single<ServiceTermTypes>

    /**
     * This relative path adds no /auth/ segment, so AuthHeaderInterceptor does not treat it as
     * user-required.
     */
    @GET("client/open/v0/getTermsWithContent")
    fun getTermsWithContentForOpen(@Query("term_id") termId: Int): Single<TermsWithContent>

    /**
     * openChannel and closeChannel sit under auth/. readFromChannel and writeToChannel sit under
     * open/ and take the channel id explicitly.
     */
    @GET("client/auth/v0/openChannel")
    fun openChannel(): Single<ChannelIds>

    @POST("client/auth/v0/closeChannel")
    fun closeChannel(): Single<ApiResult>

    @GET("client/open/v0/readFromChannel")
    fun readFromChannel(@Query("id") channelId: String): Single<ChannelInfo>

    /**
     * Both id and data go in the form body. data is passed as an opaque string, changed only by
     * form URL encoding.
     */
    @FormUrlEncoded
    @POST("client/open/v0/writeToChannel")
    fun writeToChannel(
        @Field("id") channelId: String,
        @Field("data") data: String
    ): Single<ApiResult>

    /**
     * approvals is written as the JSON body by the Gson converter. The optional headers follow the
     * same null-omission rule as getTerms.
     */
    @POST("client/auth/v0/setTerms")
    fun setTerms(
        @Body approvals: TermApprovals,
        @Header("Authorization") accessToken: String? = null,
        @Header("TelteVio-User") appUserId: String? = null
    ): Single<ApiResult>

    @FormUrlEncoded
    @POST("client/auth/v0/disapproveTerms")
    fun disapproveTerms(@Field("type") type: String): Single<ApiResult>

    @FormUrlEncoded
    @POST("client/auth/v0/unregisterPushToken")
    fun unregisterPushToken(@Field("push_token") pushToken: String): Single<ApiResult>

    @FormUrlEncoded
    @POST("client/auth/v0/registerPushToken")
    fun registerPushToken(@Field("push_token") pushToken: String): Single<PushToken>

    /**
     * The device is chosen by the instance header, and the new profile goes as a JSON body.
     */
    @POST("client/auth/v0/updateDeviceProfile")
    fun updateDeviceProfile(
        @Header("TelteVio-Instance") deviceAiid: String,
        @Body deviceProfileBody: DeviceProfileBody
    ): Single<UpdatedDevice>

    @POST("client/auth/v0/updateUserProfile")
    fun updateUserProfile(@Body userProfileBody: UserProfileBody): Single<ApiResult>

    /**
     * adjust is sent as a decimal form field, so -3 becomes adjust=-3. The call carries
     * WithoutDefaultActions.
     */
    @WithoutDefaultActions
    @FormUrlEncoded
    @POST("da/speaker/auth/v1/open/devices/mine/volume")
    fun updateVolume(
        @Header("TelteVio-Instance") deviceAiid: String,
        @Field("adjust") adjust: Int
    ): Single<ApiResult>

    @POST("da/system/auth/v1/open/devices/mine/stop_playing")
    fun stopPlaying(@Header("TelteVio-Instance") deviceAiid: String): Single<ApiResult>

    /**
     * type and body are plain form strings, so any structured payload must already be serialized
     * by the caller.
     */
    @FormUrlEncoded
    @POST("da/system/auth/v1/open/devices/mine/forward_instruction")
    fun forwardInstruction(
        @Header("TelteVio-Instance") deviceAiid: String,
        @Field("instruction_type") type: String,
        @Field("instruction_body") body: String
    ): Single<ApiResult>

    /**
     * Same form shape as forwardInstruction, using the event_type and event_body fields.
     */
    @FormUrlEncoded
    @POST("da/system/auth/v1/open/devices/mine/forward_event")
    fun forwardEvent(
        @Header("TelteVio-Instance") deviceAiid: String,
        @Field("event_type") type: String,
        @Field("event_body") body: String
    ): Single<ApiResult>

    /**
     * Sends serial_number and channel_id as form fields. checkDevice below sends the same values,
     * plus product_type, as query parameters.
     */
    @FormUrlEncoded
    @POST("client/auth/v0/addDevice")
    fun addDevice(
        @Field("serial_number") serialNumber: String,
        @Field("channel_id") channelId: String
    ): Single<Device>

    @GET("client/auth/v0/checkDevice")
    fun checkDevice(
        @Query("serial_number") serialNumber: String,
        @Query("product_type") productType: String,
        @Query("channel_id") channelId: String
    ): Single<Device>

    @GET("client/auth/v0/checkKakaoAccountTerms")
    fun checkKakaoAccountTerms(@Query("type") type: String): Single<KakaoAccountTermResponse>

    @POST("client/auth/v0/leave")
    fun leave(): Single<ApiResult>

    @GET("client/auth/v0/checkTerms")
    fun checkTerms(@Query("type") type: String): Single<CheckTermsResult>

    /**
     * Kotlin callers that omit transformer send the fixed default string shown. Java callers must
     * pass a value.
     */
    @GET("da/system/auth/v1/open/devices/mine/workflows")
    fun getQuickButtonSetting(
        @Header("TelteVio-Instance") deviceAiid: String,
        @Query("transformer") transformer: String = "HeyKakaoV1.quickButton"
    ): Single<QuickButtonSettingResponse>

    @GET("da/taxi/auth/da_taxi/v1/accounts/status")
    fun getTaxiAccountStatus(): Single<ApiResult>

    @POST("client/auth/v0/{provider}/openProfilePlugin")
    fun openProfilePlugin(@Path("provider") provider: String): Single<OpenProfilePluginResult>

    /**
     * All four schedule values are strings in the form body, so the caller formats them. getAlarms
     * reads this same path with GET, and deleteAlarm appends an id to it.
     */
    @FormUrlEncoded
    @POST("da/alarms/auth/v1/open/devices/mine/alarms")
    fun addAlarms(
        @Header("TelteVio-Instance") deviceAiid: String,
        @Field("repeat_type") repeatType: String,
        @Field("schedule_time") scheduleTime: String,
        @Field("days_of_week") daysOfWeek: String,
        @Field("schedule_date") scheduleDate: String
    ): Single<ApiResult>

    /**
     * Longitude comes before latitude in the argument list, so positional callers must keep that
     * order.
     */
    @GET("client/auth/v0/findDeviceLocation")
    fun findDeviceLocation(@Query("longitude") longitude: Double, @Query("latitude") latitude: Double): Single<FoundDeviceLocation>

    @GET("client/auth/v0/getDeviceLocation")
    fun getDeviceLocation(@Header("TelteVio-Instance") deviceAiid: String): Single<DeviceLocation>

    /**
     * Posts a DeviceLocation as JSON and receives a DeviceLocation back, the same model
     * getDeviceLocation returns.
     */
    @POST("client/auth/v0/setDeviceLocation")
    fun setDeviceLocation(
        @Header("TelteVio-Instance") deviceAiid: String,
        @Body deviceLocation: DeviceLocation
    ): Single<DeviceLocation>

    @POST("da/alarms/auth/v1/open/devices/mine/clear_cache")
    fun clearCache(@Header("TelteVio-Instance") deviceAiid: String): Single<ApiResult>

    /**
     * The alarm id fills the path segment, while the device is named by the header.
     */
    @DELETE("da/alarms/auth/v1/open/devices/mine/alarms/{id}")
    fun deleteAlarm(
        @Header("TelteVio-Instance") deviceAiid: String,
        @Path("id") alarmId: String
    ): Single<ApiResult>

    @DELETE("da/ringtones/auth/v1/open/devices/mine/ringtone")
    fun deleteRingtone(@Header("TelteVio-Instance") deviceAiid: String): Single<ApiResult>

    /**
     * The Kotlin parameter formatter is sent as the transformer query parameter. Unlike in
     * getQuickButtonSetting, it has no default, and getAlarms below works the same way.
     */
    @GET("da/ringtones/auth/v1/open/devices/mine/ringtone")
    fun getRingtone(
        @Header("TelteVio-Instance") deviceAiid: String,
        @Query("transformer") formatter: String
    ): Single<Ringtones>

    @GET("da/alarms/auth/v1/open/devices/mine/alarms")
    fun getAlarms(
        @Header("TelteVio-Instance") deviceAiid: String,
        @Query("transformer") formatter: String
    ): Single<Alarms>

    @GET("client/auth/v0/getAvailableWuws")
    fun getAvailableWuws(@Header("TelteVio-Instance") deviceAiid: String): Single<WakewordsResult>

    /**
     * Despite the plural parameter name, the form carries a single utterance string.
     */
    @FormUrlEncoded
    @POST("da/system/auth/v1/open/devices/mine/request_text")
    fun requestText(
        @Header("TelteVio-Instance") deviceAiid: String,
        @Field("utterance") utterances: String
    ): Single<ApiResult>

    @GET("client/open/v0/now")
    fun now(): Single<NowResult>

    /**
     * A null accessToken leaves the access_token parameter out of the query entirely.
     */
    @GET("client/open/v0/xoauth/accessTokenInfo")
    fun getXOAuthAccessTokenInfo(@Query("access_token") accessToken: String? = null): Single<XOAuthTokenInfo>

    @Multipart
    @POST("client/auth/v0/report/users/file")
    fun reportConnectionError(@Part errorReport: MultipartBody.Part): Single<ApiResult>

    /**
     * Token exchange under open/, with XOAuthTokenBody sent as the JSON request body.
     */
    @POST("client/open/v0/xoauth/token")
    fun getXOAuthToken(@Body xoAuthTokenBody: XOAuthTokenBody): Single<XOAuthToken>

    @POST("client/open/v0/xoauth/authorize")
    fun getXOAuthAuthorize(): Single<XOAuthAuthorizeCode>

    /**
     * All four values are sent as string form fields exactly as the caller passes them.
     */
    @FormUrlEncoded
    @POST("da/speaker/auth/v1/open/devices/mine/speak")
    fun voiceTonePreview(
        @Header("TelteVio-Instance") deviceAiid: String,
        @Field("voice_type") voiceType: String,
        @Field("tone_type") toneType: String,
        @Field("tts_type") ttsType: String,
        @Field("tts") tts: String
    ): Single<ApiResult>

    /**
     * Runtime retention keeps this valueless marker readable by reflection. Retrofit passes a
     * method's annotations to call adapter factories, so a factory registered on the client can
     * see it.
     */
    @Keep
    @Target(AnnotationTarget.FUNCTION)
    @Retention(AnnotationRetention.RUNTIME)
    annotation class WithoutDefaultActions

    @Keep
    @Target(AnnotationTarget.FUNCTION)
    @Retention(AnnotationRetention.RUNTIME)
    annotation class Cache(val ttl: Long)
}
