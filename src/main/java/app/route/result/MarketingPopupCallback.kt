/*
 * Handles the renewable popup's checkbox result. A dismiss date for the event's renewable is
 * recorded only when the box is checked. The click event is logged either way, with on or off in
 * one label.
 */
package app.route.result

import app.home.route.MelneNoViewModel

internal class MarketingPopupCallback(
    private val outer: RouteResultMapViewController,
    private val event: MelneNoViewModel.MelneNoEvent.ShowMelneNoRenewablePopup
) : (Boolean) -> Unit {
    override fun invoke(checked: Boolean) {
        if (checked) {
            outer.laboratoryViewModel.setMelneNoRenewableDismissDate(event.renewable, checked)
        }
        outer.routeMenuHelper.trackClickEvent(
            page = "route_result_map",
            "보험만기_팝업",
            "popup_i",
            "다시보지않기_${if (checked) "on" else "off"}",
            "닫기",
            "보험만기_팝업"
        )
    }
}
