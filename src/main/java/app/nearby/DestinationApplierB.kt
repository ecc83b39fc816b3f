package app.nearby

import `is`.Destination2

/** Applies a Destination2 via NaviScreen.changeDestination. */
class DestinationApplierB(
    private val navi: NaviScreen,
    private val destination: Destination2,
) : () -> Unit {

    override fun invoke() {
        // Stateless. Calling twice applies the same destination twice.
        navi.changeDestination(destination)
    }
}
