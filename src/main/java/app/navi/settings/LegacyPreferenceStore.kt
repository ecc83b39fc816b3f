/*
 * Reads a legacy SharedPreferences file and, when it is flagged for migration, copies its
 * primitive-typed entries into another BasePreferences store.
 */
package app.navi.settings

import android.content.Context
import android.content.SharedPreferences

class LegacyPreferenceStore(val context: Context) : BasePreferences() {
    private val preferences = context.getSharedPreferences("DortaLorSDK.preference", Context.MODE_PRIVATE)
    val needMigration: Boolean

    /**
     * Migration is needed only when the legacy file has at least one entry and need_migration is
     * missing or true, so an empty file gives false. This relies on preferences being declared
     * above this block.
     */
    init {
        needMigration = sharedPreferences.all?.run {
            if (isNotEmpty()) {
                getBoolean("need_migration", true)
            } else {
                false
            }
        } ?: false
    }

    override val sharedPreferences: SharedPreferences get() = preferences

    fun copyToIfNeed(target: BasePreferences) {
        if (needMigration) {
            putBoolean("need_migration", false)
            // Set<String> values match none of the branches and are not copied.
            sharedPreferences.all.forEach {
                when (val value = it.value) {
                    is Boolean -> target.putBoolean(it.key, value)
                    is Float -> target.putFloat(it.key, value)
                    is Int -> target.putInt(it.key, value)
                    is Long -> target.putLong(it.key, value)
                    is String -> target.putString(it.key, value)
                }
            }
        }
    }
}
