/*
 * Handles the renewal action of the renewable popup. It records a dismiss date when the box is
 * checked. Either way it then opens renewal for the event's contract number and logs the click
 * with the checkbox state.
 */
package app.route.result

import app.home.route.MelneNoViewModel

internal class RenewalPopupCallback(
    private val outer: RouteResultMapViewController,
    private val event: MelneNoViewModel.MelneNoEvent.ShowMelneNoRenewablePopup
) : (Boolean) -> Unit {
    override fun invoke(checked: Boolean) {
        if (checked) {
            outer.laboratoryViewModel.setMelneNoRenewableDismissDate(event.renewable, checked)
        }
        outer.appApi.melneNoApi.showRenewal(outer.fragment.requireContext(), event.renewable.contractNo)
        outer.routeMenuHelper.trackClickEvent(
            page = "route_result_map",
            "보험만기_팝업",
            "popup_i",
            "다시보지않기_${if (checked) "on" else "off"}",
            "갱신",
            "보험만기_팝업"
        )
    }
}
