/*
 * Adapts onSelect to a no-argument callback that always sends OnClickParkingLot.
 */
package checkin2

import app.drive.model.ScreenAction

class SelectParkingLot(private val onSelect: (ScreenAction.ChargeSurveyAction) -> Unit) : () -> Unit {
    override fun invoke() {
        onSelect(ScreenAction.ChargeSurveyAction.OnClickParkingLot)
    }
}
