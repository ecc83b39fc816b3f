/*
 * Closes the red zone on the view model only when it is passed true.
 */
package parking.home.ui

internal class RedZoneCloseHandler(
    private val viewModel: ParkingHomeViewModel,
) : (Boolean) -> Unit {

    override fun invoke(position: Boolean) {
        if (position) viewModel.closeRedZone()
    }
}
