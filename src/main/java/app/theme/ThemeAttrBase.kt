/*
 * Abstract base for theme style attributes, with a shared anonymous UNKNOWN instance that prints
 * as an unknown style attribute.
 */
package app.theme

abstract class ThemeAttrBase {

    companion object {
        val UNKNOWN = object : ThemeAttrBase() {
            override fun toString(): String {
                return "Unknown style attr"
            }
        }
    }

}
