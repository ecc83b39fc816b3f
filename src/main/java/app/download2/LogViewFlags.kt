/*
 * Exposes the DebugFlags.CARAPP_LOGVIEW switch as a Java field and a static getter.
 */
package app.download2

import config.DebugFlags

object LogViewFlags {
    @JvmField
    val logViewEnabled: Boolean = DebugFlags.CARAPP_LOGVIEW

    @JvmStatic
    fun isLogViewEnabled(): Boolean = logViewEnabled
}
