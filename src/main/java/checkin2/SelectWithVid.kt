/*
 * Packs vid plus nullable location and price into one OnClickCharge action, then forwards it to
 * onSelect.
 */
package checkin2

import app.drive.model.ScreenAction

class SelectWithVid(private val onSelect: (ScreenAction.ChargeSurveyAction) -> Unit) :
    (String, String?, String?) -> Unit {
    override fun invoke(vid: String, location: String?, price: String?) {
        onSelect(ScreenAction.ChargeSurveyAction.OnClickCharge(vid, location, price))
    }
}
