/*
 * Caution alert point that reports the Caution type and keeps a mutable limit taken from its
 * constructor.
 */
package app.safety2

import app.location4.Location2

class CautionSafety(location: Location2, code: SafetyCode, aLimit: Int) : Safety(location, code) {
    override fun safetyType(): SafetyType {
        return SafetyType.KNSafetyType_Caution
    }

    var limit: Int = aLimit

    override fun toString(): String {
        return "Caution(${code}) : pos(${location.pos.x}, ${location.pos.y})"
    }
}
