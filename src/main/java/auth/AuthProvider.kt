package auth

/**
 * Where the signed-in user's access token comes from, and how it is fetched and refreshed.
 */
interface AuthProvider {
    fun logout()

    suspend fun getToken(): AuthToken

    /**
     * Exchanges a sign-in provider's access token for this service's token.
     */
    suspend fun fetchToken(providerName: String, providerAccessToken: String): AuthToken

    suspend fun refresh(): AuthToken

    suspend fun isAvailable(): Boolean
}
