/*
 * Click handler that sends the fixed MaxHeaterClick event to the supplied onEvent callback.
 */
package app.carowner.banner

import app.carinsurance.CarControlEvent

internal class CloseClickAction(
    private val onEvent: (CarControlEvent) -> Unit,
) : () -> Unit {


    override fun invoke() {
        onEvent(CarControlEvent.CarControlAction.MaxHeaterClick)
    }
}
