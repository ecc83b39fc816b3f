/*
 * Room access to stored notifications: save, fetch all, by id or unread, set the isNew flag, and
 * delete by ids or by age.
 */
package app.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import com.brisavik.navi.data.source.local.db.entity.NotificationEntity

@Dao
interface NotificationDao {

    /**
     * A notification whose primary key is already stored replaces the existing row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun saveNotification(notification: NotificationEntity)

    @Query("SELECT * FROM NotificationTable")
    suspend fun getAllNotifications(): List<NotificationEntity>

    /**
     * Returns null when no row has the given id.
     */
    @Query("SELECT * FROM NotificationTable WHERE id = :id")
    suspend fun getNotificationById(id: String): NotificationEntity?

    @Query("UPDATE NotificationTable SET isNew = :isNew WHERE id = :id")
    suspend fun updateNotificationIsNew(id: String, isNew: Boolean)

    /**
     * Room stores Boolean columns as integers, so 1 selects rows whose isNew is true.
     */
    @Query("SELECT * FROM NotificationTable WHERE isNew = 1")
    suspend fun getNewNotifications(): List<NotificationEntity>

    @Query("DELETE FROM NotificationTable WHERE id IN (:notificationIds)")
    suspend fun deleteNotificationsByIds(notificationIds: List<String>)

    /**
     * Removes rows whose postedDateTime is strictly less than time.
     */
    @Query("DELETE FROM NotificationTable WHERE postedDateTime < :time")
    suspend fun deleteOldItem(time: Long)
}
