/*
 * Shows the catalog list popup for the event's route data and suspends until it returns, then acts
 * on the outcome. A SeeMore result opens a full browser web view, a Fail result shows the common
 * error toast, and a Close result only passes the popup's on/off choice to the view model.
 */
package app.route.result

import app.torravan.DialogEvent
import app.home.route.MelneNoViewModel
import app.res2.StringIds
import app.route4.RouteResult
import app.webview.WebViewMode

internal class CatalogPopupCoroutine(
    private val outer: RouteResultMapViewController,
    private val event: MelneNoViewModel.MelneNoEvent.ShowCatalogListPopup
) {
    suspend operator fun invoke() {
        val result = outer.appApi.melneNoApi.showCatalogListPopupWithRouteInfo(
            outer.fragment.requireActivity(), event.routeData
        )
        when (result) {
            is DialogEvent.SeeMore -> {
                // A SeeMore result with a null or empty URL shows the common error toast instead
                // of opening a page.
                if (result.url.isNullOrEmpty()) {
                    outer.showToast(RouteResult.CustomResult(outer.fragment.getString(StringIds.base_error_common)))
                } else {
                    outer.navigator.moveNaviWebViewScreen(
                        outer.fragment.requireContext(), WebViewMode.BROWSER_FULL, null, result.url
                    )
                }
                // This runs for SeeMore whether or not a page opened, so the toggle still follows
                // the popup's choice.
                outer.viewModel.turnOnOffMelneNoByCatalog(result.isTurnOn)
            }

            is DialogEvent.Close -> {
                outer.viewModel.turnOnOffMelneNoByCatalog(result.isTurnOn)
            }

            is DialogEvent.Fail -> {
                outer.showToast(RouteResult.CustomResult(outer.fragment.getString(StringIds.base_error_common)))
            }

            // A null result does nothing.
            null -> Unit
        }
    }
}
