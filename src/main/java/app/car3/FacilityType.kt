/*
 * Maps facility kinds to integer codes, with -1 for unknown and 100 for parking lots.
 */
package app.car3

enum class FacilityType(val value: Int) {
    KNFacilityType_Unknown(-1),
    KNFacilityType_Road(0),
    KNFacilityType_Bridge(1),
    KNFacilityType_Tunnel(2),
    KNFacilityType_OverPath(3),
    KNFacilityType_UnderPath(4),
    KNFacilityType_ParkingLot(100);
}
