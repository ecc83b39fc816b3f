package app.route.restriction

import app.geom.IndexedIntPoint

/**
 * A caution point with the limit it announces, such as a height or weight limit (data type 5).
 */
class CautionSafetyData internal constructor(kind: Int, aPos: IndexedIntPoint, val limit: Int) : SafetyBase(kind, aPos) {
    override fun dataType(): Int = 5
}
