/*
 * Checks whether any activity can handle an intent by asking PackageManager for matching
 * activities with MATCH_DEFAULT_ONLY; a null or empty result gives false.
 */
package navi.ad.image

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager

object IntentUtils {

    fun isIntentAvailable(context: Context, intent: Intent): Boolean {
        val packageManager = context.packageManager
        val resolves = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
        return resolves?.run { 0 < resolves.size  } ?: run { false }
    }
}
