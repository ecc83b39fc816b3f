/*
 * Holds a safety item's kind and its indexed position. It supplies defaults that subclasses may
 * override: size 1, data type 0, a box test on the single point, and an angle test on the index.
 */
package app.route.restriction

import app.download2.GeometryUtils.isAngleBetween
import app.download2.GeometryUtils.mbrContainsIntPoint
import app.geom.BoundingBox
import app.geom.IndexedIntPoint

open class SafetyBase internal constructor(@JvmField val kind: Int, @JvmField val pos: IndexedIntPoint) : Sized {
    override fun size(): Int {
        return 1
    }

    fun getKind(): Int {
        return kind
    }

    /** The kind of data this item carries: 3 for camera data, 5 for caution data, 0 otherwise. */
    open fun dataType(): Int = 0

    open fun containsPos(aMbr: BoundingBox): Boolean {
        return mbrContainsIntPoint(aMbr, pos.pos)
    }

    fun getPos2(): IndexedIntPoint {
        return pos
    }

    /**
     * pos.idx is used as an angle here.
     */
    open fun isAngleInRange(aMinAngle: Int, aMaxAngle: Int): Boolean {
        return isAngleBetween(pos.idx, aMinAngle, aMaxAngle)
    }
}
