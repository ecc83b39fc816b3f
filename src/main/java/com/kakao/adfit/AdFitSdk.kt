/*
 * Plain stand-in for the AdFit ad SDK's entry object, which no registry serves; it is not that
 * library. Ads are not served here: it only keeps the Kakao account that ad requests would carry.
 */
package com.kakao.adfit

import android.content.Context

object AdFitSdk {
    var kakaoAppKey: String? = null
        private set
    var kakaoUserId: Long? = null
        private set

    fun setKakaoUserId(context: Context, appKey: String, userId: Long) {
        kakaoAppKey = appKey
        kakaoUserId = userId
    }

    fun clearKakaoAccountInfo() {
        kakaoAppKey = null
        kakaoUserId = null
    }
}
