/*
 * Suspend callback that passes a VerticalApiException's message to the view model's showApiError,
 * then returns true.
 */
package com.brisavik.navi.vertical.composite.presentation.ui.poidetail

import com.brisavik.navi.vertical.common.exception.VerticalApiException

class ApiErrorDialogHandler(
    private val viewModel: PoiDetailViewModel,
) : suspend (VerticalApiException) -> Boolean {

    override suspend fun invoke(e: VerticalApiException): Boolean {
        viewModel.showApiError(e.message)
        return true
    }
}
