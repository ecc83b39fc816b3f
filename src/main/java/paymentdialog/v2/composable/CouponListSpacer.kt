/*
 * Inserts a fixed 16dp-high empty gap, and its LazyItemScope receiver means it can only be called
 * inside lazy list item content.
 */
package paymentdialog.v2.composable

import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.ui.unit.dp

@Composable
fun LazyItemScope.CouponListSpacer() {
    Spacer(Modifier.height(16.dp))
}
