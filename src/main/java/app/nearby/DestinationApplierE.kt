/*
 * Captures a NaviScreen and Destination2; every invoke repeats the same changeDestination call
 * with them.
 */
package app.nearby

import app.navigation.model2.Destination2

/** Applies a Destination2 via NaviScreen.changeDestination. */
class DestinationApplierE(
    private val navi: NaviScreen,
    private val destination: Destination2,
) : () -> Unit {

    override fun invoke() {
        navi.changeDestination(destination)
    }
}
