/*
 * Adapts the SDK TokenProvider to AuthProvider. getToken and refresh wrap the provider's tokens,
 * fetching a token by an external provider throws UnsupportedOperationException, and the provider
 * always reports itself available.
 */
package kakao.auth

import app.auth3.AuthProvider
import app.auth3.AccessToken as AuthToken
import com.kakao.t.data.api.model.Error
import com.kakao.t.sdk.SdkStateException
import com.kakao.t.sdk.TokenProvider
import java.util.concurrent.CancellationException

class KakaoTokenAuth(val tokenProvider: TokenProvider) : AuthProvider {

    override fun logout() {}

    override suspend fun getToken(): AuthToken {
        return AuthToken(tokenProvider.getToken())
    }

    override suspend fun fetchToken(providerName: String, providerAccessToken: String): AuthToken =
        throw UnsupportedOperationException()

    override suspend fun refresh(): AuthToken {
        return try {
            AuthToken(tokenProvider.refreshToken())
        } catch (e: CancellationException) {
            throw e
        } catch (_: Throwable) {
            throw SdkStateException(401, Error(4010, "failed to refresh access token"))
        }
    }

    override suspend fun isAvailable(): Boolean = true

}
