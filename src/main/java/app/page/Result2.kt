/*
 * Outcome of ActivityHost.requestPermissions: success, denial carrying the refused permissions and
 * a never-ask-again flag, or an error message.
 */
package app.page

sealed class Result2 {
    data object Success : Result2()
    data class PermissionDenied(
        val deniedPermissionSet: Set<String>,
        val neverAskAgain: Boolean,
    ) : Result2()

    data class Error(
        val message: String,
    ) : Result2()
}
