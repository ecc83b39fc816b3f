package auth

interface TokenRepository {
    suspend fun getCurrentToken(): AuthToken?
    suspend fun saveToken(token: AuthToken)
    suspend fun clear()

    /**
     * The result is nullable, so every caller must handle getting no token back.
     */
    suspend fun fetchAccessToken(
        appName: String,
        provider: String,
        providerAccessToken: String,
    ): AuthToken?

    /** [needToRefresh] receives the access token expiry and decides whether a refresh is required. */
    suspend fun refreshToken(
        needToRefresh: (Long?) -> Boolean,
    ): AuthToken?

}
