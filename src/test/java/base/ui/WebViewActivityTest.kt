package base.ui

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.webkit.WebView
import androidx.appcompat.widget.Toolbar
import app.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WebViewActivityTest {

    @After
    fun tearDown() = stopKoin()

    @Test
    fun theAgreementDetailLoadsTheIntentsUriUnderItsTitle() {
        val app = RuntimeEnvironment.getApplication()
        // As AgreementsActivity opens an agreement's detail.
        val intent = Intent(app, WebViewActivity::class.java)
            .putExtra("title", "Terms of service")
            .setData(Uri.parse("https://corp.example/terms/1"))

        val activity = Robolectric.buildActivity(WebViewActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("Terms of service", activity.findViewById<Toolbar>(R.id.toolbar).title)
        val webView = activity.findViewById<android.view.ViewGroup>(android.R.id.content).let { findWebView(it) }
        assertEquals("https://corp.example/terms/1", shadowOf(webView).lastLoadedUrl)
    }

    private fun findWebView(view: android.view.View): WebView? = when (view) {
        is WebView -> view
        is android.view.ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findWebView(view.getChildAt(it)) }
        else -> null
    }
}
