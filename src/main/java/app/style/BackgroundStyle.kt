/*
 * Holds optional day and night color arrays and an insertion-ordered layer-to-attribute map.
 */
package app.style

import app.theme.ThemeAttr

class BackgroundStyle (val dayColors: FloatArray?, val nightColors: FloatArray?, polyStyleMap: LinkedHashMap<Int, ThemeAttr>?) {
    val polyStyleMap: Map<Int, ThemeAttr>? = polyStyleMap
}
