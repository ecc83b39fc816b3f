/*
 * Submit handler that runs a search on the search view model for the entered query, with the
 * loading indicator turned off.
 */
package search.keyword

import android.content.Context

class SearchSubmitAction(
    private val viewModel: SearchViewModel2,
    private val context: Context
) : (String) -> Unit {
    override fun invoke(it: String) {
        viewModel.search(
            context = context,
            query = it,
            showLoading = false,
        )
    }
}
