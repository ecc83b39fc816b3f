/*
 * Holds a screen and destination so the destination change runs only when this function is
 * invoked.
 */
package app.nearby

import app.navigation.model2.Destination2

/** Applies a Destination2 via NaviScreen.changeDestination. */
class DestinationApplierA(
    private val navi: NaviScreen,
    private val destination: Destination2,
) : () -> Unit {

    override fun invoke() {
        navi.changeDestination(destination)
    }
}
