/*
 * Closed set of one-off screen outcomes: failure, success carrying PaymentInfo, a toast,
 * registration launches, an install dialog and coupon success. Each case is parcelable through
 * @Parcelize, and the sealed parent lets a when over them be exhaustive.
 */
package app.payment6

import android.content.Intent
import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import payment3.PaymentInfo

sealed class UiEffect : Parcelable {

    @Parcelize
    data object None : UiEffect()

    @Parcelize
    data class Fail(
        val throwable: Throwable,
        val isCriticalError: Boolean = false
    ) : UiEffect()

    @Parcelize
    data class Success(
        val paymentInfo: PaymentInfo
    ) : UiEffect()

    @Parcelize
    data class Toast(
        val messageId: Int
    ) : UiEffect()

    @Parcelize
    data class LaunchRegisterPhone(
        val uri: String
    ) : UiEffect()

    @Parcelize
    data class LaunchRegisterCard(
        val intent: Intent
    ) : UiEffect()

    @Parcelize
    data object LaunchTalkInstallDialog : UiEffect()

    @Parcelize
    data class LaunchRegisterGlobalCard(
        val url: String
    ) : UiEffect()

    @Parcelize
    data class RegisterCouponSuccess(
        val couponId: String
    ) : UiEffect()
}
