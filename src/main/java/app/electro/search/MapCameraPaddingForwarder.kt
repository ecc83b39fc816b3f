/*
 * Passes each camera padding value it receives on to the map view model's padding update.
 */
package app.electro.search

import map.model.CameraPadding

private class MapCameraPaddingForwarder(
    private val receiver: MapViewModel,
) : (CameraPadding) -> Unit {
    override fun invoke(cameraPadding: CameraPadding) {
        receiver.updateMapCameraPadding(cameraPadding)
    }
}
