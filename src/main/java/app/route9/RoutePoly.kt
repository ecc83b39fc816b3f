/*
 * Pairs a route polyline with its cumulative distance array and gives the array value-based
 * equality.
 */
package app.route9

import app.geom.IntPolygon

data class RoutePoly(
    val polyline: IntPolygon,        // 경로폴리곤
    val polylineDist: IntArray, // 누적 거리
) {
    /**
     * Arrays compare by identity by default, so contentEquals lets two copies with equal elements
     * count as equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as RoutePoly

        if (polyline != other.polyline) return false
        if (!polylineDist.contentEquals(other.polylineDist)) return false

        return true
    }

    /**
     * contentHashCode keeps hashing consistent with equals, so equal instances produce equal hash
     * codes.
     */
    override fun hashCode(): Int {
        var result = polyline.hashCode()
        result = 31 * result + polylineDist.contentHashCode()
        return result
    }

    override fun toString(): String {
        return "KNRoute_RoutePoly(polyline=$polyline, polylineDist=${polylineDist.contentToString()})"
    }
}
