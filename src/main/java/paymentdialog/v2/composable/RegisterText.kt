package paymentdialog.v2.composable

import androidx.compose.runtime.Composable
import ui.vectorres.stringResource
import app.resources2.R
import l2.Text
import x1.RowScope

@Composable
fun RowScope.RegisterText() {
    // The RowScope receiver means this can only be placed inside a Row.
    Text(stringResource(R.string.base_register))
}
