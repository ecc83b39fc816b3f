/*
 * Shows the base_register string as default-styled Material text, and it can only be called within
 * Row content because of its RowScope receiver.
 */
package paymentdialog.v2.composable

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.resources2.R
import androidx.compose.material.Text
import androidx.compose.foundation.layout.RowScope

@Composable
fun RowScope.RegisterText() {
    Text(stringResource(R.string.base_register))
}
