/*
 * Handles a parking info popup card button by logging the click with its card first, then routing
 * on the card type: identification registration opens a web view through the app delegate,
 * deduction requests pass the pick's blockExit value to the view model, QR scanning starts receipt
 * scanning, and on-site payment goes to the activity. Any other type only logs, and the Boolean
 * argument is never read.
 */
package com.brisavik.navi.vertical.composite.presentation.ui.booking

import analytics.AnalyticsLogger
import app.bootstrap.AppHolder
import app.parking8.ActionCard
import app.parking8.ActionCard.Type.PAYMENT_ONSITE
import app.parking8.ActionCard.Type.REGISTER_IDENTIFICATION
import app.parking8.ActionCard.Type.REQUEST_DEDUCTION
import app.parking8.ActionCard.Type.SCAN_QR_CODE
import parkinginfo.ParkingStatus

internal class ParkingInfoPopupButtonClick(
    private val card: ActionCard,
    private val activity: CompositeBookingActivity,
    private val status: ParkingStatus,
) : (Boolean) -> Unit {
    override fun invoke(ignored: Boolean) {
        AnalyticsLogger.sendClickParkingInfoPopupButton(card)
        when (card.type) {
            REGISTER_IDENTIFICATION -> AppHolder.delegate.user.showRegisterIdWebView(activity)
            REQUEST_DEDUCTION -> activity.viewModel.updateParkingPickBlockExit(status.pick.blockExit)
            SCAN_QR_CODE -> activity.viewModel.scanReceipt()
            PAYMENT_ONSITE -> activity.payOnsite()
            else -> Unit
        }
    }
}
