/*
 * When invoked, makes the stored destination the screen's new destination through
 * changeDestination.
 */
package app.nearby

import app.navigation.model2.Destination2 as DestinationItem

private class SelectedOilStationLambda(
    private val screen: NaviScreen,
    private val destination: DestinationItem,
): () -> Unit {
    override fun invoke() {
        screen.changeDestination(destination)
    }
}
