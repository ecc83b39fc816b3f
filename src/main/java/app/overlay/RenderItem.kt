/*
 * Holds overlay geometry as arrays of indices, positions and colors, with optional normals and
 * texture coordinates, plus internal id, priority, visibility and vertex key fields. Items sort by
 * priority. The companion parses hex color strings into float channels from 0 to 1.
 */
package app.overlay

import app.common4.OverlayItem
import app.geom.FloatPoint

open class RenderItem : OverlayItem, Comparable<OverlayItem> {
    internal var innerId: Int = 0

    internal var innerPriority: Int = 0

    internal var innerIsVisible: Boolean = true

    internal var innerVtxKey: Int = -1

    internal var innerLineLengthVtxKey: Int = -1

    var indices: IntArray = IntArray(1)
    var positions: FloatArray = FloatArray(1)
    var colors: FloatArray = FloatArray(1)
    var normals: FloatArray? = null
    var texCoords: FloatArray? = null

    internal var immutable: Boolean = false
    val maxVertexCount: Int = 400000

    val items: ArrayList<FloatPoint> = ArrayList()
    protected val compareByXKey = Comparator { p0: FloatPoint, p1: FloatPoint -> compareByXKey(p0, p1) }
    protected val compareByX = Comparator { p0: FloatPoint, p1: FloatPoint -> compareByX(p0, p1) }
    protected val compareByYKey = Comparator { p0: FloatPoint, p1: FloatPoint -> p0.y.compareTo(p1.y) }

    companion object {
        private fun compareByXKey(p0: FloatPoint, p1: FloatPoint): Int = p0.x.compareTo(p1.x)
        private fun compareByX(p0: FloatPoint, p1: FloatPoint): Int = p0.x.compareTo(p1.x)

        fun parseHexColor(code: String): FloatArray? {
            var code = code
            if (code.contains("#")) {
                code = code.replace("#", "")
            }
            if (code.length < 2) { // invalid input
                return null
            }

            // Only codes of even length longer than six are read with a leading alpha pair; for
            // example, eight characters give four floats.
            val colorAlphaHex: String = if (code.length > 6 && code.length % 2 == 0) {
                code.substring(0, 2)
            } else {
                "0"
            }
            val colorsCount = if (colorAlphaHex.equals("0", ignoreCase = true)) 3 else 4 // alpha channel
            val colors = FloatArray(colorsCount)

            // Example: "#FF8000" becomes "FF8000", which has length 6 and no alpha, so three
            // floats. channelsEnd is (6-2)/2*2 = 4, so i takes 0, 2 and 4, giving 1.0, about
            // 0.502, and 0.0.
            val channelsEnd = (code.length - 2) / 2 * 2
            var k = 0
            var i = 0
            while (i <= channelsEnd) {
                colors[k++] = ("" + code[i] + code[i + 1]).toInt(16) / 255f
                i = i + 2
            }

            return colors
        }
    }

    /**
     * Precondition: other must be a RenderItem, because the cast throws otherwise. The ordering
     * uses innerPriority alone.
     */
    override fun compareTo(other: OverlayItem): Int {
        val otherPriority = (other as RenderItem).innerPriority
        return if (innerPriority == otherPriority) 0 else if (innerPriority < otherPriority) -1 else 1
    }
}
