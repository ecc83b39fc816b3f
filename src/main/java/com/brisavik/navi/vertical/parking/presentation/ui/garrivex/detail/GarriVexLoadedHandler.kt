/*
 * Copies a loaded GarriVex ticket into the detail screen's state and then logs a page view;
 * LoadGarriVexAction passes it as the success callback.
 */
package com.brisavik.navi.vertical.parking.presentation.ui.garrivex.detail

import analytics.ParkingAnalytics
import parking3.GarriVex

internal class GarriVexLoadedHandler(
    private val viewModel: GarriVexDetailViewModel,
    private val source: String,
) : suspend (GarriVex) -> Unit {
    override suspend fun invoke(ticket: GarriVex) {
        viewModel.refreshPaymentInfo(ticket.autopayCardKey)
        // Builds on uiState.value via copy, so any field not listed here keeps its current value;
        // that value is read only after refreshPaymentInfo has returned.
        viewModel.mutableUiState.emit(
            viewModel.uiState.value.copy(
                carId = ticket.carId,
                licenseNumber = ticket.licenseNumber,
                isChange = ticket.numberChange,
                changeCount = ticket.numberChangeCount,
                token = ticket.token,
                productName = ticket.name,
                parkingLotId = ticket.parkingLotId,
                parkingLotName = ticket.parkingLotName,
                startedAt = ticket.startedAt,
                expiredAt = ticket.expiredAt,
                subscriptionDueAt = ticket.subscriptionDueAt,
                subscriptionPrice = ticket.subscriptionPrice,
                state = ticket.ticketState,
                isRegularType = ticket.isRegularType(),
                remainingDays = ticket.remainingDayFromNow,
                paymentType = ticket.paymentType,
                price = ticket.price,
                paymentInfo = ticket.paymentInfo,
            )
        )
        // Sent after the state emit, with the ticket's regular-type flag and the source fixed at
        // construction.
        ParkingAnalytics.sendPageViewParkingGarriVexDetail(ticket.isRegularType(), source)
    }
}
