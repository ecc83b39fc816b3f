/*
 * Keeps a reusable composable button-content lambda that shows the pay point auto-refill guide
 * string as text inside a RowScope.
 */
package paymentmethod

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.resources2.StringIds

internal object PointItemLambdas {
    // Button content showing the auto-refill guide text
    val autoRefillGuideContent: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(id = StringIds.lib_pay_point_auto_refill_guide))
    }
}
