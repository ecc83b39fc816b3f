/*
 * A no-argument action object that forwards each invocation to the view model's onClickTesla
 * handler.
 */
package app.route.result

import app.home.route.TripViewModel

internal class TeslaClickAction(
    private val viewModel: TripViewModel
) : () -> Unit {

    override fun invoke() = viewModel.onClickTesla()
}
