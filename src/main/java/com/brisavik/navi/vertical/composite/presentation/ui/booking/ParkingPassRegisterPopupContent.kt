/*
 * Composable body for the parking pass register popup that shows the bottom sheet with the current
 * checked value and writes changes back into that same state.
 */
package com.brisavik.navi.vertical.composite.presentation.ui.booking

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import composite.booking.view.BookingParkingPassBottomSheetContent
import parkingpass.ParkingPassState

internal class ParkingPassRegisterPopupContent(
    private val checked: MutableState<Boolean>,
    private val status: ParkingPassState,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        BookingParkingPassBottomSheetContent(
            checked = checked.value,
            onChecked = remember(checked) { SetParkingPassRegisterChecked(checked) },
            status = status,
        )
    }
}
