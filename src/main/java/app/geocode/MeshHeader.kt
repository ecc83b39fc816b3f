/*
 * Decodes a binary mesh header by reading consecutive ints through ByteReader. parse fills the
 * coverage box, the cell size, the column count and the scale only when the leading version is 1,
 * and then returns true. For any other version it leaves the fields untouched and returns false.
 */
package app.geocode

import app.download2.ByteReader
import app.geom.BoundingBox
import app.geom.IntPoint

class MeshHeader {
    /**
     * Reading this before a successful parse throws, because the property is lateinit.
     */
    lateinit var geocodeCoverage: BoundingBox

    var cellWidth: Int = 0
        private set
    var cellHeight: Int = 0
        private set

    var columns: Int = 0
        private set

    var scale: Float = 0.0f
        private set

    fun parse(aData: ByteArray): Boolean {
        var res = false
        val version: Int

        val r = ByteReader(aData)

        version = r.readInt()

        if (version == 1) { // parse first version format

            geocodeCoverage = BoundingBox(
                IntPoint(r.readInt(), r.readInt()),
                IntPoint(r.readInt(), r.readInt()))
            cellWidth = r.readInt()
            cellHeight = r.readInt()

            // This int is read only to move the reader forward, so that columns takes the int
            // after it.
            r.readInt().apply {
                // this value is skipped
            }.also {
                columns = r.readInt()
            }

            scale = r.readInt().toFloat()

            res = true
        }

        return res
    }
}
