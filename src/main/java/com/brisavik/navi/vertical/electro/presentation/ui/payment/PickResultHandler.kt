/*
 * If pickWithNoPaymentInfo is false, it redirects to the pick screen by id; if true, it maps the
 * fetched booking to a pick and stores it in the view model.
 */
package com.brisavik.navi.vertical.electro.presentation.ui.payment

import app.electro.model2.ElectroBookingDetailResp
import app.mapper3.toElectroPick

suspend fun pickResultHandler(viewModel: ElectroPaymentViewModel, pickWithNoPaymentInfo: Boolean, pickId: Int, getPickResult: ElectroBookingDetailResp) {
    if (!pickWithNoPaymentInfo) {
        viewModel.redirectElectroPickScreen(pickId.toString(), true)
    } else {
        viewModel.setPick(getPickResult.toElectroPick())
    }
}
