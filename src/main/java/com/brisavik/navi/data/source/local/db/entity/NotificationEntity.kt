/*
 * Holds one stored notification, defaulting to isNew true and the current time in milliseconds.
 */
package com.brisavik.navi.data.source.local.db.entity

import app.lab.Notification

data class NotificationEntity(
    val id: String,
    val code: String,
    val title: String,
    val msg: String,
    val uri: String,
    val isNew: Boolean = true,
    val createdAt: Long = System.currentTimeMillis()
) {
    fun toNotification(): Notification {
        // All seven fields are passed by position, in declared order.
        return Notification(id, code, title, msg, uri, isNew, createdAt)
    }
}
