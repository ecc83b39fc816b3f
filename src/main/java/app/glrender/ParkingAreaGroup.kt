/*
 * Groups parking areas under one integer type that starts as the unknown parking-lot type's id.
 * The group keeps the area list it is given. Each ParkingArea stores raw byte arrays and strings
 * only through setters and exposes some of them to drawing code through read-only properties under
 * other names.
 */
package app.glrender

import app.route.model2.ParkingLotAreaType

@ExperimentalUnsignedTypes
class ParkingAreaGroup : MapObject() {
    /**
     * A plain Int, so setType accepts any value, not only ParkingLotAreaType ids.
     */
    private var type: Int = ParkingLotAreaType.UNKNOWN.id

    fun setType(type: Int) {
        this.type = type
    }

    fun getType(): Int = type

    override fun toString() = "KNMapLayerObjectParkingAreaGroup()"
    private var areas: List<ParkingArea>? = null

    /** The areas, under the name the layer drawing reads. */
    val parts: List<ParkingArea>? get() = areas

    /**
     * Stores the caller's list itself, not a copy, so later changes to that list show through
     * parts; null clears it.
     */
    fun setAreas(vPointer: ArrayList<ParkingArea>?) {
        this.areas = vPointer
    }

    /**
     * Each field changes only through its setter; a field never set keeps its initial value, null
     * for the byte arrays.
     */
    class ParkingArea {
        private var outline: ByteArray? = null
        private var holes: ByteArray? = null
        private var labelData: ByteArray? = null
        private var iconData: ByteArray? = null
        private var name = ""
        private var id = ""
        private var category = ""
        private var description = ""

        // The drawing's names for the mesh arrays and their buffer keys, as MeshLayerFactory fills
        // them: outline vertices, plane (triangle) indices in labelData, line indices in iconData.
        val vertices: ByteArray? get() = outline
        /**
         * Each key just returns one of the area's strings, so two areas with the same name yield
         * the same vertexKey.
         */
        val vertexKey: String get() = name
        val triangleIndices: ByteArray? get() = labelData
        val triangleKey: String get() = category
        val lineIndices: ByteArray? get() = iconData
        val lineKey: String get() = description

        fun setDescription(description: String) {
            this.description = description
        }

        fun setId(id: String) {
            this.id = id
        }

        fun setCategory(category: String) {
            this.category = category
        }

        fun setName(name: String) {
            this.name = name
        }

        fun setIconData(iconData: ByteArray?) {
            this.iconData = iconData
        }

        fun setHoles(holes: ByteArray?) {
            this.holes = holes
        }

        fun setLabelData(labelData: ByteArray?) {
            this.labelData = labelData
        }

        fun setOutline(outline: ByteArray?) {
            this.outline = outline
        }
    }
}
