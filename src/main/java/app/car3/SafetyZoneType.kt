/*
 * Maps school, silver and handicapped safety zones to integer codes 1 to 3.
 */
package app.car3

enum class SafetyZoneType(val value: Int) {
    KNSafetyZoneType_SchoolZone(1), KNSafetyZoneType_SilverZone(2), KNSafetyZoneType_HandicappedZone(
        3
    )
}
