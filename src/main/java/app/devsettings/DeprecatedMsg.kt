/*
 * Holds one lab deprecation notice as four nullable strings, as the settings store reads it back.
 */
package app.devsettings

data class DeprecatedMsg(
    val key: String?,
    val title: String?,
    val msg: String?,
    val endDate: String?
) {
    override fun toString(): String {
        return "DevLabDeprecatedMsg(key=$key, title=$title, msg=$msg, endDate=$endDate)"
    }
}
