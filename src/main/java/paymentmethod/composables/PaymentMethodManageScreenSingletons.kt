/*
 * Holds ready-made composable content as properties of one object: a warning icon, text labels for
 * Row-scoped slots, and fixed-height spacers for lazy list items. Each lambda is created once when
 * the object initializes, so every caller shares the same instance.
 */
package paymentmethod.composables

import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.resources2.DrawableIds
import app.resources2.StringIds
import androidx.compose.material.Text
import androidx.compose.foundation.Image
import androidx.compose.ui.unit.dp
import ui.vectorres.StringResources
import androidx.compose.ui.res.painterResource
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.LazyItemScope

/**
 * The properties are var, so assigning one replaces that content for every later caller.
 */
internal object PaymentMethodManageScreenSingletons {
    /**
     * A null contentDescription marks the icon as decorative, so accessibility services announce
     * no label for it.
     */
    internal var lambda_1: @Composable () -> Unit = {
        Image(
            painter = painterResource(DrawableIds.ic_48_warning),
            contentDescription = null,
        )
    }

    /**
     * The RowScope receiver fits slots that lay their children out in a Row, such as button
     * content. The label is resolved through StringResources during composition.
     */
    internal var lambda_2: @Composable RowScope.() -> Unit = {
        Text(text = StringResources.stringResource(StringIds.home_global_card_delete))
    }

    internal var lambda_3: @Composable RowScope.() -> Unit = {
        Text(text = StringResources.stringResource(StringIds.base_cancel))
    }

    /**
     * This draws the same warning icon as lambda_1 but is a separate instance.
     */
    internal var lambda_4: @Composable () -> Unit = {
        Image(
            painter = painterResource(DrawableIds.ic_48_warning),
            contentDescription = null,
        )
    }

    internal var lambda_5: @Composable RowScope.() -> Unit = {
        Text(text = StringResources.stringResource(StringIds.base_confirm))
    }

    internal var lambda_6: @Composable () -> Unit = {
        Image(
            painter = painterResource(DrawableIds.ic_48_warning),
            contentDescription = null,
        )
    }

    internal var lambda_7: @Composable RowScope.() -> Unit = {
        Text(text = StringResources.stringResource(StringIds.base_confirm))
    }

    /**
     * The LazyItemScope receiver lets this be passed as an item's content, where it adds a fixed
     * 16 dp vertical gap.
     */
    internal var lambda_8: @Composable LazyItemScope.() -> Unit = { Spacer(Modifier.height(16.dp)) }

    /**
     * This adds a 40 dp gap, the larger of the two spacers.
     */
    internal var lambda_9: @Composable LazyItemScope.() -> Unit = { Spacer(Modifier.height(40.dp)) }
}
