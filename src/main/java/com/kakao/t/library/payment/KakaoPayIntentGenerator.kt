package com.kakao.t.library.payment

import android.content.Context
import android.content.Intent
import android.net.Uri
import app.config3.AppCredentialsProvider
import app.config3.ServiceUrlConfig
import app.resources.provider.VersionUtils

class KakaoPayIntentGenerator(
    private val context: Context,
    private val stage: ServiceUrlConfig,
    private val sdkInfoProvider: AppCredentialsProvider
) {
    class TalkNotInstalledException : RuntimeException("KakaoTalk not installed")

    enum class KakaoPayScreen {
        KakaoPayConnect,
        KakaoPayRegister,
        KakaoPayUnlock,
        KakaoPaySetting,
        KakaoPayCardDelete
    }

    /**
     * Returns true at the first listed package that is installed, enabled, has a version name and
     * compares at or above 5.1.4; an empty list or a list where every package fails gives false.
     */
    private fun isKakaoTalkSupported(context: Context, packages: List<String>): Boolean {
        val pm = context.packageManager

        for (packageName in packages) {
            try {
                val pkgInfo = pm.getPackageInfo(packageName, 0)
                val appInfo = pm.getApplicationInfo(packageName, 0)

                if (pkgInfo == null || !appInfo.enabled) {
                    continue
                }

                val versionName = pkgInfo.versionName ?: continue

                if (VersionUtils.compareVersionNames(versionName, "5.1.4") >= 0) {
                    return true
                }
            } catch (t: Throwable) {
                // package missing or unreadable: try the next one
            }
        }
        return false
    }

    suspend fun createKakaoPayIntent(
        screen: KakaoPayScreen
    ): Intent {
        if (!isKakaoTalkSupported(context, stage.kakaoTalkPackageName)) {
            throw TalkNotInstalledException()
        }

        val uriBuilder = Uri.Builder()
        uriBuilder.scheme("kakaotalk")
        uriBuilder.authority("kakaopay")
        when (screen) {
            KakaoPayScreen.KakaoPayConnect -> uriBuilder.appendPath("autopay").appendPath(
                "connect_service"
            )
            KakaoPayScreen.KakaoPayRegister -> uriBuilder.appendPath("autopay").appendPath(
                "register_card"
            )
            KakaoPayScreen.KakaoPayUnlock -> uriBuilder.appendPath("unlock")
            KakaoPayScreen.KakaoPaySetting -> uriBuilder.appendPath("autopay").appendPath(
                "setting"
            )
            // Card deletion adds only the payweb segment to the path; the target page is passed as
            // the url query parameter taken from the stage config.
            KakaoPayScreen.KakaoPayCardDelete -> uriBuilder.appendPath("payweb").appendQueryParameter("url", stage.kakaoPayCardDeleteUrlParam)
        }
        uriBuilder.appendQueryParameter("app", "TAXI")
        uriBuilder.appendQueryParameter("app_key", sdkInfoProvider.appKey)
        // A missing user id is sent as "0", so the user_id parameter is always present.
        uriBuilder.appendQueryParameter("user_id",
            sdkInfoProvider.getAppUserId() ?: "0")

        val uri = uriBuilder.build()
        return Intent(Intent.ACTION_VIEW, uri)
    }
}
