/*
 * Settings row: a payload of type T plus optional display attributes.
 */
package app.more

open class SettingItemData<T>(
    val selfData: T,
    val name: CharSequence?,
    val description: String? = null,
    val infoText: String? = null,
    val disabled: Boolean? = null,
    val descriptionColorRes: Int? = null,
)
