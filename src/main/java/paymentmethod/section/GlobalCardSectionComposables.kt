/*
 * Supplies row content for a global-card registration entry with the same layout as the card
 * section: the card drawable, a 4 dp gap, and the global-card register label, placed in order by
 * the row-scoped composable that invokes it.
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

internal object GlobalCardSectionComposables {
    /**
     * Reuses img_24_card, so only the string resource differs from CardSectionComposables.lambda1.
     */
    internal val lambda1: @Composable RowScope.() -> Unit = {
        Image(painter = painterResource(DrawableIds.img_24_card), contentDescription = null)
        Spacer(Modifier.width(4.dp))
        Text(text = stringResource(StringIds.home_payment_provider_global_card_register))
    }
}
