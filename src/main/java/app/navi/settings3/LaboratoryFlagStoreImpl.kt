/*
 * Stores each flag as a boolean in LaboratoryPreferences under its own key.
 */
package app.navi.settings3

internal class LaboratoryFlagStoreImpl(
    private val laboratoryPref : LaboratoryPreferences
) : LaboratoryFlagStore {
    override suspend fun isChecked(key: String, defaultValue: Boolean): Boolean =
        laboratoryPref.getBoolean(key, defaultValue)

    override suspend fun setChecked(key: String, checked: Boolean) {
        laboratoryPref.putBoolean(key, checked)
    }

    /**
     * Reads key plus "_isShowDeprecated", which is false until set; flag "x" uses
     * "x_isShowDeprecated".
     */
    override suspend fun isShownDeprecatedMsg(key: String): Boolean =
        laboratoryPref.getBoolean("${key}_isShowDeprecated", false)

    /**
     * Only ever writes true; nothing here clears the marker.
     */
    override suspend fun setShowDeprecatedMsg(key: String) {
        laboratoryPref.putBoolean("${key}_isShowDeprecated", true)
    }
}
