package app.datasource

import app.db.dao.NotificationDao
import com.brisavik.navi.data.source.local.db.entity.NotificationEntity

/**
 * The notifications kept in the app's Room database.
 */
class NotificationLocalDataSource(private val dao: NotificationDao) {

    suspend fun getAllNotifications(): List<NotificationEntity> = dao.getAllNotifications()

    suspend fun getNewNotifications(): List<NotificationEntity> = dao.getNewNotifications()

    suspend fun saveNotification(notification: NotificationEntity) = dao.saveNotification(notification)

    suspend fun updateNotificationIsNew(id: String, isNew: Boolean) = dao.updateNotificationIsNew(id, isNew)
}
