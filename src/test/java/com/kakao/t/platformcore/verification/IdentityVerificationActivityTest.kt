package com.kakao.t.platformcore.verification

import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import app.identity2.IdentityVerificationArgs
import app.identity2.ResetScreenContract
import app.identity2.VerificationMode
import app.identity2.VerificationResult
import app.resources2.StringIds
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

@RunWith(RobolectricTestRunner::class)
class IdentityVerificationActivityTest {

    @After
    fun tearDown() {
        stopKoin()
    }

    private val app = RuntimeEnvironment.getApplication()

    private fun webView(view: View): WebView? = when (view) {
        is WebView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { webView(view.getChildAt(it)) }
        else -> null
    }

    /** Started as the PIN guide's launcher does, through ResetScreenContract. */
    private fun start(mode: VerificationMode) = Robolectric.buildActivity(
        IdentityVerificationActivity::class.java,
        ResetScreenContract().createIntent(app, IdentityVerificationArgs(mode, IdentityVerificationArgs.PURPOSE_IDENTITY)),
    ).setup().get().also { shadowOf(Looper.getMainLooper()).idle() }

    private fun result(activity: IdentityVerificationActivity) =
        ResetScreenContract().parseResult(shadowOf(activity).resultCode, shadowOf(activity).resultIntent)

    @Test
    fun thePageOpensForTheModeAndItsSuccessRedirectReturnsTheHash() {
        val activity = start(VerificationMode.Validation)
        val web = webView(activity.window.decorView)!!
        val page = Uri.parse(shadowOf(web).lastLoadedUrl)
        assertEquals("validation", page.getQueryParameter("type"))
        assertEquals("identity", page.getQueryParameter("purpose"))
        assertEquals("webview://success", page.getQueryParameter("redirect_success_url"))

        // The page ends by redirecting to the success link it was given.
        assertTrue(shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, "webview://success?hashid=h-1"))
        assertTrue(activity.isFinishing)
        assertEquals(VerificationResult.Success("h-1"), result(activity))
    }

    @Test
    fun aFailureForAnotherPersonIsAnInconsistency() {
        val activity = start(VerificationMode.Verification)
        val web = webView(activity.window.decorView)!!
        shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, "webview://failure?code=NOT_MATCHED_CI&message=other")
        assertEquals(VerificationResult.Inconsistency("other"), result(activity))
    }

    @Test
    fun aFailureWithoutCodeOrMessageFailsWithTheCommonError() {
        val activity = start(VerificationMode.Validation)
        val web = webView(activity.window.decorView)!!
        shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, "webview://failure")
        assertEquals(VerificationResult.Failed(app.getString(StringIds.base_error_common)), result(activity))
    }

    @Test
    fun backCancelsTheVerification() {
        val activity = start(VerificationMode.Validation)
        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(activity.isFinishing)
        assertEquals(VerificationResult.Canceled, result(activity))
    }
}
