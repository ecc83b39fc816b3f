package app.data.api

import app.lab.Notification as Notification2

interface NotificationRepository {
    suspend fun saveNotification(notification: Notification2)

    /**
     * Updates only the isNew flag of the notification with this id.
     */
    suspend fun updateNotificationIsNew(id: String, isNew: Boolean)

    suspend fun getAllNotifications(): List<Notification2>

    suspend fun getNewNotifications(): List<Notification2>
}
