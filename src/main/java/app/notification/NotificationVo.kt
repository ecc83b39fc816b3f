/*
 * Display model for one notification; createdAt is already a formatted string.
 */
package app.notification

data class NotificationVo(
    val id: String,
    val msg: String,
    val uri: String,
    val isNew: Boolean,
    val createdAt: String
)
