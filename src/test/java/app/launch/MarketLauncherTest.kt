package app.launch

import android.app.Application
import android.content.Intent
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MarketLauncherTest {

    @Test
    fun anInstallPromptOnTheApplicationContextOpensTheStoreInANewTask() {
        val app = RuntimeEnvironment.getApplication()
        app.showInstallPrompt("com.example.app", "Example")
        val started = shadowOf(app).nextStartedActivity
        assertEquals("market://details?id=com.example.app", started.dataString)
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.flags and Intent.FLAG_ACTIVITY_NEW_TASK)
    }
}
