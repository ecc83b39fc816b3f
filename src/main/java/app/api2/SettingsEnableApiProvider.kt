/*
 * Gives out a new SettingsEnableApiImpl on every call. Each instance holds no state and forwards
 * reads and writes to EnableStateManager, so all instances share one enable flag.
 */
package app.api2

import app.res4.EnableStateManager
import app.settings.Enablable

object SettingsEnableApiProvider : (() -> Enablable) {
    override fun invoke(): SettingsEnableApiImpl {
        return SettingsEnableApiImpl()
    }

    class SettingsEnableApiImpl : Enablable {
        override fun getIsEnable(): Boolean = EnableStateManager.getIsEnable()
        override fun setIsEnable(isEnable: Boolean) { EnableStateManager.setIsEnable(isEnable) }
    }
}
