package com.sylafen.KimGiSa.activity

import android.webkit.WebView
import com.sylafen.KimGiSa.R
import com.sylafen.KimGiSa.application.TestGlobalApplication
import com.sylafen.KimGiSa.config.UrlConfig
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = TestGlobalApplication::class)
class WebViewActivityTest {

    private fun noticePage(): WebViewActivity =
        Robolectric.buildActivity(WebViewActivity::class.java, WebViewActivity.newIntent(WebViewActivity.ViewType.NORMAL, "공지사항", UrlConfig.NOTICE_URL)).setup().get()

    private fun WebViewActivity.follow(link: String): Boolean {
        val webView = findViewById<WebView>(R.id.custom_webview_wv)
        return shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, link)
    }

    @Test
    fun aCloseLinkWithoutAPageClosesThePage() {
        val page = noticePage()

        page.follow("dortalor://openURL?where=browser&action=close")

        assertTrue(page.isFinishing)
    }

    @Test
    fun aStoreLinkOnADeviceWithoutAStoreLeavesThePageOpen() {
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true)
        val page = noticePage()

        assertTrue(page.follow("market://details?id=com.example.app"))

        assertFalse(page.isFinishing)
    }
}
