/*
 * Suspend callback with the same body as ApiErrorDialogHandler: it shows the exception message
 * through showApiError and returns true.
 */
package com.brisavik.navi.vertical.composite.presentation.ui.poidetail

import com.brisavik.navi.vertical.common.exception.VerticalApiException

class ApiErrorHandler(
    private val viewModel: PoiDetailViewModel,
) : suspend (VerticalApiException) -> Boolean {

    override suspend fun invoke(e: VerticalApiException): Boolean {
        viewModel.showApiError(e.message)
        return true
    }
}
