/*
 * Retrofit endpoints for logout as a Completable, and for posting recent destinations as a suspend
 * call.
 */
package app.api

import app.params.UserRecentlyPostParams
import io.reactivex.Completable
import retrofit2.http.Body
import retrofit2.http.POST

interface MiscApi {

    @POST("/api/v1/logout")
    fun logout() : Completable


    @POST("/api/v1/recently")
    suspend fun setRecentDestinations(@Body params : UserRecentlyPostParams): Any


}
