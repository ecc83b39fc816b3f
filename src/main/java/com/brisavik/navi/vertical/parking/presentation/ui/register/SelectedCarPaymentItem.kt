/*
 * Renders the selected car and payment method as a clickable lazy list item.
 */
package com.brisavik.navi.vertical.parking.presentation.ui.register

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

private class SelectedCarPaymentItem(
    private val state: RegisterPassViewModel.RegisterPassUiState,
    private val onCarClick: () -> Unit,
) {
    @Composable
    fun LazyItemScope.invoke() {
        // If no car is selected or its number is null, orEmpty hands the layout an empty label.
        val carNumber = state.selectedCar?.number.orEmpty()
        CarAndPaymentLayout(
            carLabel = carNumber,
            paymentMethod = state.selectedPayment,
            pageType = state.pageType,
            onClick = onCarClick
        )
    }
}
