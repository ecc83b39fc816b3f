package app.location7

import app.page.Session
import com.kakao.t.sdk.TokenProvider

/**
 * The payment SDK's sign-in token: the app's T access token. With none (signed out) the SDK's
 * requests go without it; a refresh is the app's own token refresh.
 */
class SessionTokenProvider(private val session: Session) : TokenProvider {

    override suspend fun getToken(): String =
        session.tAccessToken ?: throw IllegalStateException("no T access token")

    override suspend fun refreshToken(): String {
        session.refreshToken(useErrorControl = false)
        return getToken()
    }
}
