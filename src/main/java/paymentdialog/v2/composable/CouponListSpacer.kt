package paymentdialog.v2.composable

import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import x1.Spacer
import y1.LazyItemScope
import ui.unit.dp

@Composable
fun LazyItemScope.CouponListSpacer() {
    // Fixed 16dp vertical gap, usable only inside a lazy list item.
    Spacer(Modifier.height(16.dp))
}
