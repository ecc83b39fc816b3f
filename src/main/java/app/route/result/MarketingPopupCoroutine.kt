/*
 * Shows the marketing popup for the event's route data and waits for it to end. A Dismiss with
 * noMore set records the target code through setNoMoreMarketing.
 */
package app.route.result

import app.torravan.PopupEvent
import app.home.route.MelneNoViewModel
import app.webview.WebViewMode

internal class MarketingPopupCoroutine(
    private val outer: RouteResultMapViewController,
    private val event: MelneNoViewModel.MelneNoEvent.ShowMarketingPopup
) {
    suspend operator fun invoke() {
        val dialogEvent = outer.appApi.melneNoApi.showMarketingPopupWithRouteInfo(
            outer.fragment.requireActivity(), event.routeData
        )
        // Any other result, including a Dismiss without noMore, matches no branch and does
        // nothing.
        when {
            dialogEvent is PopupEvent.Dismiss && dialogEvent.noMore -> {
                outer.viewModel.setNoMoreMarketing(event.routeData.targetMelneNoCode)
            }

            dialogEvent is PopupEvent.SeeMore -> {
                // A null or empty URL falls back to the API's join-route web URL.
                val subUrl = if (dialogEvent.url.isNullOrEmpty()) {
                    outer.appApi.melneNoApi.getWebUrlJoinRoute()
                } else {
                    dialogEvent.url
                }
                outer.navigator.moveNaviWebViewScreen(
                    outer.fragment.requireActivity(), WebViewMode.BROWSER_FULL, null, subUrl
                )
                // The view model is marked for a refresh on the next resume, after the browser
                // screen has been opened.
                outer.viewModel.setRefreshOnNextResume()
            }
        }
    }
}
