package com.brisavik.navi.home.ui.appwidget.safety

import android.content.Intent
import android.net.Uri
import com.brisavik.navi.home.ui.intro.IntroActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SafetyDriveWidgetProviderTest {

    // Each test starts the app anew, and with it Koin.
    @After
    fun tearDown() = stopKoin()

    private val app = RuntimeEnvironment.getApplication()

    private fun click(action: String, extras: Intent.() -> Unit = {}): Intent? {
        while (shadowOf(app).nextStartedActivity != null) Unit
        SafetyDriveWidgetProvider().onReceive(app, Intent(app, SafetyDriveWidgetProvider::class.java).setAction(action).apply(extras))
        return shadowOf(app).nextStartedActivity
    }

    @Test
    fun theDriveButtonOpensTheSafetyDriveLink() {
        val started = click("SafetyDrive")!!
        assertEquals(Uri.parse("dortalor://widget?action=SafetyDrive"), started.data)
    }

    @Test
    fun theAppButtonOpensTheIntroScreen() {
        assertEquals(IntroActivity::class.java.name, click("SafetyExecuteApp")?.component?.className)
    }

    @Test
    fun aHomeClickForAnyOtherPlaceOpensNothing() {
        assertNull(click("SafetyDriveHome") { putExtra("poi_id", "_work") })
    }
}
