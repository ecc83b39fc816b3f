package webview

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.webkit.WebView
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ExternalLinkWebViewClientTest {

    @Test
    fun anAppLinkForAnAppThatIsNotInstalledOnADeviceWithoutAStoreLeavesThePageOpen() {
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val webView = WebView(activity)

        val handled = ExternalLinkWebViewClient(activity)
            .shouldOverrideUrlLoading(webView, "intent://open#Intent;scheme=exampleapp;package=com.example.app;end")

        assertTrue(handled)
        assertFalse(activity.isFinishing)
    }

    @Test
    fun anAppLinkOpensOnlyABrowsableActivityNotTheComponentItNames() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

        ExternalLinkWebViewClient(activity)
            .shouldOverrideUrlLoading(WebView(activity), "intent://open#Intent;scheme=exampleapp;component=a.b/.Inner;end")

        val started = shadowOf(activity).nextStartedActivity
        assertNull(started.component)
        assertTrue(started.hasCategory(Intent.CATEGORY_BROWSABLE))
    }
}
