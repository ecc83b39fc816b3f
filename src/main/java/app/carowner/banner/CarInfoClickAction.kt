/*
 * Click handler that sends a CarItemClick event with the carInfo of its screen state.
 */
package app.carowner.banner

import app.carinsurance.CarControlEvent
import app.carinsurance.ScreenState

internal class CarInfoClickAction(
    private val onEvent: (CarControlEvent) -> Unit,
    private val screenState: ScreenState,
) : () -> Unit {


    override fun invoke() {
        // Throws ClassCastException unless screenState is a CarInfoState.
        onEvent(
            CarControlEvent.CarControlAction.CarItemClick(
                (screenState as ScreenState.CarInfoState).carInfo
            )
        )
    }
}
