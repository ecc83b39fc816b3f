// Stand-in for the Kakao SDK (com.kakao.sdk, which no registry here serves). It is not that SDK:
// sign-in is not rebuilt. No account is ever logged in here; calls answer "no token" errors.
package com.kakao.sdk.common.util

import android.content.Context
import android.os.Build
import com.kakao.sdk.common.KakaoSdk
import com.kakao.sdk.common.model.SdkIdentifier

object Utility {
    /** The client description header: SDK type, OS level, package and the caller's identifier. */
    fun getKAHeader(context: Context, sdkType: KakaoSdk.Type, sdkIdentifier: SdkIdentifier? = null): String =
        "sdk/${sdkType.name.lowercase()} os/android-${Build.VERSION.SDK_INT} android_pkg/${context.packageName}" +
            (sdkIdentifier?.identifier ?: "")
}
