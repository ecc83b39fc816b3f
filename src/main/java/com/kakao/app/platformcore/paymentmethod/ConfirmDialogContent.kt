/*
 * Composable that draws a single primary button for a confirm dialog; a click resets the dialog to
 * None through CloseConfirmDialogAction.
 */
package com.kakao.app.platformcore.paymentmethod

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import renbeza.button.RenbezaButtons
import paymentmethod.composables.PaymentMethodManageScreenSingletons
import androidx.compose.foundation.layout.RowScope

class ConfirmDialogContent(private val viewModel: PaymentMethodViewModel) {
  @Composable
  operator fun RowScope.invoke() {
    // Weight 1f makes the button share the row width equally with other weighted buttons.
    val modifier: Modifier = Modifier.weight(1f)
    RenbezaButtons.PrimaryH52(
      onClick = CloseConfirmDialogAction(viewModel),
      content = PaymentMethodManageScreenSingletons.lambda_7,
      modifier = modifier,
    )
  }
}
