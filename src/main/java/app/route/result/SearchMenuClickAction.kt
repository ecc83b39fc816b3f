/*
 * A no-argument action object that forwards each invocation to the view model's search-menu
 * handler.
 */
package app.route.result

import app.home.route.TripViewModel

internal class SearchMenuClickAction(
    private val viewModel: TripViewModel
) : () -> Unit {

    override fun invoke() = viewModel.onClickSearchMenu()
}
