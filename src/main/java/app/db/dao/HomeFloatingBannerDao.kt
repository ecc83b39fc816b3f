/*
 * Room access to stored home floating banners: save a banner, read every row, or empty the table.
 */
package app.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import com.brisavik.navi.data.source.local.db.entity.HomeFloatingBannerEntity

@Dao
interface HomeFloatingBannerDao {

    /**
     * A banner whose primary key is already stored replaces the existing row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun saveHomeFloatingBanner(homeFloatingBannerEntity: HomeFloatingBannerEntity)

    @Query("SELECT *FROM HomeFloatingBannerTable")
    suspend fun getAllHomeFloatingBanners(): List<HomeFloatingBannerEntity>

    @Query("DELETE FROM HomeFloatingBannerTable")
    suspend fun clear()
}
