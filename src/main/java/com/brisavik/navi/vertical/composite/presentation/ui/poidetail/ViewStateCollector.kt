/*
 * Forwards a lot occupancy to the view model's updatePredictOccupancy and suspends until that call
 * returns; it keeps no state of its own.
 */
package com.brisavik.navi.vertical.composite.presentation.ui.poidetail

import app.parking8.LotOccupancy

class ViewStateCollector(private val viewModel: PoiDetailViewModel) {
    suspend operator fun invoke(lotOccupancy: LotOccupancy) {
        viewModel.updatePredictOccupancy(lotOccupancy)
    }
}
