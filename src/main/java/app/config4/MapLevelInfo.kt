/*
 * Immutable description of one map level: its ids, mesh cell size, grid counts and a scale range.
 * It adds value equality, hashing and a readable string.
 */
package app.config4

class MapLevelInfo(
    val levelId: Int,
    val logicalLevelId: Int,
    val meshWidth: Int,
    val meshHeight: Int,
    val meshXCount: Int,
    val meshYCount: Int,
    val minScale: Float,
    val maxScale: Float
) {
    val expandedMinScale: Float

    val reducedMaxScale: Float

    /**
     * Raises the min by 15% and lowers the max by 15%. For example, minScale 2.0 and maxScale 10.0
     * give 2.3 and 8.5, so for positive scales the range narrows from both ends.
     */
    init {
        expandedMinScale = minScale * 1.15F
        reducedMaxScale = maxScale * 0.85F
    }

    /**
     * Both secondary constructors produce an all-zero level; the Int argument is ignored.
     */
    constructor() : this(0)

    constructor(i: Int) : this(0, 0, 0, 0, 0, 0, 0.0f, 0.0f) {
    }

    override fun equals(other: Any?): Boolean {
        if (other === this) {
            return true
        }
        if (other !is MapLevelInfo) {
            return false
        }
        var other2 = other
        if (this.levelId != other2.levelId) {
            return false
        }
        if (this.logicalLevelId != other2.logicalLevelId) {
            return false
        }
        if (this.meshWidth != other2.meshWidth) {
            return false
        }
        if (this.meshHeight != other2.meshHeight) {
            return false
        }
        if (this.meshXCount != other2.meshXCount) {
            return false
        }
        if (this.meshYCount != other2.meshYCount) {
            return false
        }
        // Float.compare treats NaN as equal to NaN and tells 0.0f from -0.0f, unlike ==. This
        // keeps equals consistent with Float.hashCode.
        if (java.lang.Float.compare(this.minScale, other2.minScale) != 0) {
            return false
        }
        return if (java.lang.Float.compare(this.maxScale, other2.maxScale) == 0) {
            true
        } else false
    }

    /**
     * Folds the same eight fields that equals checks, in the same order, with a factor of 31.
     * Equal levels therefore always hash alike.
     */
    override fun hashCode(): Int {
        var result: Int = this.levelId

        result = this.logicalLevelId + result * 31

        result = this.meshWidth + result * 31

        result = this.meshHeight + result * 31

        result = this.meshXCount + result * 31

        result = this.meshYCount + result * 31

        result = (this.minScale.hashCode() + result * 31) * 31

        return result + this.maxScale.hashCode()
    }

    override fun toString(): String {
        return "KNMapLevelInfo(levelId=" + this.levelId.toString() + ", logicalLevelId=" + this.logicalLevelId.toString() + ", meshWidth=" + this.meshWidth.toString() + ", meshHeight=" + this.meshHeight.toString() + ", meshXCnt=" + this.meshXCount.toString() + ", meshYCnt=" + this.meshYCount.toString() + ", minScale=" + this.minScale.toString() + ", maxScale=" + this.maxScale.toString() + ")"
    }
}
