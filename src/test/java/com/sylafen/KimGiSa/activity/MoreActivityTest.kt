package com.sylafen.KimGiSa.activity

import android.webkit.WebView
import android.widget.TextView
import com.sylafen.KimGiSa.R
import com.sylafen.KimGiSa.application.TestGlobalApplication
import com.sylafen.KimGiSa.config.UrlConfig
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = TestGlobalApplication::class)
class MoreActivityTest {

    @Test
    fun theSettingsRowOpensTheSettings() {
        val activity = Robolectric.buildActivity(MoreActivity::class.java).setup().get()
        // No newer version is known, so the menu offers no update.
        assertEquals(android.view.View.GONE, activity.findViewById<android.view.View>(R.id.more_btn_update).visibility)

        activity.findViewById<android.view.View>(R.id.more_btn_settings).performClick()

        assertEquals(SettingActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }

    @Test
    fun theNoticeRowOpensTheNoticePage() {
        val more = Robolectric.buildActivity(MoreActivity::class.java).setup().get()

        more.findViewById<android.view.View>(R.id.more_btn_notice).performClick()

        val started = shadowOf(more).nextStartedActivity
        val page = Robolectric.buildActivity(WebViewActivity::class.java, started).setup().get()
        assertEquals(more.getString(R.string.title_more_notice), page.findViewById<TextView>(R.id.toolbar_tv_title).text.toString())
        assertEquals(UrlConfig.NOTICE_URL, shadowOf(page.findViewById<WebView>(R.id.custom_webview_wv)).lastLoadedUrl)
    }
}
