package com.kakao.i.app

import android.app.Activity
import android.webkit.WebView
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
class SdkUnder14ActivityTest {

    // Each test starts the application again, and with it Koin.
    @After
    fun tearDown() {
        stopKoin()
    }

    private val app = RuntimeEnvironment.getApplication()

    private fun start() = Robolectric.buildActivity(
        SdkUnder14Activity::class.java,
        SdkUnder14Activity.newIntent(app, "https://guardian.example/consent")
    ).setup().get()

    private fun WebView.follow(url: String) = shadowOf(this).webViewClient.shouldOverrideUrlLoading(this, url)

    @Test
    fun theGuardianPageOpensAndItsSuccessLinkReturnsTheGuardianToken() {
        val activity = start()
        assertEquals("https://guardian.example/consent", shadowOf(activity.webView).lastLoadedUrl)
        assertEquals("보호자(법정대리인) 동의", activity.title.toString())

        assertTrue(activity.webView.follow("app://close?result=success&guardian_token=tok-1"))

        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals("tok-1", shadowOf(activity).resultIntent.getStringExtra("GUARDIAN_TOKEN"))
    }

    @Test
    fun aCancelledConsentClosesWithACancelledResult() {
        val activity = start()

        activity.webView.follow("APP://close?result=cancel")

        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
    }

}
