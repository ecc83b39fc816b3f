/*
 * One-off actions as a sealed hierarchy, where each case carries only its own payload: an Intent,
 * a URL string, an Int message id or a Throwable.
 */
package com.kakao.app.platformcore.paymentmethod

import android.content.Intent

sealed class PaymentSideEffect {
    data class LaunchIntent(
        val intent: Intent
    ) : PaymentSideEffect()

    data class LaunchUrl(
        val url: String
    ) : PaymentSideEffect()

    /**
     * Carries a URL string just like LaunchUrl, but it is a separate case, so handlers can tell
     * the two apart.
     */
    data class RegisterPhone(
        val url: String
    ) : PaymentSideEffect()

    data object None : PaymentSideEffect()

    data class Toast(
        val messageId: Int
    ) : PaymentSideEffect()

    data class Fail(
        val throwable: Throwable
    ) : PaymentSideEffect()

    data object KakaoTalkInstallGuide : PaymentSideEffect()
}
