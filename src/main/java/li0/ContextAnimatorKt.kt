/*
 * Reads the global animator duration scale (default 1.0); a value of exactly 0 means animations
 * are off.
 */
package li0

import android.content.Context
import android.provider.Settings

fun Context.globalAnimatorDurationScale(): Float = Settings.Global.getFloat(contentResolver, Settings.Global.ANIMATOR_DURATION_SCALE, 1.0f)
fun Context.isAnimatorDisabled(): Boolean = globalAnimatorDurationScale() == 0.0f
