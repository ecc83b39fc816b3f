/*
 * Holds a polygon's data plus a height byte and separate top and side index data.
 */
package app.glrender

@ExperimentalUnsignedTypes
class BuildingObject : PolygonObject() {
    var height: Byte = 0
        set(value) {
            field = value
        }
    var topIndices: GlIndexData? = null
    var sideIndices: GlIndexData? = null

    /**
     * Height is printed through toUByte, so a stored -1 shows as 255.
     */
    override fun toString() = "KNMapLayerObjectBuilding(height=${height.toUByte()}, triangulations:${getTriangulations()})"
}
