package paymentdialog.v2.composable

import androidx.compose.runtime.Composable
import ui.vectorres.stringResource
import app.resources2.R
import l2.Text
import x1.RowScope

@Composable
fun RowScope.PaymentApplyText() {
    // Localized apply label. As a RowScope extension it is only callable within a Row.
    Text(stringResource(R.string.lib_pay_set_payment_apply))
}
