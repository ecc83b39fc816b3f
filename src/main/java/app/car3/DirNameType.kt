/*
 * Maps the kinds of name a direction label can carry to codes 0 to 5.
 */
package app.car3

enum class DirNameType(val value: Int) {
    KNDirNameType_DirName(0), KNDirNameType_RoadName(1), KNDirNameType_NodeName(2), KNDirNameType_FacilityName(
        3
    ),
    KNDirNameType_RGTypeName(4), KNDirNameType_GoalName(5)
}
