/*
 * Turns remote and stored auth token DTOs into AuthToken. The remote mapper takes both expiries
 * from the token claims' exp values.
 */
package auth.token

import auth.AuthToken
import com.kakao.t.authsdk.data.model.LocalAuthTokenDto
import com.kakao.t.authsdk.data.model.RemoteAuthTokenDto

internal fun RemoteAuthTokenDto.remoteToTokenPair(): AuthToken {
    return AuthToken(accessToken, refreshToken, accessTokenClaim.exp, refreshTokenClaim.exp)
}

fun LocalAuthTokenDto.convert(): AuthToken? {
    // A stored token pair with either token missing gives null. A stored expiry that cannot be
    // parsed, such as "abc", becomes a null expiry.
    return if (accessToken != null && refreshToken != null)
        AuthToken(
            accessToken = accessToken,
            refreshToken = refreshToken,
            accessTokenExpiresAt = accessTokenExpiresAt?.toLongOrNull(),
            refreshTokenExpiresAt = refreshTokenExpiresAt?.toLongOrNull()
        )
    else null
}
