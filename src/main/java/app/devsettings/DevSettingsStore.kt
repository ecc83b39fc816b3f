/*
 * Suspending contract for developer settings: one mode, per-key boolean switches that report
 * absence as null, and one lab deprecation notice.
 */
package app.devsettings

interface DevSettingsStore {
    suspend fun clear()
    suspend fun getMode(): DevMode
    suspend fun setMode(mode: DevMode)
    suspend fun getActive(key: String): Boolean? // null: key 자체가 없음
    suspend fun setActive(key: String, isActive: Boolean)
    suspend fun setLabDeprecatedMsg(key: String, title: String?, msg: String?, endDate: String?)
    suspend fun getLabDeprecatedMsg(): DeprecatedMsg
}
