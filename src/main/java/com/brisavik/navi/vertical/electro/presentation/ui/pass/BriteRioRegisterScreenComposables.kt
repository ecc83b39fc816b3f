/*
 * Holds composable lambdas for the register screen. One renders BriteRioRegisterScreen with a
 * default PassRegisterUiState and empty callbacks. The other three use LazyItemScope as their
 * receiver, so they can be passed where a lazy list expects an item body. Those three draw
 * registerItemOne, an 8 dp divider and registerItemTwo.
 */
package com.brisavik.navi.vertical.electro.presentation.ui.pass

import androidx.compose.foundation.background
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.layout.height
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.design.typography.bg

object BriteRioRegisterScreenComposables {
    @Suppress("ktlint:standard:function-naming")
    internal val lambda1 =
        @Composable {
            // The UI state is a freshly built default, not mock data, and every callback is empty,
            // so no action in this rendering has an effect.
            BriteRioRegisterScreen(
                uiState = PassRegisterViewModel.PassRegisterUiState(),
                onBackClick = {},
                onCompleteTotalRegister = {},
                onChangeBank = {},
                onChangePeriod = {},
                onPaymentMethodClick = {},
                onLoginClick = {},
            )
        }

    @Suppress("ktlint:standard:function-naming")
    internal val lambda2: @Composable LazyItemScope.() -> Unit =
        {
            registerItemOne()
        }

    /**
     * Height is forced to 8 dp and filled with bg, so the divider shows as a thick band rather
     * than a thin rule.
     */
    @Suppress("ktlint:standard:function-naming")
    internal val lambda3: @Composable LazyItemScope.() -> Unit =
        {
            Divider(
                modifier = Modifier.height(8.dp).background(bg),
            )
        }

    @Suppress("ktlint:standard:function-naming")
    internal val lambda4: @Composable LazyItemScope.() -> Unit =
        {
            registerItemTwo()
        }
}
