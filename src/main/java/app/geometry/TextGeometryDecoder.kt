// A plain stand-in for the map renderer's text-label geometry decoder (not the renderer's own): it decodes no label geometry.
package app.geometry

import app.download2.ByteReader
import app.geom.IntPoint
import app.glrender.MapObject
import app.glrender.MapTextObject
import map.layer.TextType

/** Decodes a text mesh's label shapes around [mapCenter], offset by [offset]; each read gives an empty text object. */
class TextGeometryDecoder(val scale: Float, val mapCenter: IntPoint, val offset: IntPoint) {
    fun readText(type: TextType, reader: ByteReader): MapObject = MapTextObject()
}
