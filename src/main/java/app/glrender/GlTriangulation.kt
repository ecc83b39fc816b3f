/*
 * Holds a mode number, which can be reassigned, and a short index array; equality and hashing
 * combine the mode with the array's values.
 */
package app.glrender

class GlTriangulation(
    var mode: Int,
    val indices: ShortArray
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as GlTriangulation

        if (mode != other.mode) return false
        // ShortArray.contentEquals compares values, so two separate arrays holding the same
        // indices count as equal.
        if (!indices.contentEquals(other.indices)) return false

        return true
    }

    override fun hashCode(): Int {
        var result = mode
        result = 31 * result + indices.contentHashCode()
        return result
    }

    override fun toString() = "GLTriangulation(mode=$mode, idxArr=${indices.contentToString()})"
}
