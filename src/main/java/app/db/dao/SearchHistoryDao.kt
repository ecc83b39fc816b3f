/*
 * Room access to search history, adding reads and a wipe to the inherited insert and delete.
 */
package app.db.dao

import androidx.room.Dao
import androidx.room.Query

import com.brisavik.navi.data.source.local.db.entity.SearchHistoryEntity

import kotlinx.coroutines.flow.Flow

@Dao
interface SearchHistoryDao : GenericDao<SearchHistoryEntity> {

    /**
     * For each nickname and name pair, only the row with the highest idx is kept, newest first.
     * For example, two matching rows with idx 3 and 7 yield only 7.
     */
    @Query(
        "SELECT * FROM SearchHistoryTable WHERE idx=((SELECT MAX(idx) " +
                "FROM SearchHistoryTable AS history WHERE history.nickname=SearchHistoryTable.nickname " +
                "AND history.name=SearchHistoryTable.name) + 0)" +
                "ORDER BY idx DESC"
    )
    fun getHistory(): Flow<List<SearchHistoryEntity>>

    @Query("SELECT * FROM SearchHistoryTable ORDER BY idx DESC")
    fun getHistoryList(): List<SearchHistoryEntity>

    @Query("DELETE FROM SearchHistoryTable")
    suspend fun clear()
}
