/*
 * Pairs an activity with a map from permission name to result code.
 */
package base.ui

import android.app.Activity

data class PermissionResult(
    val activity: Activity,
    val results: Map<String, Int>
)
