package app.permission

import io.reactivex.Single as k0_2

interface PermissionGateway {
    fun navigateToPermissionRequest()

    fun check(permissions: List<String>): Boolean

    fun checkEssentials(): Boolean

    /**
     * DO_NOT_ASK_AGAIN is reported apart from a plain NOT_GRANTED refusal.
     */
    fun request(permissions: List<String>): k0_2<PermissionResult>

    enum class PermissionResult {
        GRANTED, NOT_GRANTED, DO_NOT_ASK_AGAIN
    }

}
