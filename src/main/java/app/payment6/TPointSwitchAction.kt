/*
 * Handles the point switch. When points can be used, it logs the toggle and recalculates the price
 * with points on or off. When they cannot, it logs a tap on a disabled switch and shows a toast
 * with the reason.
 */
package app.payment6

import app.payment6.PaymentSetupState.PaymentState
import app.resources.provider.toast
import app.resources2.StringIds
import app.wallet.PaymentMethod
import app.wallet.supportPayExtra
import timber.log.Timber

class TPointSwitchAction(
    private val state: PaymentSetupState,
    private val dialog: PaymentSetupDialog,
) : (Boolean) -> Unit {
    override fun invoke(isOn: Boolean) {
        val paymentSetupInfo = (state as PaymentState).paymentSetupInfo
        // A null setup info counts as enabled, but then nothing is recalculated.
        if (paymentSetupInfo == null || paymentSetupInfo.isPointEnable()) {
            dialog.logOnTPointSwitchClick(dialog.tiaraLogger, state.paymentSetupConfig.productCode, isOn)
            paymentSetupInfo?.let {
                dialog.viewModel.priceStateChanged(state, it.applyUsePoint(isOn), dialog.calculator)
            }
        } else {
            // Reasons are checked in this order: no payment method registered, then a method
            // without extra support, then available points below the minimum amount.
            val message = if (paymentSetupInfo.paymentMethod == PaymentMethod.DummyPaymentMethod) {
                dialog.getString(StringIds.lib_pay_set_payment_method_register)
            } else if (!paymentSetupInfo.paymentMethod.supportPayExtra()) {
                dialog.getString(StringIds.lib_pay_set_extern_no_point)
            } else if (paymentSetupInfo.pointState.pointInfo.isAvailableAmountLessThanMinAmount()) {
                dialog.getString(StringIds.lib_pay_set_point_charge_desc)
            } else {
                // This branch runs when none of the known reasons applied. Debug builds log an
                // error that includes the setup info. All builds fall back to the charge message.
                if (dialog.eventLogger.isDebug) {
                    Timber.e(IllegalStateException("왜 포인트가 disabled 상태인지 확인 필요 : $paymentSetupInfo"))
                }
                dialog.getString(StringIds.lib_pay_set_point_charge_desc)
            }
            dialog.logOnDisabledTPointSwitchClick(dialog.tiaraLogger, state.paymentSetupConfig.productCode)
            dialog.requireContext().toast(message)
        }
    }
}
