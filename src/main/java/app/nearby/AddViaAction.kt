/*
 * When invoked, passes its stored destination to the screen's drive service as a via point.
 */
package app.nearby

import app.navigation.model2.Destination2 as DestinationItem

private class AddViaAction(
    private val screen: NaviScreen,
    private val destination: DestinationItem,
): () -> Unit {
    override fun invoke() {
        screen.driveService.addVia(destination)
    }
}
