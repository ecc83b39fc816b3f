/*
 * Flips the global route test mode flag on each call; it is a plain property, not a State.
 */
package drive.view.dialog

import app.navi.route.NaviSettings

private object ToggleRouteTestModeAction : () -> Unit {
    override fun invoke() {
        NaviSettings.isRouteTestMode = !NaviSettings.isRouteTestMode
    }
}
