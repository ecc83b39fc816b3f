package app.nearby

import app.navigation.model2.Destination2

/** Removes the destination from the drive route as a via-point. */
class ViaPointRemover(
    private val navi: NaviScreen,
    private val destination: Destination2,
) : () -> Unit {

    override fun invoke() {
        // Goes straight to driveService rather than NaviScreen, passing the captured destination.
        navi.driveService.removeVia(destination)
    }
}
