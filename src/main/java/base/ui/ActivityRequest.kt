/*
 * Pending proxied launch: weakly held caller, its intent and result callback.
 */
package base.ui

import android.content.Context
import android.content.Intent
import java.lang.ref.WeakReference

data class ActivityRequest(
    val context: WeakReference<Context>,
    val intent: Intent,
    val listener: (Int, Intent?) -> Unit
)
