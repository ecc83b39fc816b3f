/*
 * Value type for a parking level id with a scale range. equals checks the id first and then both
 * scales through Float.compare, so NaN equals NaN and 0.0f differs from -0.0f. hashCode folds the
 * same three fields by 31, so equal instances hash alike.
 */
package app.config4

class ParkingLogicalLevel(
    val minScale: Float,
    val maxScale: Float,
    val levelId: Int
) {

    override fun equals(other: Any?): Boolean {
        if (other === this) {
            return true
        }
        if (other !is ParkingLogicalLevel) {
            return false
        }
        val otherLevel = other as ParkingLogicalLevel
        if (this.levelId != otherLevel.levelId) {
            return false
        }
        if (java.lang.Float.compare(this.minScale, otherLevel.minScale) != 0) {
            return false
        }
        return if (java.lang.Float.compare(
                this.maxScale,
                otherLevel.maxScale
            ) == 0
        ) true else false
    }

    override fun hashCode(): Int {
        var result: Int = this.levelId

        result = (this.minScale.hashCode() + result * 31) * 31

        return result + this.maxScale.hashCode()
    }

    override fun toString(): String {
        return "KNParkingLogicalLevel(id=" + this.levelId + ", minScale=" + this.minScale + ", maxScale=" + this.maxScale + ")"
    }
}
