/*
 * Binds BasePreferences to the private "setting.preference" file and runs one-time settings
 * migrations. migrationByVersionCode is the entry point: it seeds a stored version code, runs the
 * screen-orientation migration only when the app version code rises, and then records the current
 * code. The route-result reset runs on every call but is guarded by its own flag.
 */
package app.navi.settings

import android.content.Context
import android.content.SharedPreferences
import app.config.server.AppConfig
import app.lab.ScreenOrientation2

class SettingsPreferences(val context: Context) : BasePreferences() {
    override val sharedPreferences: SharedPreferences = context.getSharedPreferences("setting.preference", Context.MODE_PRIVATE)

    private fun migrateScreenOrientation() {
        // The flag keeps this migration to one run even if a later version bump calls it again.
        if (!getBoolean(KEY_MIGRATED_41600, false)) {
            val screenOrientation = getInt(KEY_SCREEN_ORIENTATION, 0)

            if (ScreenOrientation2.from(screenOrientation) == ScreenOrientation2.SettingScreenOrientation_LandScape) {
                putBoolean(KEY_AUTO_SCREEN_ROTATE, true)
            }

            putBoolean(KEY_MIGRATED_41600, true)
        }
    }

    // Resets the saved route result view state once
    private fun migrateRouteResultState() {
        if (!getBoolean(KEY_MiGRATED_41800, false)) {
            putInt(KEY_ROUTE_RESULT_STATE, 0)
            putBoolean(KEY_MiGRATED_41800, true)
        }
    }

    fun migrationByVersionCode() {
        // On a first run nothing is stored, so the code becomes 41599. With a current code of
        // 41700, 41599 < 41700 triggers the migration and 41700 is saved; the next launch finds
        // the codes equal and skips it.
        if (getInt(KEY_APP_VERSION_CODE, APP_VERSION_CODE_DEFAULT) == APP_VERSION_CODE_DEFAULT) {
            putInt(KEY_APP_VERSION_CODE, APP_VERSION_CODE_MIGRATION_START_VER)
        }

        val prevVersionCode = getInt(KEY_APP_VERSION_CODE, APP_VERSION_CODE_DEFAULT)
        val currentVersionCode = AppConfig.APP_VERSION_CODE.toInt()
        if (prevVersionCode < currentVersionCode) {
            migrateScreenOrientation()
            putInt(KEY_APP_VERSION_CODE, currentVersionCode)
        }

        // Called outside the version check, so it relies only on its own flag to run once.
        migrateRouteResultState()
    }

    companion object {
        const val KEY_SCREEN_ORIENTATION = "screen_orientation"
        const val KEY_AUTO_SCREEN_ROTATE = "auto_screen_rotate"
        const val KEY_MIGRATED_41600 = "migrated_41600"
        const val KEY_APP_VERSION_CODE = "KEY_APP_VERSION_CODE"

        const val KEY_MiGRATED_41800 = "migrated_41800"
        const val KEY_ROUTE_RESULT_STATE = "routeResultViewState"

        // Version code assumed when no version code has been stored yet
        const val APP_VERSION_CODE_MIGRATION_START_VER = 41599
        const val APP_VERSION_CODE_DEFAULT = -1
    }
}
