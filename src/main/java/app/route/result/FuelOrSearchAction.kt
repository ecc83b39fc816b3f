/*
 * Turns a Boolean into one of two view-model calls: true opens the fuel menu, false starts the
 * destination search.
 */
package app.route.result

import app.home.route.TripViewModel

internal class FuelOrSearchAction(
    private val viewModel: TripViewModel
) : (Boolean) -> Unit {

    override fun invoke(isFuel: Boolean) {
        if (isFuel) viewModel.onClickFuelMenu() else viewModel.clickDestinationSearch()
    }
}
