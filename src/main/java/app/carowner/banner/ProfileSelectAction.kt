/*
 * Click handler that sends the fixed MyCarClick event to the supplied onEvent callback.
 */
package app.carowner.banner

import app.carinsurance.CarControlEvent

internal class ProfileSelectAction(
    private val onEvent: (CarControlEvent) -> Unit,
) : () -> Unit {


    override fun invoke() {
        onEvent(CarControlEvent.CarControlAction.MyCarClick)
    }
}
