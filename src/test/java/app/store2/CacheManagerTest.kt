package app.store2

import android.app.Application
import app.bradavex.TrafficOverlayGroup
import app.geo2.QueryCache.QueryType
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@OptIn(ExperimentalUnsignedTypes::class)
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CacheManagerTest {

    @Test
    fun clearingEverySerialKeepsTheManagerTakingNewEntries() {
        val manager = CacheManager()
        CacheManager.submitKeyQuery(manager, 1, manager.itemCaches, "1042", TrafficOverlayGroup(), QueryType.GEO)
        manager.clearBySerial(-1)
        assertNull(manager.getSession(1, "1042"))
        CacheManager.submitKeyQuery(manager, 1, manager.itemCaches, "1042", TrafficOverlayGroup(), QueryType.GEO)
        assertNotNull(manager.getSession(1, "1042"))
    }
}
