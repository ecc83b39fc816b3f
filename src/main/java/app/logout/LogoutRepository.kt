/*
 * Forwards logout requests to MiscApi, returning its Completable to callers.
 */
package app.logout

import app.api.MiscApi
import io.reactivex.Completable

class LogoutRepository(
    private val apiService: MiscApi
) {

    fun requestLogout(): Completable {
        return apiService.logout()
    }
}
