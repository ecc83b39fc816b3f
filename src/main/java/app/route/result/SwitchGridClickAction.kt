/*
 * A no-argument action object that forwards each invocation to the view model's grid-switch
 * handler.
 */
package app.route.result

import app.home.route.TripViewModel

internal class SwitchGridClickAction(
    private val viewModel: TripViewModel
) : () -> Unit {

    override fun invoke() = viewModel.onClickSwitchGrid()
}
