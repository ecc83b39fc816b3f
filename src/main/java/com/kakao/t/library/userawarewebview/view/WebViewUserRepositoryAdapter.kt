package com.kakao.t.library.userawarewebview.view

import android.net.Uri
import android.webkit.WebView
import com.kakao.t.library.user.domain.repository.UserRepository

/**
 * "webview://car": "?action=current" hands the car last chosen on the home screen to the page's
 * onCurrentCar; "?result=..." means the page is done with the car, and closes the screen.
 */
class WebViewUserRepositoryAdapter(
    private val userRepository: UserRepository,
) : WebViewComponent {
    override val host: String = "car"

    override suspend fun processScheme(uri: Uri, fragment: UserAwareWebViewFragment, webView: WebView) {
        if (uri.getQueryParameter("result") != null) {
            fragment.requestToFinishActivity()
        } else if (uri.getQueryParameter("action") == "current") {
            val carId = userRepository.getLastVehicle(UserRepository.EntryPoint.HOME_MY_CAR)
            fragment.evaluateSafely("onCurrentCar($carId)")
        }
    }
}
