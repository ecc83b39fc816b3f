package app.theme7

import android.content.res.Configuration

object RequestManagers {
    /**
     * The night bits of [Configuration.uiMode]: UI_MODE_NIGHT_YES, UI_MODE_NIGHT_NO or UI_MODE_NIGHT_UNDEFINED.
     */
    fun getNightMode(configuration: Configuration): Int =
        configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
}
