/*
 * Adapts tripViewModel.onClickIns into a callback that accepts a VerticalMelneNoApplyResult and
 * ignores that argument.
 */
package app.route.result

import app.home.route.TripViewModel
import app.vertical.VerticalMelneNoApplyResult

class InsClickHandler(
    private val tripViewModel: TripViewModel
) : (VerticalMelneNoApplyResult) -> Unit {
    override fun invoke(it: VerticalMelneNoApplyResult) {
        tripViewModel.onClickIns()
    }
}
