/*
 * Holds an index count with an array of optional short arrays, and builds equality, hashing and
 * text from both fields.
 */
package app.glrender

class GlIndexData(
    val indexCount: Int,
    val vertices: Array<ShortArray?>
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as GlIndexData

        if (indexCount != other.indexCount) return false
        // contentEquals compares the outer array slot by slot, but each inner ShortArray is
        // matched by reference, not by its values; contentHashCode follows the same rule.
        if (!vertices.contentEquals(other.vertices)) return false

        return true
    }

    override fun hashCode(): Int {
        var result = indexCount
        result = 31 * result + vertices.contentHashCode()
        return result
    }

    override fun toString() = "GLIdx(idxCnt=$indexCount, vtxArr=${vertices.contentToString()})"
}
