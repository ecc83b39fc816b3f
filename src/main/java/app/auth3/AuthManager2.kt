/*
 * Keeps login state in LocalCache: setLoggedIn raises the flag, while logout lowers it and signs
 * out of the provider.
 */
package app.auth3

import timber.log.Timber

class AuthManager2(
    private val authClearTask: AuthClearTask,
    val provider: AuthProvider,
    val localCache: LocalCache
) {
    fun isLoggedIn(): Boolean {
        return localCache.isLoggedIn
    }

    fun logout() {
        try {
            localCache.isLoggedIn = false
            provider.logout()
        } catch (e: Throwable) {
            Timber.w(e)
        }

        // Runs even if the flag update or provider logout threw, since those errors are only
        // logged.
        authClearTask.clear()
    }

    suspend fun setLoggedIn() {
        localCache.isLoggedIn = true
    }

}
