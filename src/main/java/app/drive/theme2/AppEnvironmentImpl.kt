/*
 * Implements AppEnvironment by delegating each call to the held application context, DeviceUtils
 * or the dpToPx extension, with no other state.
 */
package app.drive.theme2

import android.content.Context
import app.dialog2.dpToPx
import app.util2.DeviceUtils

class AppEnvironmentImpl(applicationContext: Context)
    : AppEnvironment {
    private val context: Context = applicationContext

    override val applicationContext: Context
        get() = context

    override fun getString(stringId: Int): String =
        applicationContext.getString(stringId)

    override fun getStringFormat(stringId: Int, vararg formatArgs: Any): String =
        applicationContext.getString(stringId, *formatArgs)

    override fun isConnectNetwork(): Boolean = DeviceUtils.isNetworkConnected(applicationContext)

    override fun dpToPx(dp: Float) = context.dpToPx(dp)
    /**
     * DeviceUtils.pxToDp's result is converted with toFloat to match the interface.
     */
    override fun pxToDp(px: Int) = DeviceUtils.pxToDp(context, px).toFloat()
}
