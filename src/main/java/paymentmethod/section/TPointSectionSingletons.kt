/*
 * Holds two composable row-content lambdas for TPoint payment buttons: a text-only disconnect
 * label, and a register label preceded by a bank icon and a 4 dp spacer.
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
 * Each lambda is created once and shared by all callers. The RowScope receiver means it can only
 * be invoked inside a row scope, and the bank icon has no content description, so screen readers
 * announce only the label.
 */
internal object TPointSectionSingletons {
    /**
     * Lambda block for the TPoint disconnect button content.
     */
    val lambda1: @Composable RowScope.() -> Unit =
    {
        Text(stringResource(StringIds.home_payment_method_tpoint_disconnect))
    }

    /**
     * Lambda block for the TPoint register button content.
     */
    val lambda2: @Composable RowScope.() -> Unit =
    {
        Image(painterResource(DrawableIds.img_24_bank), contentDescription = null)
        Spacer(Modifier.width(4.dp))
        Text(stringResource(StringIds.home_payment_method_tpoint_register))
    }
}
