package com.sylafen.KimGiSa.activity

import android.webkit.WebView
import android.widget.TextView
import com.sylafen.KimGiSa.R
import com.sylafen.KimGiSa.application.TestGlobalApplication
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = TestGlobalApplication::class)
class AccountProcessActivityTest {

    @Test
    fun showsTheGivenTitleAndOpensTheAccountPage() {
        val url = "https://example.com/account"
        val activity = Robolectric.buildActivity(AccountProcessActivity::class.java, AccountProcessActivity.newIntent("Auth", url)).setup().get()

        assertEquals("Auth", activity.findViewById<TextView>(R.id.toolbar_tv_title).text.toString())
        assertEquals(url, shadowOf(activity.findViewById<WebView>(R.id.account_process_wv)).lastLoadedUrl)
    }
}
