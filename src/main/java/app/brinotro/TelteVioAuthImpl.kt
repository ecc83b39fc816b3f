/*
 * Gives the assistant SDK the current user id and tokens by reading the Kakao SDK's token storage
 * on every call.
 */
package app.brinotro

import com.kakao.i.TelteVioAuth
import com.kakao.sdk.auth.AuthApiClient
import com.kakao.sdk.auth.TokenManager

internal class TelteVioAuthImpl : TelteVioAuth {
    /**
     * Returns 0 when no id is cached under that key.
     */
    override fun getAppUserId(): Long =
        TokenManager.instance.appCache.getLong("v2_sdk_id", 0L)

    override fun getAccessToken(): String? {
            // Both token getters return null when no token is stored, and otherwise read the
            // current token.
            AuthApiClient.instance.tokenManagerProvider.manager.token?.let {
                return it.accessToken
            }
            return null
        }

    override fun getRefreshToken(): String? {
            AuthApiClient.instance.tokenManagerProvider.manager.token?.let {
                return it.refreshToken
            }
            return null
        }

    companion object
}
