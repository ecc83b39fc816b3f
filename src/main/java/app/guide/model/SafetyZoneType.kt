/*
 * Protected zone kinds starting at 1, so each ordinal is the value minus one.
 */
package app.guide.model

enum class SafetyZoneType(val value: Int) {
    SafetyZoneTypeSchoolZone(1),
    SafetyZoneTypeSilverZone(2),
    SafetyZoneTypeHandicappedZone(3)
}
