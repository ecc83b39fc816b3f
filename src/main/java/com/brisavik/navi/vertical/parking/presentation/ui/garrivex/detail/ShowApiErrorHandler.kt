/*
 * Shows an API error with no message and asks the screen to finish; the exception itself is not
 * read, and true is returned.
 */
package com.brisavik.navi.vertical.parking.presentation.ui.garrivex.detail

import com.brisavik.navi.vertical.common.exception.VerticalApiException

internal class ShowApiErrorHandler(
    private val viewModel: GarriVexDetailViewModel,
) : suspend (VerticalApiException) -> Boolean {
    override suspend fun invoke(e: VerticalApiException): Boolean {
        viewModel.showApiError(null, isNeedFinish = true)
        return true
    }
}
