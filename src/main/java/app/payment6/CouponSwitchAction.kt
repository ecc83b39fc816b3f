/*
 * Handles the coupon switch. When coupons can be used, it logs the toggle and recalculates the
 * price with the coupon on or off. When they cannot, it logs a tap on a disabled switch and shows
 * a toast with the reason.
 */
package app.payment6

import app.payment6.PaymentSetupState.PaymentState
import app.resources.provider.toast
import app.resources2.StringIds
import app.wallet.PaymentMethod
import app.wallet.supportPayExtra
import payment3.CouponSelection

class CouponSwitchAction(
    private val state: PaymentSetupState,
    private val dialog: PaymentSetupDialog,
) : (Boolean) -> Unit {
    override fun invoke(isOn: Boolean) {
        val paymentSetupInfo = (state as PaymentState).paymentSetupInfo
        // A null setup info counts as enabled, but then only the toggle is logged and the price is
        // not recalculated.
        if (paymentSetupInfo == null || paymentSetupInfo.isCouponEnable()) {
            dialog.logOnCouponSwitchClick(dialog.tiaraLogger, state.paymentSetupConfig.productCode, isOn)
            paymentSetupInfo?.let {
                dialog.viewModel.priceStateChanged(state, it.applyUseCoupon(isOn), dialog.calculator)
            }
        } else {
            // Reasons are checked in this order: no payment method registered, then a method
            // without extra support, then the coupon state.
            val message = if (paymentSetupInfo.paymentMethod == PaymentMethod.DummyPaymentMethod) {
                dialog.getString(StringIds.lib_pay_set_payment_method_register)
            } else if (!paymentSetupInfo.paymentMethod.supportPayExtra()) {
                dialog.getString(StringIds.lib_pay_set_extern_no_coupon)
            } else {
                when (paymentSetupInfo.couponState) {
                    is CouponSelection.Selected -> ""
                    else -> {
                        // With no coupons at all the user is asked to register one. If coupons
                        // exist but none can be used, the "no usable coupon" text is shown.
                        if (paymentSetupInfo.coupons.isEmpty()) {
                            dialog.getString(StringIds.lib_pay_set_coupon_register)
                        } else {
                            dialog.getString(StringIds.lib_pay_set_no_useable_coupon_desc)
                        }
                    }
                }
            }

            dialog.logOnDisabledCouponSwitchClick(dialog.tiaraLogger, state.paymentSetupConfig.productCode)
            dialog.requireContext().toast(message)
        }
    }
}
