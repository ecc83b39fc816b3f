/*
 * Notifies the main fragment through onMapCameraMovedByUser whenever it is invoked.
 */
package app.electro.search

private class MapCameraMovedByUserForwarder(
    private val receiver: ElectroMainFragment,
) : () -> Unit {
    override fun invoke() {
        receiver.onMapCameraMovedByUser()
    }
}
