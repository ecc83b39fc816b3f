/*
 * Holds a pending permission request, its weakly held Context and its result callback.
 */
package base.ui

import android.app.Activity
import android.content.Context
import java.lang.ref.WeakReference

data class PermissionRequest(
    val context: WeakReference<Context>,
    val permissions: List<String>,
    val listener: (Activity, Map<String, Int>) -> Unit
)
