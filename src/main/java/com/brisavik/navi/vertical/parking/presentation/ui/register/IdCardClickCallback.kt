package com.brisavik.navi.vertical.parking.presentation.ui.register

import parking.analytics.ParkingPassTracker

// Logs the ID card click before forwarding it.
private class IdCardClickCallback(private val onClick: () -> Unit) : () -> Unit {
    override fun invoke() {
        // Sent first, so the event is recorded even if onClick throws.
        ParkingPassTracker.sendEventParkingPassRegisterIdCardClick()
        onClick()
    }
}
