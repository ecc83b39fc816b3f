package app.route.restriction

import app.geom.IndexedIntPoint

/**
 * A camera point with the speed limit it enforces (data type 3).
 */
class CameraSafetyData internal constructor(kind: Int, aPos: IndexedIntPoint, val speedLimit: Int) : SafetyBase(kind, aPos) {
    override fun dataType(): Int = 3
}
