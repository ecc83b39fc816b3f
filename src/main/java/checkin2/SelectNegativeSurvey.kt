/*
 * Adapts onSelect to a no-argument callback that always sends OnClickNegativeSurvey.
 */
package checkin2

import app.drive.model.ScreenAction

class SelectNegativeSurvey(private val onSelect: (ScreenAction.ChargeSurveyAction) -> Unit) : () -> Unit {
    override fun invoke() {
        onSelect(ScreenAction.ChargeSurveyAction.OnClickNegativeSurvey)
    }
}
