/*
 * Passes the given status bar height to the routeResultTrip view in the fragment's binding.
 */
package app.route.result

internal class StatusBarHeightEffect(
    private val routeResultFragment: RouteResultFragment,
    private val statusBarHeight: Int
) {
    suspend operator fun invoke() {
        routeResultFragment.binding.routeResultTrip.setStatusBarHeight(statusBarHeight)
    }
}
