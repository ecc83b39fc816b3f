/*
 * Handles a new drive type by recording the current time in the view model, then applying the type
 * to each map layer.
 */
package drive.viewmodel

import app.drive.model.DriveUIModel

internal class TypeAssignLambda(
    private val viewModel: DriveViewModel
) : suspend (DriveUIModel.Type2) -> Unit {
    override suspend fun invoke(routeItem: DriveUIModel.Type2) {
        viewModel.elapsedTime = System.currentTimeMillis()
            viewModel.mapLayers.forEach { layer ->
                layer.setType(routeItem)
            }
        Unit
    }
}
