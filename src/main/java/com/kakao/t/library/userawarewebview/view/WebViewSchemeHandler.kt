package com.kakao.t.library.userawarewebview.view

import android.net.Uri
import android.webkit.WebView
import app.config3.ServiceUrlConfig
import app.identity2.IntentFactory
import com.kakao.t.library.payment.KakaoPayIntentGenerator
import com.kakao.t.library.payment.KakaoPayIntentGenerator.KakaoPayScreen

/**
 * "webview://payment?action=...": opens the KakaoPay screen the action names (connect_service,
 * add, unlock, setting) through its kakaotalk scheme; without KakaoTalk, its store page opens.
 */
class WebViewSchemeHandler(
    private val kakaoPayIntentGenerator: KakaoPayIntentGenerator,
    private val config: ServiceUrlConfig,
) : WebViewComponent {
    override val host: String = "payment"

    override suspend fun processScheme(uri: Uri, fragment: UserAwareWebViewFragment, webView: WebView) {
        val screen = when (uri.getQueryParameter("action")) {
            "connect_service" -> KakaoPayScreen.KakaoPayConnect
            "add" -> KakaoPayScreen.KakaoPayRegister
            "unlock" -> KakaoPayScreen.KakaoPayUnlock
            "setting" -> KakaoPayScreen.KakaoPaySetting
            else -> return
        }
        val intent = try {
            kakaoPayIntentGenerator.createKakaoPayIntent(screen)
        } catch (e: KakaoPayIntentGenerator.TalkNotInstalledException) {
            IntentFactory.playStore(fragment.requireContext(), config.kakaoTalkPackageName.firstOrNull() ?: return)
        }
        fragment.startActivity(intent)
    }
}
