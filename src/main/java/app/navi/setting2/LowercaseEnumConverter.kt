/*
 * Converts between AutoMode constants and strings by matching the enum constant names,
 * case-insensitively on input and lowercase on output.
 */
package app.navi.setting2

import app.lab.AutoMode
import app.mapper4.BidirectionalMapper

class LowercaseEnumConverter : BidirectionalMapper<String?, AutoMode?> {

    override fun forwardMap(value: String?): AutoMode? {
        // An unknown name yields null.
        return value?.uppercase()?.let { name -> AutoMode.values().firstOrNull { it.name == name } }
    }

    override fun reverseMap(value: AutoMode?): String? {
        // Always writes the name lowercased; null stays null.
        return value?.name?.lowercase()
    }
}
