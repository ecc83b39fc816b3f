/*
 * Invoking it passes the fixed OnClickRemove action to the supplied onSelect handler.
 */
package checkin2

import app.drive.model.ScreenAction

class SelectRemove(private val onSelect: (ScreenAction.ChargeSurveyAction) -> Unit) : () -> Unit {
    override fun invoke() {
        onSelect(ScreenAction.ChargeSurveyAction.OnClickRemove)
    }
}
