package app.payment6

/**
 * Closes the dialog from the coupon scene.
 */
class CouponRegisterRequestAction(
    private val dialog: PaymentSetupDialog,
) : () -> Unit {
    override fun invoke() {
        dialog.dialog.dismiss()
    }
}
