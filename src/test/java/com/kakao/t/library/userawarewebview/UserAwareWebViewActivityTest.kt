package com.kakao.t.library.userawarewebview

import android.os.Looper
import android.webkit.WebView
import app.config3.AppCredentialsProvider
import app.identity2.IntentFactory
import app.koin2.KoinHolder
import com.kakao.t.library.userawarewebview.view.UserAwareWebViewFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import webview.resources.WebViewIds

@RunWith(RobolectricTestRunner::class)
class UserAwareWebViewActivityTest {

    @After
    fun tearDown() {
        stopKoin()
    }

    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun thePageIsShownAndItsSchemesAreAnswered() {
        // As the payment screens open a server page through IntentFactory.
        val activity = Robolectric.buildActivity(
            UserAwareWebViewActivity::class.java,
            IntentFactory.userawareWebview(app, "https://service.example/page", title = "Page"),
        ).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val fragment = activity.supportFragmentManager.findFragmentById(WebViewIds.web_view_fragment) as UserAwareWebViewFragment
        val web = fragment.requireView().findViewById<WebView>(WebViewIds.web_view)
        val client = shadowOf(web).webViewClient

        // The page asks for the app key through its scheme and gets it back in its callback.
        assertTrue(client.shouldOverrideUrlLoading(web, "webview://request_appkey"))
        shadowOf(Looper.getMainLooper()).idle()
        val appKey = KoinHolder.getKoin().get<AppCredentialsProvider>().appKey
        assertEquals("onResultAppKey('$appKey')", shadowOf(web).lastEvaluatedJavascript)

        // "open" with close opens the next page in a new web view and closes this one.
        assertTrue(client.shouldOverrideUrlLoading(web, "webview://open?url=https%3A%2F%2Fservice.example%2Fnext&close=true"))
        shadowOf(Looper.getMainLooper()).idle()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(UserAwareWebViewActivity::class.java.name, next.component?.className)
        assertEquals("https://service.example/next", next.getStringExtra("url"))
        assertTrue(activity.isFinishing)
    }
}
