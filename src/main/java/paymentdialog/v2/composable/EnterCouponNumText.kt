package paymentdialog.v2.composable

import androidx.compose.runtime.Composable
import ui.vectorres.stringResource
import app.resources2.R
import l2.Text

@Composable
fun EnterCouponNumText() {
    // Label text comes from string resources, so it follows the current locale.
    Text(stringResource(R.string.lib_pay_set_enter_coupon_num))
}
