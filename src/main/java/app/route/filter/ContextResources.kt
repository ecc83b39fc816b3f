/*
 * Answers ResourceProvider calls by passing each one to the held application Context, or to
 * DeviceUtils and DensityUtils along with that Context.
 */
package app.route.filter

import android.content.Context
import app.util.DensityUtils
import app.util2.DeviceUtils

class ContextResources(private val applicationContext: Context) : ResourceProvider {
    override fun getString(stringId: Int): String {
        return applicationContext.getString(stringId)
    }

    override fun getStringFormat(stringId: Int, vararg formatArgs: Any): String {
        // The spread operator passes each format argument separately instead of as one array.
        return applicationContext.getString(stringId, *formatArgs)
    }

    override fun isConnectNetwork(): Boolean {
        return DeviceUtils.isNetworkConnected(applicationContext)
    }

    override fun dpToPx(dp: Float): Int {
        return DensityUtils.dpToPx(applicationContext, dp)
    }
}
