/*
 * Looks up the localized add-bookmark string through the view model's context manager and emits it
 * as a toast effect.
 */
package app.electro.search

import app.checkpoint.UiEffect
import app.resources6.StringIds

@Suppress("ktlint:standard:function-naming")
private class AddBookmarkMessageEmitter(
    private val viewModel: SearchViewModel,
) {
    suspend operator fun invoke() {
        val message = viewModel.contextManager.getString(StringIds.electro_search_add_bookmark)
        viewModel.actionEvents.emit(UiEffect.ShowToast(message))
    }
}
