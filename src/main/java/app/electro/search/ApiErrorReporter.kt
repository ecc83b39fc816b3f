/*
 * Reacts to a VerticalApiException by emitting ShowApiError with the exception message and then
 * resetting the search state, answering true for every error.
 */
package app.electro.search

import app.checkpoint.UiEffect
import com.brisavik.navi.vertical.common.exception.VerticalApiException

internal class ApiErrorReporter(private val viewModel: SearchViewModel) :
    suspend (VerticalApiException) -> Boolean {

    override suspend fun invoke(error: VerticalApiException): Boolean {

        viewModel.actionEvents.emit(UiEffect.ShowApiError(error.message))
        viewModel.resetSearchState()
        return true
    }
}
