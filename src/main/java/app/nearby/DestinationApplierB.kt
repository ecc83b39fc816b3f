/*
 * Delays the destination change until invoked, then passes the captured Destination2 to the
 * captured NaviScreen.
 */
package app.nearby

import app.navigation.model2.Destination2

/** Applies a Destination2 via NaviScreen.changeDestination. */
class DestinationApplierB(
    private val navi: NaviScreen,
    private val destination: Destination2,
) : () -> Unit {

    override fun invoke() {
        navi.changeDestination(destination)
    }
}
