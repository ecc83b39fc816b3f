/*
 * Success callback that emits an OpenUrl event carrying the review response's url on the view
 * model's event stream.
 */
package com.brisavik.navi.vertical.composite.presentation.ui.poidetail

import app.evbelio.ElectroReviewRequestResp

class UrlEventCollector(
    private val viewModel: PoiDetailViewModel,
) : suspend (ElectroReviewRequestResp) -> Unit {

    override suspend fun invoke(result: ElectroReviewRequestResp) {
        viewModel.events.emit(PoiDetailEvent.OpenUrl(result.url))
    }
}
