/*
 * Holds two row-content lambdas for the PayPal entry. One shows only a disconnect label. The other
 * shows a register label after the PayPal drawable and a 4 dp gap. Each lambda needs a RowScope
 * from its caller.
 */
package paymentmethod.section

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.resources2.DrawableIds
import app.resources2.StringIds
import androidx.compose.material.Text
import androidx.compose.foundation.layout.RowScope

internal object PaypalSectionComposables {
    internal val lambda1: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(StringIds.home_payment_provider_paypal_disconn))
    }
    /**
     * The null contentDescription makes the image decorative, so only the label is announced.
     */
    internal val lambda2: @Composable RowScope.() -> Unit = {
        Image(painter = painterResource(DrawableIds.img_24_paypal), contentDescription = null)
        Spacer(Modifier.width(4.dp))
        Text(text = stringResource(StringIds.home_payment_provider_paypal_reigster))
    }
}
