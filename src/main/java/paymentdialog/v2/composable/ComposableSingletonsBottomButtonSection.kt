package paymentdialog.v2.composable

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

/**
 * The bottom button's content: the apply label.
 */
internal object ComposableSingletonsBottomButtonSection {
    internal val lambda1: @Composable RowScope.() -> Unit = {
        PaymentApplyText()
    }
}
