/*
 * Flips the shared setting that syncs the drive and route themes each time it runs.
 */
package drive.view.dialog

import app.navi.route.NaviSettings

private object ToggleSyncThemeAction : () -> Unit {
    override fun invoke() {
        NaviSettings.syncDriveAndRouteTheme.value = !NaviSettings.syncDriveAndRouteTheme.value
    }
}
