/*
 * Reads the global animator duration scale, defaulting to 1 when unset, and treats exactly zero as
 * animations disabled.
 */
package app.drive.theme2

import android.content.Context
import android.provider.Settings

fun Context.globalAnimatorDurationScale(): Float =
    Settings.Global.getFloat(contentResolver, Settings.Global.ANIMATOR_DURATION_SCALE, 1.0f)

val Context.isAnimatorDisabled: Boolean
    get() {
        return globalAnimatorDurationScale() == 0.0f
    }
