// A plain stand-in for the map renderer's label-shape decoder (not the renderer's own): it decodes no label geometry.
package app.geometry

import app.download2.ByteReader
import app.geom.IntPoint
import app.glrender.MapTextObject
import map.layer.TextType

/** Decodes the label shapes of one language block around [mapCenter], offset by [center]; each read gives an empty text object. */
class GeometryDecoder(val scale: Float, val mapCenter: IntPoint, val center: IntPoint) {
    fun decode(type: TextType, reader: ByteReader): MapTextObject = MapTextObject()
}
