/*
 * Contract for checking and requesting permissions; a request emits one result: granted, not
 * granted or do not ask again.
 */
package app.permission

import io.reactivex.Single

interface PermissionGateway {
    fun navigateToPermissionRequest()

    fun check(permissions: List<String>): Boolean

    fun checkEssentials(): Boolean

    fun request(permissions: List<String>): Single<PermissionResult>

    enum class PermissionResult {
        GRANTED, NOT_GRANTED, DO_NOT_ASK_AGAIN
    }

}
