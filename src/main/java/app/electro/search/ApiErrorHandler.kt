/*
 * Handles a VerticalApiException by emitting ShowApiError with the exception message, then
 * resetting the view model's search state, and returns true.
 */
package app.electro.search

import app.checkpoint.UiEffect
import com.brisavik.navi.vertical.common.exception.VerticalApiException

internal class ApiErrorHandler(private val viewModel: SearchViewModel) :
    suspend (VerticalApiException) -> Boolean {

    override suspend fun invoke(error: VerticalApiException): Boolean {
        viewModel.actionEvents.emit(
            UiEffect.ShowApiError(error.message)
        )
        viewModel.resetSearchState()
        return true
    }
}
