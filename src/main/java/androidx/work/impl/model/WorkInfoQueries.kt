package androidx.work.impl.model

import androidx.lifecycle.LiveData
import androidx.sqlite.db.SupportSQLiteQuery
import kotlinx.coroutines.flow.Flow

/**
 * Three ways to read the same bound query: a one-shot list, an observable LiveData, and a Flow.
 */
interface WorkInfoQueries {
    /**
     * Processes the query and returns list of WorkInfoPojos.
     */
    fun getWorkInfoPojos(query: SupportSQLiteQuery): List<WorkSpec.WorkInfoPojo>
    /**
     * Processes the query and returns LiveData list of WorkInfoPojos.
     */
    fun getWorkInfoPojosLiveData(query: SupportSQLiteQuery): LiveData<List<WorkSpec.WorkInfoPojo>>

    /**
     * Processes the query and returns Flow of WorkInfoPojos.
     */
    fun getWorkInfoPojosFlow(query: SupportSQLiteQuery): Flow<List<WorkSpec.WorkInfoPojo>>
}
