/*
 * Declares suspend calls to get, refresh and exchange access tokens, plus two provider-name
 * constants.
 */
package app.auth3

interface AuthProvider {

    companion object {
        const val PROVIDER_NAME_KAKAO = "kakao"
        const val PROVIDER_NAME_T = "tauth"
    }

    suspend fun isAvailable(): Boolean?
    suspend fun getToken(): AccessToken?
    suspend fun refresh(): AccessToken?
    suspend fun fetchToken(providerName: String, providerAccessToken: String): AccessToken?
    fun logout()
}
