package app.carowner

import android.net.Uri
import android.os.Looper
import app.torravan.VerticalPluginHub
import app.torravan.VerticalPluginRegistry
import com.brisavik.navi.activity.WebViewActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class CarOwnerVerticalTest {

    @After
    fun tearDown() = stopKoin()

    @Test
    fun theCarOwnerDeepLinkOpensItsTrustedPageInTheWebView() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(VerticalPluginRegistry.verticalPluginList.any { it is CarOwnerVertical })

        val link = Uri.parse("navi://carowner?data=" + Uri.encode("{\"url\":\"https://corp.example/carowner/main\"}"))
        assertTrue(VerticalPluginHub.isSupportedDeepLink(link))
        VerticalPluginHub.processDeepLink(app, link)

        var started = shadowOf(app).nextStartedActivity
        val deadline = System.currentTimeMillis() + 10_000
        while (started == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(10)
            started = shadowOf(app).nextStartedActivity
        }
        assertEquals(WebViewActivity::class.java.name, started?.component?.className)
        assertEquals("https://corp.example/carowner/main", started?.getBundleExtra("bundle")?.getString("url"))
    }
}
