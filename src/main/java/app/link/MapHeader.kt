package app.link

import app.download2.ByteReader
import app.geom.BoundingBox
import app.geom.IntPoint

/**
 * Header of a map: its bounds, origin and cell size.
 */
class MapHeader
/**
 * Instantiates a new map header.
 *
 * @param aData input data to parse
 */ (aData: ByteArray) : ParserBase() {

    /** The bounds. */
    val bounds = BoundingBox(IntPoint(), IntPoint())

    /** The origin x.  */
    var originX = -1

    /** The origin y.  */
    var originY = -1

    /** The cell width.  */
    var cellWidth = -1

    /** The cell height.  */
    var cellHeight = -1

    /**
     * parse the map header.
     *
     * @param aData input data to parse
     */
    init {
        parseHeader(aData)
    }

    /** Reads the bounds, origin and cell size when the version is 1. */
    private fun parseHeader(aData: ByteArray) {
        val dataBuff = ByteReader(aData)
        val version:Int = dataBuff.readInt()
        val chunkSize:Int = dataBuff.readInt()
        if (version == 1) {
            this.bounds.min.x = dataBuff.readInt()
            this.bounds.min.y = dataBuff.readInt()
            this.bounds.max.x = dataBuff.readInt()
            this.bounds.max.y = dataBuff.readInt()
            this.originX = dataBuff.readInt()
            this.originY = dataBuff.readInt()
            this.cellWidth = dataBuff.readInt()
            this.cellHeight = dataBuff.readInt()
            val tileSize:Int = dataBuff.readInt()
        }
    }
}
