/*
 * Pairs a permission request's type with the boolean result recorded for it.
 */
package permission

data class PermissionRequestResult(
    val requestType: PermissionRequestType,
    val result: Boolean,
)
