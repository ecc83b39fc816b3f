/*
 * Forwards the end of a map camera move to the main fragment.
 */
package app.electro.search

private class MapCameraMoveEndedForwarder(
    private val receiver: ElectroMainFragment,
) : () -> Unit {
    override fun invoke() {
        receiver.mapCameraMoveEnded()
    }
}
