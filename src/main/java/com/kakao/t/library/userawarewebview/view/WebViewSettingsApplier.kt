package com.kakao.t.library.userawarewebview.view

import android.net.Uri
import android.os.Bundle
import android.webkit.WebView
import androidx.activity.result.ActivityResultLauncher
import app.identity2.PinResult
import app.identity2.PinType
import app.identity2.PinValidationContract

/**
 * "webview://auth_keypad?status=use&method=...": asks for the user's PIN and tells the page's
 * onAuthKeypadUse whether it was entered ('success'), failed ('failed') or dismissed ('canceled').
 */
class WebViewSettingsApplier : WebViewComponent {
    override val host: String = "auth_keypad"

    private lateinit var pinLauncher: ActivityResultLauncher<PinType>

    override fun onCreate(fragment: UserAwareWebViewFragment, savedInstanceState: Bundle?) {
        pinLauncher = fragment.registerForActivityResult(PinValidationContract()) { result ->
            val answer = when (result) {
                PinResult.Success, is PinResult.SuccessPin -> "success"
                is PinResult.Failure -> "failed"
                PinResult.Cancel, null -> "canceled"
            }
            fragment.evaluateSafely("onAuthKeypadUse('$answer')")
        }
    }

    override suspend fun processScheme(uri: Uri, fragment: UserAwareWebViewFragment, webView: WebView) {
        if (uri.getQueryParameter("status") != "use") return
        pinLauncher.launch(PinType.Default)
    }
}
