/*
 * Click handler that sends a FlipClick event with FlipType.RIGHT to onEvent. LeftSideClickAction
 * does the same with LEFT.
 */
package app.carowner.banner

import app.carinsurance.CarControlEvent
import app.carowner2.TeslaControlViewModel

internal class RightSideClickAction(
    private val onEvent: (CarControlEvent) -> Unit,
) : () -> Unit {


    override fun invoke() {
        onEvent(
            CarControlEvent.CarControlAction.FlipClick(TeslaControlViewModel.FlipType.RIGHT)
        )
    }
}
