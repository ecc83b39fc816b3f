/*
 * Composable that draws the outlined cancel button of the global-card dialog; a click runs
 * CancelGlobalCardDialogAction, which logs the cancel and clears the dialog.
 */
package com.kakao.app.platformcore.paymentmethod

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import renbeza.button.RenbezaButtons
import paymentmethod.composables.PaymentMethodManageScreenSingletons
import androidx.compose.foundation.layout.RowScope

class CancelGlobalCardDialogContent(private val viewModel: PaymentMethodViewModel) {
  @Composable
  operator fun RowScope.invoke() {
    // Weight 1f gives this button an equal share of the row's width with any other weighted
    // siblings.
    val modifier: Modifier = Modifier.weight(1f)
    RenbezaButtons.OutlinedH52(
      onClick = CancelGlobalCardDialogAction(viewModel),
      content = PaymentMethodManageScreenSingletons.lambda_3,
      modifier = modifier,
    )
  }
}
