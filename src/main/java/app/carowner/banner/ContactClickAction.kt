/*
 * Click handler that sends the fixed MaxCoolingClick event to the supplied onEvent callback on
 * each call.
 */
package app.carowner.banner

import app.carinsurance.CarControlEvent

internal class ContactClickAction(
    private val onEvent: (CarControlEvent) -> Unit,
) : () -> Unit {


    override fun invoke() {
        onEvent(CarControlEvent.CarControlAction.MaxCoolingClick)
    }
}
