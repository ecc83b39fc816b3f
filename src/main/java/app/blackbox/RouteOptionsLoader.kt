/*
 * Acts on a chosen route-tab item: a loading item does nothing, a content item becomes the owner's
 * pending route, and a more item fetches other routes for the owner's current tab. Loading cards,
 * one per tab option, show while the fetch runs. On success the fetched routes are shown; on
 * failure the owner reverts to its default and emits a toast.
 */
package app.blackbox

import app.route2.NpRoute
import app.routes.RouteTabState
import fullroute.toDisplayName

class RouteOptionsLoader(
    private val item: RouteTabState.RouteTabData.RouteItem,
    private val owner: RouteResultViewModel,
    private val navRoute: NpRoute,
) {
    suspend fun load() {
        if (item is RouteTabState.RouteTabData.RouteItem.LoadingItem) {
            return
        }

        if (item !is RouteTabState.RouteTabData.RouteItem.MoreItem) {
            if (item is RouteTabState.RouteTabData.RouteItem.ContentItem) {
                owner.pendingRoute.value = item.route
            }
            return
        }

        // With no current tab, the owner reverts to its default and nothing is fetched.
        val selectiveTab = owner.getCurrentTab() ?: run {
            owner.emitChangeToDefault()
            return
        }

        val isSameRoute = owner.isRouteShownInTab(
            navRoute = navRoute,
            tab = selectiveTab,
            isUserTab = owner.userOptionTab.value != null,
        )

        // The guide routes are passed in only when the nav route is already shown in this tab;
        // otherwise the fetch starts from an empty list.
        val routeList = if (isSameRoute) {
            owner.getGuideRoutes()
        } else {
            emptyList()
        }

        owner.showLoadingCards(selectiveTab.optionList.size)
        owner.routeFetcher
            .fetch(
                currentRoutes = routeList,
                tab = selectiveTab,
            ).onSuccess {
                owner.showOtherRoutes(it)
            }
            .exceptionOrNull()
            ?.let {
                owner.emitChangeToDefault()
                owner.emitToast(
                    DriveEvent.FailFullRouteEvent(
                        optionCategory = selectiveTab.toDisplayName() ?: "실시간"
                    )
                )
            }
    }
}
