/*
 * Declares suspending per-key boolean flags, plus a one-way per-key marker for a shown deprecation
 * message.
 */
package app.navi.settings3

interface LaboratoryFlagStore {
    suspend fun isChecked(key: String, defaultValue: Boolean): Boolean
    suspend fun setChecked(key: String, checked: Boolean)
    suspend fun isShownDeprecatedMsg(key: String): Boolean
    suspend fun setShowDeprecatedMsg(key: String)
}
