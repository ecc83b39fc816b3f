/*
 * Declares the Retrofit endpoints of a second server. connectServerApi builds the implementation
 * once, from the suite's connectServerClient, on first access. Calls under auth/ name the device
 * through the instance header, and getInstanceLocation also sends a user header. Calls under open/
 * take a ticket, and linkInstance also sends a pin code.
 */
package com.kakao.i.appserver

import androidx.annotation.Keep

import com.kakao.i.TelteVio
import com.kakao.i.appserver.response.EntryResult
import com.kakao.i.appserver.response.InstanceLocationResult
import com.kakao.i.appserver.response.LinkInstanceResult
import com.kakao.i.appserver.response.LinkStatusResult

import io.reactivex.Single

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

val connectServerApi: ConnectServerApi by lazy {
    TelteVio.getSuite().connectServerClient.createApi(ConnectServerApi::class.java)
}

@Keep
interface ConnectServerApi {

    @GET("auth/v0/prepareEntry")
    fun prepareEntryLocation(@Header("TelteVio-Instance") deviceAiid: String,
                             @Query("device_identifier") deviceIdentifier: String,
                             @Query("type") type: String): Single<EntryResult>

    /**
     * Unlike prepareEntryLocation, the instance header may be null here, and Retrofit then leaves
     * it off the request.
     */
    @GET("open/v0/prepareEntry")
    fun prepareEntrySdkLink(@Header("TelteVio-Instance") deviceAiid: String?,
                            @Query("device_identifier") deviceIdentifier: String,
                            @Query("type") type: String): Single<EntryResult>

    @GET("auth/v0/getInstanceLocation")
    fun getInstanceLocation(@Header("TelteVio-Instance") deviceAiid: String,
                            @Header("TelteVio-User") appUserId: String): Single<InstanceLocationResult>

    @GET("open/v0/getLinkStatus")
    fun getLinkStatus(@Query("ticket") ticket: String): Single<LinkStatusResult>

    /**
     * ticket and pin_code travel as form body fields, not as query parameters like getLinkStatus's
     * ticket.
     */
    @FormUrlEncoded
    @POST("open/v0/linkInstance")
    fun linkInstance(@Field("ticket") ticket: String,
                     @Field("pin_code") pincode: String): Single<LinkInstanceResult>

}
