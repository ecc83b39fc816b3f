/*
 * Holds a map's level table decoded from a binary block: overall bounds, a scale, a level count
 * and one MapLevelInfo per level, with an id-keyed lookup rebuilt whenever levels are set. The
 * layout is a version int that must be 1, then four ints giving the min x, min y, max x and max y
 * corners, an int scale, a short count, and count records of six ints and two floats.
 */
package app.config4

import app.download2.ByteReader
import app.geom.BoundingBox
import app.geom.IntPoint

class MapLevelData {
    var levels: BoundingBox
        internal set

    var origin: IntPoint?
        private set

    var scale: Float
        internal set

    var levels2: Array<MapLevelInfo>
        private set
    private var levelsById: HashMap<Int, MapLevelInfo>
    var levelCount: Short
        internal set

    init {
        this.levels = BoundingBox(IntPoint(), IntPoint())
        this.origin = null
        this.scale = 0.0f
        this.levels2 = arrayOf()
        this.levelsById = HashMap()
        this.levelCount = 0
    }

    fun hasBounds(): Boolean {
        return !this.levels.max.isZeroPoint()
    }

    fun hasLevels(): Boolean {
        return !this.levels2.isEmpty()
    }

    fun setLevels(value: Array<MapLevelInfo>) {
        this.levels2 = value
        // An empty array replaces levels2 but leaves the previous levelsById map in place. When
        // ids repeat, the later record wins in the map.
        if (value.size != 0) {
            val tempMap = LinkedHashMap<Int, MapLevelInfo>()

            for (info in this.levels2) {
                tempMap[info.levelId] = info
            }

            this.levelsById = tempMap
        }
    }

    /**
     * Returns true only when the version is 1 and at least one level was read. On a false result
     * the fields already read stay updated; for example, version 1 with a count of 0 sets bounds,
     * scale and levelCount but returns false.
     */
    fun parse(aData: ByteArray): Boolean {
        val r = ByteReader(aData)

        if (r.readInt() == 1) {
            this.levels = BoundingBox(IntPoint(r.readInt(), r.readInt()), IntPoint(r.readInt(), r.readInt()))

            // the scale is stored as an integer value
            this.scale = r.readInt().toFloat()
            // A negative short fails the count check below exactly as zero does.
            this.levelCount = r.readShort()


            val count: Int = this.levelCount.toInt()
            if (count > 0) {
                // Array's init lambda runs in index order, so the records are consumed from the
                // reader one after another.
                this.setLevels(Array<MapLevelInfo>(count) {
                    MapLevelInfo(
                        r.readInt(),
                        r.readInt(),
                        r.readInt(),
                        r.readInt(),
                        r.readInt(),
                        r.readInt(),
                        r.readFloat(),
                        r.readFloat()
                    )
                })

                return true
            }
        }

        return false
    }
}
