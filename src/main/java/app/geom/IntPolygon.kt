/*
 * Pairs a count with an IntPoint array and compares them by content.
 */
package app.geom

import java.util.Arrays

data class IntPolygon(var cnt: Int, var points: Array<IntPoint>) {
    override fun equals(other: Any?): Boolean {
        // A null or a different class returns false; arrays are then compared element by element
        // through IntPoint.equals.
        if (this.javaClass != other?.javaClass ) return false
        other as IntPolygon
        if (this.cnt != other.cnt) return false
        if (!Arrays.equals(this.points, other.points)) return false
        return true
    }

    override fun hashCode(): Int {
        val result = cnt * 31
        // Arrays.hashCode keeps content-equal polygons hashing alike.
        return result + Arrays.hashCode(points)
    }

    override fun toString(): String  {
        return  "IntPoly(cnt=$cnt, points=${Arrays.toString(points)})"
    }
}
