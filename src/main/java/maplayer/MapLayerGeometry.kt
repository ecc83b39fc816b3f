package maplayer

import app.theme.ThemeAttrBase
import map.symbol.SymbolType

/**
 * One map layer's geometry as the renderer draws it: line or polygon parts, each with its vertex,
 * line-index and triangle-index bytes under the keys their buffers are cached by, and the layer's
 * day and night style.
 */
class MapLayerGeometry(
    val type: SymbolType,
    val style: Style?,
    val parts: List<Part>?,
    /** 1 draws the polygon in the renderer's own colours instead of the style's. */
    val kind: Int = 0,
    /** Below 0 the day/night colour pair is used, otherwise the default polygon colour. */
    val colorIndex: Int = -1,
    val linesHidden: Boolean = false,
    val drawOutline: Boolean = true
) {
    class Style(val dayAttr: ThemeAttrBase?, val nightAttr: ThemeAttrBase?)

    /** Vertices are float pairs and indices unsigned shorts, both as raw bytes. */
    class Part(
        val vertexKey: String,
        val vertices: ByteArray?,
        val lineIndexKey: String,
        val lineIndices: ByteArray?,
        val triangleIndexKey: String,
        val triangleIndices: ByteArray?
    )
}
