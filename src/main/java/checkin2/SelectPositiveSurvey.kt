/*
 * Turns onSelect into a no-argument callback that always sends OnClickPositiveSurvey.
 */
package checkin2

import app.drive.model.ScreenAction

class SelectPositiveSurvey(private val onSelect: (ScreenAction.ChargeSurveyAction) -> Unit) : () -> Unit {
    override fun invoke() {
        onSelect(ScreenAction.ChargeSurveyAction.OnClickPositiveSurvey)
    }
}
