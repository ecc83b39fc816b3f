package app.nearby

import app.navigation.auto.DestinationItem

/**
 * Each call passes the captured destination to driveService.addVia again.
 */
private class AddViaAction(
    private val screen: NaviScreen,
    private val destination: DestinationItem,
): () -> Unit {
    override fun invoke() {
        screen.driveService.addVia(destination)
    }
}
