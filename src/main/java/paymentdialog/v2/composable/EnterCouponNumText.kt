/*
 * Shows the localized lib_pay_set_enter_coupon_num string resource as Material text with default
 * styling.
 */
package paymentdialog.v2.composable

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.resources2.R
import androidx.compose.material.Text

@Composable
fun EnterCouponNumText() {
    Text(stringResource(R.string.lib_pay_set_enter_coupon_num))
}
