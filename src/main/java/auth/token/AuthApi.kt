/*
 * Retrofit interface for two token endpoints. Both are POST requests that send an Authorization
 * header built by the caller and decode the response into RemoteAuthTokenDto.
 */
package auth.token

import com.kakao.t.authsdk.data.model.RemoteAuthTokenDto

import retrofit2.http.Header
import retrofit2.http.POST

interface AuthApi {
    @POST("signin")
    suspend fun signin(
        @Header("Authorization") authorization: String
    ): RemoteAuthTokenDto

    @POST("token")
    suspend fun refresh(
        @Header("Authorization") authorization: String
    ): RemoteAuthTokenDto
}
