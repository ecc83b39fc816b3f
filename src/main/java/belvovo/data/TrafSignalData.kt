/*
 * Holds one signal group of an intersection, keyed by region, intersection, group and category.
 */
package belvovo.data

class TrafSignalData(
    val regionId: Int,
    val intersectionId: String,
    val signalGroup: Int,
    val signalCategory: String
) : CitsData() {

    var spats: MutableList<Triple<String, String, Int>>? = null

    init {
        // Region 3, intersection "A", group 2 and category "X" hash the string
        // "TrafSignal_3_A_2_X".
        hashKey = ("TrafSignal_$regionId" + "_" + intersectionId + "_" + signalGroup + "_" + signalCategory).hashCode().toLong()
    }

    override fun dataType(): DataType {
        return DataType.BelvoVoDataType_TrafSignal
    }

    override fun toString(): String {
        return "TrafSignalData($hashKey, $state) : pos(${pos.x}, ${pos.y})"
    }
}
