/*
 * Maps each LanguageType to the TextAttr used for parking text, and prints every pair in map
 * order.
 */
package app.mapstyle

import app.car3.LanguageType
import app.theme.ThemeAttrBase

class ParkingTextAttr(
    val typeWiseAttrMap: MutableMap<LanguageType, TextAttr>
) : ThemeAttrBase() {
    override fun toString(): String =
        buildString {
            append("KNMapStyleAttr_ParkingText(")
            typeWiseAttrMap.forEach { (languageType, typeWiseAttr) ->
                append("{ languageType=$languageType, typeWiseAttr=$typeWiseAttr }")
                // The separator follows every entry, so a non-empty map prints with a trailing ",
                // )" and an empty map prints as KNMapStyleAttr_ParkingText().
                append(", ")
            }
            append(")")
        }
}
