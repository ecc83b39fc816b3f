package com.kakao.i.kapi

import android.content.Context
import com.kakao.sdk.common.KakaoSdk
import com.kakao.sdk.common.util.Utility

/** The "KA" client header that the sign-in and assistant servers read, from the Kakao SDK. */
object KakaoSdkHelper {
    @JvmStatic
    fun getSdkKA(context: Context): String = Utility.getKAHeader(context, KakaoSdk.Type.RX_KOTLIN)
}
