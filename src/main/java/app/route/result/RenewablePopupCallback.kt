/*
 * Handles the renewable popup's checkbox result. A dismiss date for the event's renewable is
 * recorded only when the box is checked. Nothing else happens.
 */
package app.route.result

import app.home.route.MelneNoViewModel

internal class RenewablePopupCallback(
    private val outer: RouteResultMapViewController,
    private val event: MelneNoViewModel.MelneNoEvent.ShowMelneNoRenewablePopup
) : (Boolean) -> Unit {
    override fun invoke(checked: Boolean) {
        if (checked) {
            outer.laboratoryViewModel.setMelneNoRenewableDismissDate(event.renewable, checked)
        }
    }
}
