package com.kakao.i.app

import android.webkit.WebView
import com.kakao.i.R
import com.kakao.i.appserver.response.MelonApiResult
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SdkMelonLoginActivityTest {

    // Each test starts the application again, and with it Koin.
    @After
    fun tearDown() {
        stopKoin()
    }

    private val app = RuntimeEnvironment.getApplication()

    private val result = MelonApiResult(
        ticket = "t-1", cpId = "7", redirectUrl = "https://music.example/login", callbackUrl = "https://music.example/cb"
    )

    private fun start() = Robolectric.buildActivity(
        SdkMelonLoginActivity::class.java,
        SdkMelonLoginActivity.newLoginIntent(app, result)
    ).setup().get()

    private fun WebView.follow(url: String) = shadowOf(this).webViewClient.shouldOverrideUrlLoading(this, url)

    @Test
    fun theLoginPageOpensWithItsProviderAndClosingLinksSetTheResultCode() {
        val activity = start()
        assertEquals("https://music.example/login?cpId=7", shadowOf(activity.webView).lastLoadedUrl)
        assertEquals(app.getString(R.string.teltevio_sdk_melon_login), activity.title.toString())

        assertTrue(activity.webView.follow("app://close?result=fail"))

        assertTrue(activity.isFinishing)
        assertEquals(3, shadowOf(activity).resultCode)
    }

    @Test
    fun aClosingLinkWithoutAResultStillClosesThePage() {
        val activity = start()

        assertTrue(activity.webView.follow("app://close"))

        assertTrue(activity.isFinishing)
    }

    @Test
    fun anOpenLinkGoesToAnotherAppAndOrdinaryLinksStayInThePage() {
        val activity = start()

        assertTrue(activity.webView.follow("app://open?url=https%3A%2F%2Fmusic.example%2Fapp"))
        assertEquals("https://music.example/app", shadowOf(activity).nextStartedActivity.dataString)

        assertFalse(activity.webView.follow("https://music.example/next"))
        assertFalse(activity.isFinishing)
    }
}
