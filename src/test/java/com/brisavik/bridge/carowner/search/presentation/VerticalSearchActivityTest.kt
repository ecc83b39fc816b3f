package com.brisavik.bridge.carowner.search.presentation

import android.content.Intent
import android.os.Looper
import app.events.EventBus
import app.events.Tag2
import app.search.model.SearchType
import search.VerticalSearchUiState
import androidx.fragment.app.DialogFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class VerticalSearchActivityTest {

    @After
    fun tearDown() = stopKoin()

    @Test
    fun aParkingSearchClosesWhenAParkingDeepLinkArrives() {
        // As VerticalServices.showVerticalSearchScreen opens it for parking.
        val intent = Intent(RuntimeEnvironment.getApplication(), VerticalSearchActivity::class.java)
            .putExtra("key_vertical_search_type", SearchType.PARKING)
        val screen = Robolectric.buildActivity(VerticalSearchActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(screen.isFinishing)

        // The parking deep-link handler posts this before it opens the parking home.
        // The bus posts from the parking SDK's own coroutine scope, off the main thread.
        EventBus.post(Tag2.Empty)
        val deadline = System.currentTimeMillis() + 5_000
        while (!screen.isFinishing && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }

        assertTrue(screen.isFinishing)
    }

    @Test
    fun theSearchOpensReadyToTypeWithNoResultDialog() {
        // As VerticalServices.showVerticalSearchScreen opens it for parking.
        val intent = Intent(RuntimeEnvironment.getApplication(), VerticalSearchActivity::class.java)
            .putExtra("key_vertical_search_type", SearchType.PARKING)
        val screen = Robolectric.buildActivity(VerticalSearchActivity::class.java, intent).setup().get()
        for (i in 0 until 20) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }

        // The screen's own view model (a protected member of the activity).
        val viewModel = VerticalSearchActivity::class.java.getDeclaredMethod("getViewModel").apply { isAccessible = true }
            .invoke(screen) as SearchViewModel2
        assertEquals(VerticalSearchUiState.SearchMode.INPUT, viewModel.uiState.value.searchMode)
        assertTrue(screen.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().none { it.isAdded })
        assertFalse(screen.isFinishing)
    }
}
