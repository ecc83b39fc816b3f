package com.sylafen.KimGiSa.activity

import android.app.Activity
import android.content.Intent
import android.webkit.WebView
import android.widget.TextView
import com.sylafen.KimGiSa.R
import com.sylafen.KimGiSa.application.TestGlobalApplication
import com.sylafen.KimGiSa.config.UrlConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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

    @Test
    fun aLinkFromTheNoticePageThatNoAppOpensLeavesTheMenuOpen() {
        val more = Robolectric.buildActivity(MoreActivity::class.java).setup().get()
        more.findViewById<android.view.View>(R.id.more_btn_notice).performClick()
        val page = shadowOf(more).nextStartedActivity
        // No installed app takes the store link that the page hands back.
        shadowOf(more.application).checkActivities(true)

        shadowOf(more).receiveResult(page, Activity.RESULT_OK, Intent().putExtra("browser_url", "market://details?id=com.example"))

        assertFalse(more.isFinishing)
    }
}
