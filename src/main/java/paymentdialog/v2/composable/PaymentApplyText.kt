/*
 * Shows the lib_pay_set_payment_apply string as Material text, and its RowScope receiver means it
 * can only be called inside Row content.
 */
package paymentdialog.v2.composable

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.resources2.R
import androidx.compose.material.Text
import androidx.compose.foundation.layout.RowScope

@Composable
fun RowScope.PaymentApplyText() {
    Text(stringResource(R.string.lib_pay_set_payment_apply))
}
