/*
 * Invoking it passes the fixed OnClickRegist action to the supplied onSelect handler.
 */
package checkin2

import app.drive.model.ScreenAction

class SelectRegist(private val onSelect: (ScreenAction.ChargeSurveyAction) -> Unit) : () -> Unit {
    override fun invoke() {
        onSelect(ScreenAction.ChargeSurveyAction.OnClickRegist)
    }
}
