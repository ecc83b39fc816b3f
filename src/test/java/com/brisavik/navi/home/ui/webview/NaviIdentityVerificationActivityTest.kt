package com.brisavik.navi.home.ui.webview

import android.app.Activity
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import navi.common.LocalApiServiceProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NaviIdentityVerificationActivityTest {
    @Before fun answerLocally() = LocalApiServiceProvider.answerApiLocally()

    // Each test starts the application, and with it Koin, afresh.
    @After
    fun tearDown() {
        stopKoin()
    }

    private fun webView(view: View): WebView? = when (view) {
        is WebView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { webView(view.getChildAt(it)) }
        else -> null
    }

    @Test
    fun theVerificationPageIsLoadedForThePurposeAndBackWithoutHistoryReturnsClose() {
        val app = RuntimeEnvironment.getApplication()
        // As the web view scheme handler opens it.
        val activity = Robolectric.buildActivity(NaviIdentityVerificationActivity::class.java,
            NaviIdentityVerificationActivity.newIntent(app, "payment")).setup().get()
        val web = shadowOf(webView(activity.window.decorView)!!)
        for (i in 0 until 500) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
            if (web.lastLoadedUrl != null) break
            Thread.sleep(20)
        }
        val loaded = Uri.parse(web.lastLoadedUrl)
        assertEquals("payment", loaded.getQueryParameter("purpose"))
        assertEquals("webview://success", loaded.getQueryParameter("redirect_success_url"))

        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals(NaviIdentityVerificationActivity.RESULT_CLOSE,
            shadowOf(activity).resultIntent.getStringExtra(NaviIdentityVerificationActivity.PARAM_RESULT))
    }
}
