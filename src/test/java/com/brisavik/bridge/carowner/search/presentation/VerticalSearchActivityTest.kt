package com.brisavik.bridge.carowner.search.presentation

import android.content.Intent
import android.os.Looper
import app.events.EventBus
import app.events.Tag2
import app.search.model.SearchType
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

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
}
