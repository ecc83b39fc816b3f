/*
 * Ignores the exception's content: for any VerticalApiException it emits ShowError with null and
 * returns true, leaving the search state untouched.
 */
package app.electro.search

import app.checkpoint.UiEffect
import com.brisavik.navi.vertical.common.exception.VerticalApiException

internal class ClearErrorHandler(private val viewModel: SearchViewModel) :
    suspend (VerticalApiException) -> Boolean {

    override suspend fun invoke(error: VerticalApiException): Boolean {
        viewModel.actionEvents.emit(
            UiEffect.ShowError(null)
        )
        return true
    }
}
