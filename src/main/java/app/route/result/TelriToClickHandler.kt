/*
 * Forwards a click straight to onClickTelriTo on the trip view model.
 */
package app.route.result

import app.home.route.TripViewModel

class TelriToClickHandler(
    private val tripViewModel: TripViewModel
) : () -> Unit {
    override fun invoke() {
        tripViewModel.onClickTelriTo()
    }
}
