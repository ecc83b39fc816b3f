package com.kakao.t.library.userawarewebview.view

import android.net.Uri
import android.os.Bundle
import android.webkit.WebView
import androidx.activity.result.ActivityResultLauncher
import app.identity2.IdentityVerificationArgs
import app.identity2.ResetScreenContract
import app.identity2.VerificationMode

/**
 * "webview://identity_verification?purpose=...": opens identity verification for the purpose
 * (identity by default) and hands its result to the page's onResultIdentityVerification.
 */
class WebViewClientFactory : WebViewComponent {
    override val host: String = "identity_verification"

    private lateinit var verificationLauncher: ActivityResultLauncher<IdentityVerificationArgs>

    override fun onCreate(fragment: UserAwareWebViewFragment, savedInstanceState: Bundle?) {
        verificationLauncher = fragment.registerForActivityResult(ResetScreenContract()) { result ->
            fragment.evaluateSafely("onResultIdentityVerification('${result?.value ?: "canceled"}')")
        }
    }

    override suspend fun processScheme(uri: Uri, fragment: UserAwareWebViewFragment, webView: WebView) {
        val purpose = uri.getQueryParameter("purpose") ?: IdentityVerificationArgs.PURPOSE_IDENTITY
        verificationLauncher.launch(IdentityVerificationArgs(VerificationMode.Verification, purpose))
    }
}
