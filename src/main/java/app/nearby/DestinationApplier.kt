/*
 * Defers a destination change: each invoke hands the stored Destination2 to the stored
 * NaviScreen's changeDestination.
 */
package app.nearby

import app.navigation.model2.Destination2

/** Applies a Destination2 via NaviScreen.changeDestination. */
class DestinationApplier(
    private val navi: NaviScreen,
    private val destination: Destination2,
) : () -> Unit {

    override fun invoke() {
        navi.changeDestination(destination)
    }
}
