/*
 * Rotates the global visible type setting on each call, in the order NONE, CLUSTERING,
 * MERGE_AND_CLUSTERING, then back to NONE.
 */
package drive.view.dialog

import app.navi.route.NaviSettings

private object CycleVisibleTypeAction : () -> Unit {
    override fun invoke() {
       with(NaviSettings) {
            // There is no else branch, so this when must list every VisibleType value, and a new
            // value will not compile until it is placed in the cycle.
            visibleType = when (visibleType) {
                NaviSettings.VisibleType.MERGE_AND_CLUSTERING -> NaviSettings.VisibleType.NONE
                NaviSettings.VisibleType.NONE -> NaviSettings.VisibleType.CLUSTERING
                NaviSettings.VisibleType.CLUSTERING -> NaviSettings.VisibleType.MERGE_AND_CLUSTERING
            }
        }
    }
}
