/*
 * Opens the KakaoT app through a fixed launch intent, or its store page when no activity resolves
 * that intent. Both intents are built once and shared by all calls, and failures are logged and
 * swallowed, so callers never see an exception.
 */
package com.kakao.t.sdk.internal.util

import android.content.Context
import android.content.Intent
import android.net.Uri

import timber.log.Timber

/**
 * NEW_TASK lets startActivity work from a non-Activity Context such as an application context.
 */
private val kakaoTStartIntent: Intent = Intent(
    Intent.ACTION_VIEW,
    Uri.parse("kakaot://launch")
).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

private val kakaoTMarketIntent: Intent = Intent(
    Intent.ACTION_VIEW,
    Uri.parse("market://details?id=com.kakao.taxi")
).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

internal fun Context.isKakaoTInstalled(): Boolean {
    return try {
        // Any error during resolution counts as not installed.
        kakaoTStartIntent.resolveActivity(packageManager) != null
    } catch (t: Throwable) {
        Timber.w(t)
        false
    }
}

internal fun Context.openKakaoT() {
    try {
        startActivity(kakaoTStartIntent)
    } catch (t: Throwable) {
        Timber.w(t)
    }
}

internal fun Context.openKakaoTOrMarket() {
    if (isKakaoTInstalled()) {
        openKakaoT()
    } else {
        openKakaotMarket()
    }
}

internal fun Context.openKakaotMarket() {
    try {
        startActivity(kakaoTMarketIntent)
    } catch (t: Throwable) {
        Timber.w(t)
    }
}
