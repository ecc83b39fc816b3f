/*
 * Holds two composable row-content lambdas for phone payment buttons: one shows only the delete
 * label, the other shows a mobile icon, a 4 dp gap and the register label.
 */
package paymentmethod.section

import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import app.resources2.DrawableIds
import app.resources2.StringIds
import androidx.compose.material.Text
import androidx.compose.foundation.layout.width
import androidx.compose.ui.Modifier
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer

/**
 * Each lambda is created once in this object, so every caller gets the same instance rather than a
 * new one per composition. The icon's null contentDescription marks it as decorative for
 * accessibility.
 */
internal object PhoneSectionSingletons {
    /**
     * Lambda block for the phone payment delete button content.
     */
    val lambda1: @Composable RowScope.() -> Unit = { Text(stringResource(StringIds.home_payment_provider_phone_delete)) }

    /**
     * Lambda block for the phone payment register button content.
     */
    val lambda2: @Composable RowScope.() -> Unit = { Image(painterResource(DrawableIds.img_24_mobile), contentDescription = null)
        Spacer(Modifier.width(4.dp))
        Text(stringResource(StringIds.home_phone_payment_register)) }
}
