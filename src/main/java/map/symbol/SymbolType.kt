/*
 * Maps integer symbol ids from map data to symbol kinds. fromId turns every id outside 0 through
 * 4, including -1, into UNKNOWN.
 */
package map.symbol

enum class SymbolType(val id: Int) {
    UNKNOWN(-1),
    GROUND_SYMBOL(0),
    LINE(1),
    POLYGON(2),
    BUILDING(3),
    PARKING_AREA(4),
    ;

    companion object {
        fun fromId(id: Int): SymbolType {
            return when (id) {
                GROUND_SYMBOL.id -> GROUND_SYMBOL
                LINE.id -> LINE
                POLYGON.id -> POLYGON
                BUILDING.id -> BUILDING
                PARKING_AREA.id -> PARKING_AREA
                else -> UNKNOWN
            }
        }
    }
}
