/*
 * Loads a meta_station review for one station. It shows progress, logs an analytics event with the
 * id and name, calls the review use case, and passes the result to ApiHandler.handleApi with the
 * URL and error callbacks before hiding progress.
 */
package com.brisavik.navi.vertical.composite.presentation.ui.poidetail

import app.api3.ApiHandler
import app.evbelio.ElectroReviewRequest
import app.tracking.screen.ScreenEventPresetNine
import com.brisavik.navi.vertical.composite.presentation.base.CompositeBaseViewModel
import kotlinx.coroutines.CoroutineScope

class MetaStationLoader(
    private val base: CompositeBaseViewModel,
    private val viewModel: PoiDetailViewModel,
    private val id: Int,
    private val name: String,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        base.showProgress()
        viewModel.analytics.sendEventMeta(ScreenEventPresetNine, mapOf("id" to id, "name" to name))

        val result = viewModel.electroReviewUseCase(
            ElectroReviewRequest(meta_station_id = id, review_type = "meta_station")
        )

        // The callbacks are passed by position here. PoiReportAction passes the same three by name
        // as onSuccess, onApiError and onError.
        ApiHandler.handleApi(
            result,
            UrlEventCollector(viewModel),
            ApiErrorHandler(viewModel),
            ApiErrorDialogHandler(viewModel),
        )

        base.hideProgress()
    }
}
