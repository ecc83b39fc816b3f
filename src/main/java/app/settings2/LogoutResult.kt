/*
 * Carries a logout outcome flag plus an optional error code and message.
 */
package app.settings2

data class LogoutResult(
    val result: Boolean,
    val errorCode: String?,
    val errorMessage: String?
)
