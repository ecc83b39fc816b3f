/*
 * Defines one suspending Retrofit POST whose path ends in the given phase, returning the raw,
 * unparsed response.
 */
package app.collect

import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path

interface CollectApi {
    @POST("YOUR_COLLECT_ID/{phase}")
    suspend fun sendPhase(@Path("phase") phase: String, @Body body: RequestBody): Response<ResponseBody>
}
