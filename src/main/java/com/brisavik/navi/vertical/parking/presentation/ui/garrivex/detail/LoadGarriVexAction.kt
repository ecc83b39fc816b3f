/*
 * Fetches one GarriVex by id and routes the result through handleApi to the loaded-state handler
 * or to an error handler, with a progress indicator shown around the work.
 */
package com.brisavik.navi.vertical.parking.presentation.ui.garrivex.detail

import app.parking.tracking2.handleApi
import com.brisavik.navi.vertical.parking.presentation.base.ParkingBaseViewModel

internal class LoadGarriVexAction(
    private val baseViewModel: ParkingBaseViewModel,
    private val viewModel: GarriVexDetailViewModel,
    private val garriVexId: String,
    private val source: String,
) {
    suspend operator fun invoke() {
        baseViewModel.showProgress()
        val result = viewModel.garriVexUseCase.getGarriVex(garriVexId)
        result.handleApi(
            onSuccess = GarriVexLoadedHandler(viewModel, source),
            onApiError = ShowApiErrorHandler(viewModel),
            onError = ShowApiErrorRetryHandler(viewModel),
        )
        // Reached after handleApi returns, so progress stays visible while any handler runs.
        baseViewModel.hideProgress()
    }
}
