/*
 * Reports whether the context's current configuration is portrait.
 */
package app.toast

import android.content.Context
import android.content.res.Configuration

fun Context.isPortrait(): Boolean {
    return resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT
}
