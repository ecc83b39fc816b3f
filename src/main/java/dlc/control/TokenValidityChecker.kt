/*
 * Reports through the callback whether usable login tokens exist.
 */
package dlc.control

import app.torravan.ApiContainer
import com.kakao.sdk.auth.AuthApiClient
import java.util.Date

class TokenValidityChecker(
    val pluginContext: ApiContainer,
) {
    operator fun invoke(result: (hasTokens: Boolean) -> Unit) {
        val token = AuthApiClient.instance.tokenManagerProvider.manager.token

        // An unexpired access token gives true at once.
        if (token?.accessTokenExpiresAt?.after(Date()) == true) {
            result(true)
            return
        }

        // If only the refresh token is still valid, the answer comes later from the refresh
        // callback: true when a new token is returned.
        if (token?.refreshTokenExpiresAt?.after(Date()) == true) {
            AuthApiClient.instance.refreshAccessToken { refreshedToken, _ ->
                result(refreshedToken != null)
            }
            return
        }

        // A null token or two expired tokens end here with false.
        result(false)
    }
}
