/*
 * Declares notification storage: save entries, set an entry's new flag by id, and read all or only
 * new ones.
 */
package app.data.api

import app.lab.Notification

interface NotificationRepository {
    suspend fun saveNotification(notification: Notification)

    suspend fun updateNotificationIsNew(id: String, isNew: Boolean)

    suspend fun getAllNotifications(): List<Notification>

    suspend fun getNewNotifications(): List<Notification>
}
