/*
 * Holds a pending resolution of a ResolvableApiException with a weakly held Context and a callback
 * taking an Int and an optional Intent.
 */
package base.ui

import android.content.Context
import android.content.Intent
import com.google.android.gms.common.api.ResolvableApiException
import java.lang.ref.WeakReference

data class ResolutionRequest(
    val context: WeakReference<Context>,
    val resolvableApiException: ResolvableApiException,
    val listener: (Int, Intent?) -> Unit
)
