/*
 * Picks a font type for a POI group and reports it, together with the constructor values, through
 * the repository's data listener if one is set.
 */
package app.map4

import app.car3.DisplayType
import app.car3.NaviSdk
import app.car3.SimulNavigator
import texture.TextureAtlas

class FontTypeUpdateTask(
    private val groupCode: String,
    private val currentFontType: Int,
    private val layerCode: List<Int>,
    private val index: Int,
    private val style: DisplayType,
    private val text: String,
    private val colorEnabled: Boolean
) : () -> Unit {
    override fun invoke() {
        val textureAtlas = TextureAtlas
        val regionMap = textureAtlas.atlases
        val naviSdk: NaviSdk = SimulNavigator
        val fontName = textureAtlas.computeKey(groupCode, naviSdk.fontPOIType)
        // The computed key replaces currentFontType only when the two differ and layerCode's
        // string form is shorter than 5 characters. For example, listOf(1) prints "[1]" (3
        // characters), so the new key is used. listOf(1, 2) prints "[1, 2]" (6 characters), so the
        // current type is kept.
        val fontType = if (fontName != currentFontType) {
            if (layerCode.toString().length >= 5) {
                currentFontType
            } else {
                fontName
            }
        } else {
            currentFontType
        }
        MapRepository.dataListener?.logStateEvent(index, style, text, groupCode, fontType, naviSdk.fontPOIType, colorEnabled)
    }
}
