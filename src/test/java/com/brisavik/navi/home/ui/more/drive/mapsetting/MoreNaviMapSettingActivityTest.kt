package com.brisavik.navi.home.ui.more.drive.mapsetting

import android.content.Intent
import org.junit.Assert.assertThrows
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MoreNaviMapSettingActivityTest {

    // Each test starts the app anew, and with it Koin.
    @After
    fun tearDown() = stopKoin()

    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun withoutASettingTypeTheScreenDoesNotOpen() {
        assertThrows(IllegalStateException::class.java) {
            Robolectric.buildActivity(MoreNaviMapSettingActivity::class.java, Intent(app, MoreNaviMapSettingActivity::class.java)).setup()
        }
    }
}
