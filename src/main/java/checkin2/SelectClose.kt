/*
 * Invoking it passes the fixed OnClickClose action to the supplied onSelect handler.
 */
package checkin2

import app.drive.model.ScreenAction

class SelectClose(private val onSelect: (ScreenAction.ChargeSurveyAction) -> Unit) : () -> Unit {
    override fun invoke() {
        onSelect(ScreenAction.ChargeSurveyAction.OnClickClose)
    }
}
