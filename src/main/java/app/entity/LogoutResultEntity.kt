/*
 * Carries a logout outcome as a success flag plus an error code and message, both of which may be
 * null.
 */
package app.entity

data class LogoutResultEntity(
        val result: Boolean,
        val errorCode: String?,
        val errorMessage: String?
)
