package com.kakao.i.kapi

import android.content.pm.PackageManager
import com.kakao.i.TelteVio

/**
 * The sign-in servers of each Kakao SDK phase (TelteVio.Config.kakaoSdkPhase: PhasePreset's
 * sdkPhaseName). Unknown names fall back to PRODUCTION.
 */
enum class KakaoSdkPhase(val phaseName: String, private val kauthUrl: String, private val kapiUrl: String) {
    DEV("dev", "https://alpha-kauth.example", "https://alpha-kapi.example"),
    CBT("cbt", "https://beta-kauth.example", "https://beta-kapi.example"),
    SANDBOX("sandbox", "https://sandbox-kauth.example", "https://sandbox-kapi.example"),
    PRODUCTION("production", "https://kauth.example", "https://kapi.example");

    val authCodeUrl: String get() = "$kauthUrl/oauth/authorize"
    val accessTokenUrl: String get() = "$kauthUrl/oauth/token"
    val accessTokenInfoUrl: String get() = "$kapiUrl/v1/user/access_token_info"

    /** The app's native key, from the manifest's com.kakao.sdk.AppKey meta-data. */
    val appKey: String
        get() = TelteVio.getContext().let { context ->
            context.packageManager
                .getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
                .metaData?.getString(META_APP_KEY).orEmpty()
        }

    companion object {
        private const val META_APP_KEY = "com.kakao.sdk.AppKey"

        @JvmStatic
        fun of(phaseName: String?): KakaoSdkPhase =
            values().firstOrNull { it.phaseName == phaseName } ?: PRODUCTION
    }
}
