/*
 * Open base, extended by BuildingObject, holding float vertices and bounds that anyone can set,
 * and triangulations and short indices settable only within the module.
 */
package app.glrender

import app.geom.BoundingBox

@ExperimentalUnsignedTypes
open class PolygonObject : MapObject() {
    var vertices: FloatArray? = null
    var bounds: BoundingBox? = null

    internal var triangulations: Array<GlTriangulation>? = null
        internal set
    var indices: ShortArray? = null
        internal set

    fun getTriangulations() = triangulations

    /**
     * The arrays print as identity strings, not as their elements.
     */
    override fun toString() = "KNMapObjectPolygon(GLPoly:$vertices, mbr:$bounds, triangulations:$triangulations)"
}
