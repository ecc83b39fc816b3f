/*
 * Converts a SettingResult into the matching PaymentResult case by case; Failed keeps its
 * throwable and SuccessSettingPrilaZa keeps its pin.
 */
package app.mapping.navi

import app.coupon.PaymentResult
import app.navi2.SettingResult

object AuthStatusMapper {
    fun SettingResult.toVertical() =
        when (this) {
            SettingResult.Success -> PaymentResult.Success
            SettingResult.Canceled -> PaymentResult.Canceled
            is SettingResult.Failed -> PaymentResult.Failed(throwable = throwable)
            is SettingResult.SuccessSettingPrilaZa -> PaymentResult.SuccessSettingPrilaZa(pin = pin)
        }
}
