/*
 * Applies the result of a license number change to the detail state, replacing only the car id,
 * license number, change flag and change count.
 */
package com.brisavik.navi.vertical.parking.presentation.ui.garrivex.detail

import parking3.GarriVex

internal class LicenseNumberUpdatedHandler(
    private val viewModel: GarriVexDetailViewModel,
) : suspend (GarriVex) -> Unit {
    override suspend fun invoke(ticket: GarriVex) {
        viewModel.mutableUiState.emit(
            viewModel.uiState.value.copy(
                carId = ticket.carId,
                licenseNumber = ticket.licenseNumber,
                isChange = ticket.numberChange,
                changeCount = ticket.numberChangeCount,
            )
        )
    }
}
