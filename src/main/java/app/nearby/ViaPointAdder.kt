package app.nearby

import app.navigation.model2.Destination2

/** Adds the destination to the drive route as a via-point. */
class ViaPointAdder(
    private val navi: NaviScreen,
    private val destination: Destination2,
) : () -> Unit {

    override fun invoke() {
        // Goes straight to driveService rather than NaviScreen, passing the captured destination
        // each call.
        navi.driveService.addVia(destination)
    }
}
