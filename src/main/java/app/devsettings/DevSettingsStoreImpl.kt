/*
 * Stores developer settings in one preference file through DevPrefs. The mode is saved by enum
 * name, switches are booleans under keys the caller gives, and the deprecation notice is four
 * strings under fixed keys.
 */
package app.devsettings

class DevSettingsStoreImpl(
    private val devPref: DevPrefs,
) : DevSettingsStore {
    override suspend fun clear() {
        devPref.clear()
    }

    /**
     * Throws IllegalArgumentException if the stored text matches no DevMode name; an unset mode
     * gives SERVER.
     */
    override suspend fun getMode(): DevMode =
        DevMode.valueOf(devPref.getString(KEY_MODE, DevMode.SERVER.name))

    override suspend fun setMode(mode: DevMode) {
        devPref.putString(KEY_MODE, mode.name)
    }

    /**
     * contains() tells a stored false apart from an absent key, so the false default is never
     * returned for a missing key.
     */
    override suspend fun getActive(key: String): Boolean? =
        if (devPref.sharedPreferences.contains(key)) {
            devPref.getBoolean(key, false)
        } else {
            null
        }

    override suspend fun setActive(key: String, isActive: Boolean) {
        devPref.putBoolean(key, isActive)
    }

    override suspend fun setLabDeprecatedMsg(key: String, title: String?, msg: String?, endDate: String?) {
        devPref.putString(KEY_DEPRECATION_KEY, key)
        devPref.putString(KEY_DEPRECATION_TITLE, title)
        devPref.putString(KEY_DEPRECATION_MSG, msg)
        devPref.putString(KEY_DEPRECATION_END_DATE, endDate)
    }

    /**
     * Fields that were never set come back null, because each read passes null as its default.
     */
    override suspend fun getLabDeprecatedMsg(): DeprecatedMsg {
        return DeprecatedMsg(
            devPref.sharedPreferences.getString(KEY_DEPRECATION_KEY, null),
            devPref.sharedPreferences.getString(KEY_DEPRECATION_TITLE, null),
            devPref.sharedPreferences.getString(KEY_DEPRECATION_MSG, null),
            devPref.sharedPreferences.getString(KEY_DEPRECATION_END_DATE, null),
        )
    }

    companion object {
        private const val KEY_MODE = "mode"
        private const val KEY_DEPRECATION_KEY = "key"
        private const val KEY_DEPRECATION_TITLE = "title"
        private const val KEY_DEPRECATION_MSG = "msg"
        private const val KEY_DEPRECATION_END_DATE = "endDate"
    }
}
