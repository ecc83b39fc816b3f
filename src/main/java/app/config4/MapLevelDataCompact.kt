/*
 * Decodes the same level-table layout as MapLevelData without the scale field: a version int of 1,
 * four corner ints, a short count, then count records of six ints and two floats. Each record
 * becomes a MapLevelInfo, and an id-keyed lookup is rebuilt whenever levels are set.
 */
package app.config4

import app.download2.ByteReader
import app.geom.BoundingBox
import app.geom.IntPoint

class MapLevelDataCompact {
    var bounds: BoundingBox
        internal set
    var levels : Array<MapLevelInfo>
        private set
    private var levelsById : HashMap<Int, MapLevelInfo>

    init {
        this.bounds = BoundingBox(IntPoint(), IntPoint())
        this.levels = arrayOf()
        this.levelsById = HashMap()
    }

    /**
     * Requires both a max corner that is not the zero point and at least one level.
     */
    fun isValid() : Boolean {
        return !this.bounds.max.isZeroPoint() && !this.levels.isEmpty()
    }

    fun setLevels(value : Array<MapLevelInfo>) {
        this.levels = value
        if (value.isNotEmpty()) {
            val tempMap = LinkedHashMap<Int, MapLevelInfo>()

            for (info in this.levels) {
                tempMap.put(info.levelId, info)
            }
            this.levelsById = tempMap
        }
    }


    /**
     * Returns false on any version other than 1 or on a count of zero or less. When the version is
     * 1 but the count fails, bounds have already been replaced.
     */
    fun parse(aData : ByteArray) : Boolean {
        val r = ByteReader(aData)

        if (r.readInt() == 1) {
            this.bounds = BoundingBox(IntPoint(r.readInt(), r.readInt()), IntPoint(r.readInt(), r.readInt()))

            val count : Int = r.readShort().toInt()
            if (count > 0) {
                this.setLevels(Array<MapLevelInfo>(count) { index
                    -> MapLevelInfo(r.readInt(), r.readInt(), r.readInt(), r.readInt(), r.readInt(), r.readInt(), r.readFloat(), r.readFloat())
                })
                return true
            }
        }
        return false
    }
}
