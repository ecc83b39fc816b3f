/*
 * Declares the callbacks that an implementing view exposes to show or hide full-screen loading and
 * to route a Destination2 to edit, update, drive or guidance handling.
 */
package app.recent

import app.destination.Destination2

interface DestinationView {

    fun showFullScreenLoading()

    fun hideFullScreenLoading()

    fun showDestinationEditScreen(destinationModel: Destination2)

    fun onDestinationItemUpdated(destinationModel: Destination2)

    fun startDrive(destinationModel: Destination2)

    fun moveGuidanceScreen(destinationModel: Destination2)
}
