/*
 * Flips the shared anchor dim visibility flag each time it is invoked.
 */
package drive.view.dialog

import app.navi.route.NaviSettings

private object ToggleAnchorDimAction : () -> Unit {
    override fun invoke() {
        NaviSettings.isShowAnchorDim.value = !NaviSettings.isShowAnchorDim.value
    }
}
