/*
 * Forwards an onsite popup click to the view model, ignoring the Boolean argument.
 */
package parking.home.ui

class OnsitePopupClickCallback(
    private val viewModel: ParkingHomeViewModel
) : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        viewModel.clickOnsitePopup()
    }
}
