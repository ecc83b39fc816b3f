/*
 * Marks the bookmark at index as home or work based on the page type; on success it resets search
 * state and reloads car and bookmark data.
 */
package app.electro.search

import app.checkpoint.PageType
import vertical.api.handleApi

class RegisterHomeWorkAction(
    private val viewModel: SearchViewModel,
    private val pageType: PageType,
    private val index: Int,
) {
    suspend operator fun invoke() {
        // Other page types return here, skipping both the API call and the click event.
        val isHome = when (pageType) {
            PageType.REGISTER_HOME -> true
            PageType.REGISTER_WORK -> false
            else -> return
        }

        handleApi(
            viewModel.updateBookmarkHomeWork(index, isHome),
            onSuccess = {
                viewModel.resetSearchState()
                viewModel.launchCarRefresh()
                viewModel.bannerManager.fetchHomeBookmarkAndRecentDestination()
            },
            onError = ApiErrorHandler(viewModel),
            onPostHandle = ApiErrorReporter(viewModel)
        )
        RouteLink.sendClickSearchRegister()
    }
}
