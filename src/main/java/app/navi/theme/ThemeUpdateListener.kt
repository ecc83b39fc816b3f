/*
 * Callback that receives a theme id, a type and a packed colour integer.
 */
package app.navi.theme

interface ThemeUpdateListener {
    fun update(themeId: Int, type: Int, colorInt: Int)
}
