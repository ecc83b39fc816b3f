/*
 * Passes notification reads and writes to the local data source, converting between Notification
 * and NotificationEntity at this boundary.
 */
package app.repository

import app.data.api.NotificationRepository
import app.datasource.NotificationLocalDataSource
import app.lab.Notification
import com.brisavik.navi.data.source.local.db.entity.NotificationEntity

class NotificationRepositoryImpl(
    private val localDataSource: NotificationLocalDataSource
) : NotificationRepository {

    /**
     * Copies every field one to one; it is used only on the save path, while reads rely on the
     * entity's toNotification.
     */
    private fun Notification.toNotificationEntity(): NotificationEntity {
        return NotificationEntity(
            id = this.id,
            code = this.code,
            title = this.title,
            msg = this.msg,
            uri = this.uri,
            isNew = this.isNew,
            createdAt = this.createdAt
        )
    }

    override suspend fun getAllNotifications() =
        localDataSource.getAllNotifications().map { it.toNotification() }

    override suspend fun getNewNotifications() =
        localDataSource.getNewNotifications().map { it.toNotification() }

    override suspend fun saveNotification(notification: Notification) =
        localDataSource.saveNotification(notification.toNotificationEntity())

    /**
     * Forwards the id and flag unchanged; what happens for an unknown id is up to the local data
     * source.
     */
    override suspend fun updateNotificationIsNew(id: String, isNew: Boolean) =
        localDataSource.updateNotificationIsNew(id, isNew)
}
