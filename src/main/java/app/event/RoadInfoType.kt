/*
 * Tags road info as either a road or a facility, with the codes 0 and 1.
 */
package app.event

enum class RoadInfoType(var value: Int) {
    KNRoadInfoType_Road(0),
    KNRoadInfoType_Facility(1),
}
