/*
 * Holds an access and refresh token pair, each with optional expiry.
 */
package auth

data class AuthToken(
    val accessToken: String,
    val refreshToken: String,
    val accessTokenExpiresAt: Long?,
    val refreshTokenExpiresAt: Long?,
)
