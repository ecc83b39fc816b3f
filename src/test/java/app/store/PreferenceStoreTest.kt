package app.store

import android.app.Application
import android.content.Context
import android.graphics.Point
import androidx.core.content.edit
import app.navigation.model2.Destination
import app.recent2.RecentDestination
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

// The Android Auto settings' store of the recent destination and its one-off flags; it needs only a preferences file.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PreferenceStoreTest {

    private val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("aa", Context.MODE_PRIVATE)
    private val store = PreferenceStore(prefs)

    @Test
    fun aRecentDestinationReadsBackAsStored() {
        val recent = RecentDestination(
            Destination("d1", "p1", "Office", "Seoul", "Seoul Road 1", Point(321286, 533707), null, "A", listOf("work")),
            1_700_000_000_000
        )

        store.setRecentDestination(recent)

        assertEquals(recent, PreferenceStore(prefs).getRecentDestination())
    }

    @Test
    fun aRemovedRecentDestinationReadsAsNone() {
        store.setRecentDestination(RecentDestination(Destination(null, null, "Cafe", null, null, Point(1, 2), null, null, emptyList()), 1))

        store.removeRecentDestination()

        assertNull(store.getRecentDestination())
    }

    @Test
    fun aBrokenStoredDestinationReadsAsNone() {
        prefs.edit { putString("recent_destination", "{destination:") }

        assertNull(store.getRecentDestination())
    }

    @Test
    fun onlyTheLastNotificationChannelCountsAsCreated() {
        store.setCreatedAutoNotificationChannel("drive")
        store.setCreatedAutoNotificationChannel("drive_v2")

        assertFalse(store.isCreatedAutoNotificationChannel("drive"))
        assertTrue(store.isCreatedAutoNotificationChannel("drive_v2"))
    }

    @Test
    fun thePermissionRequestIsRememberedOnceMade() {
        assertFalse(store.isFirstPermissionRequested())

        store.setFirstPermissionRequested()

        assertTrue(PreferenceStore(prefs).isFirstPermissionRequested())
    }
}
