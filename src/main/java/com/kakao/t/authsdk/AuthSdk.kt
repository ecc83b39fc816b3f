package com.kakao.t.authsdk

/**
 * Stand-in for the T sign-in SDK's entry point (sign-in services are not rebuilt here; this is not
 * that SDK). Like the com.kakao.sdk stand-in it never signs a user in: it holds no T token, so
 * getAccessToken() answers null and the app runs signed out.
 */
object AuthSdk {
    /** Thrown by a refresh when the server no longer knows the user; the caller then logs out. */
    class NotExistUserException(message: String? = null) : Exception(message)

    /** The current T access token; none is ever issued by this stand-in. */
    suspend fun getAccessToken(): String? = null

    /** Exchanges a Kakao access token for a T token; the stand-in issues none. */
    suspend fun fetchToken(provider: String?, providerAccessToken: String): String? = null

    /** Refreshes the T token; with no token held there is nothing to refresh. */
    suspend fun refreshToken() {
    }

    /** Drops the held T token (none is held). */
    suspend fun clear() {
    }
}
