/*
 * Pairs a safety zone type with its integer section, which only this module can reassign.
 */
package app.route9

import app.car3.SafetyZoneType
import app.geom.IntSection

class SafetyZoneSection(safetyZoneType: SafetyZoneType, aSection: IntSection) {
    val safetyZoneType: SafetyZoneType
    var section: IntSection
        internal set
    init {
        this.safetyZoneType = safetyZoneType
        section = aSection
    }
}
