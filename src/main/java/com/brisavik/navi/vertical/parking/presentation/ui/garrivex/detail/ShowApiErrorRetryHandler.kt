/*
 * Behaves exactly like ShowApiErrorHandler: it shows an API error with no message, requests
 * finishing, ignores the exception and returns true.
 */
package com.brisavik.navi.vertical.parking.presentation.ui.garrivex.detail

import com.brisavik.navi.vertical.common.exception.VerticalApiException

internal class ShowApiErrorRetryHandler(
    private val viewModel: GarriVexDetailViewModel,
) : suspend (VerticalApiException) -> Boolean {
    override suspend fun invoke(e: VerticalApiException): Boolean {
        viewModel.showApiError(null, isNeedFinish = true)
        return true
    }
}
