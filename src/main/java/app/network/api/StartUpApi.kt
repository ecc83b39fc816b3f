/*
 * Declares one GET that returns the app's start-up data as StartUpResp.
 */
package app.network.api

import api.response.StartUpResp
import retrofit2.http.GET

interface StartUpApi {

    @GET("/api/v3/start-up")
    suspend fun startUp(): StartUpResp
}
