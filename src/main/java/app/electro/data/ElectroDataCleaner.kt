package app.electro.data

import com.brisavik.navi.vertical.electro.data.db.ElectroDatabase
import electro.preferences.ElectroPreferences
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * 전기차 데이터 초기화.
 *
 * Electro module의 저장 데이터를 일괄 삭제합니다.
 * 환경설정 저장소를 clear() 하고 Room DB의 모든 테이블을 비웁니다.
 */
object ElectroDataCleaner : KoinComponent {

    private val cacheStore: ElectroPreferences by inject()
    private val database: ElectroDatabase by inject()

    /**
     * Electro module 데이터를 IO 디스패처에서 삭제.
     * - 환경설정 저장소 clear()
     * - Room DB의 모든 테이블 비움
     */
    suspend fun clearLocalData() {
        // Room's clearAllTables must not run on the main thread, so both calls run on IO.
        withContext(Dispatchers.IO) {
            // If clear() throws, clearAllTables is skipped.
            cacheStore.clear()
            database.clearAllTables()
        }
    }
}
