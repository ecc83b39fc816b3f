/*
 * Adapts viewModel.onClickTesla into a no-argument Function0 callback that returns Unit.
 */
package app.route.result

import app.home.route.TripViewModel as RouteResultViewModel

internal class TeslaClickHandler(private val viewModel: RouteResultViewModel) :
    Function0<Unit> {
    override fun invoke() {
        viewModel.onClickTesla()
    }
}
