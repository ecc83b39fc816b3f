/*
 * Holds one lane's turn, pocket, bus, overpass and highlight types, plus suggest, dot and color
 * values.
 */
package app.navigation.model

data class LaneInfo(
    val turnType: Byte,
    val pocketType: PocketType,
    val busType: LaneBusType,
    val facilityType: OverpassType,
    val highlightType: TurnType,
    val suggest: Boolean,
    val dot: Boolean,
    val colorType: Byte
)
