/*
 * Models an authentication outcome as idle, a received OAuth token, or a failure.
 */
package auth.session

import com.kakao.sdk.auth.model.OAuthToken

sealed class AuthResult {
    object Idle : AuthResult()
    data class Received(val accessToken: OAuthToken) : AuthResult()
    data class Failure(val errorResult: Throwable?) : AuthResult()
}
