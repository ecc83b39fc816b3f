/*
 * Turns raw integer shape codes into named shape kinds and sorts each kind into a SymbolType layer
 * category. Callers first turn a code into a constant with fromId, then call getLayerType on it.
 * The codes start in steps of ten: lines from 0x0, polygons from 0xA, buildings from 0x14,
 * multi-polygons from 0x1E, building multi-polygons from 0x28, ground symbols from 0x32 and
 * parking areas from 0x3C.
 */
package map.layer

import map.symbol.SymbolType

/**
 * <pre>
 * # fromId 를 통해 생성을 권장
 * </pre>
 */
enum class ShapeType(val id: Int) {
    /**
     * Unknown is the fallback for fromId; its id of -1 matches no branch in getLayerType, so it
     * maps to SymbolType.UNKNOWN.
     */
    Unknown(-1),
    LineString(0x0),
    PrevLineString(0x1),
    CompressLineString(0x2),
    Polygon(0xA),
    PrevPolygon(0xB),
    CompressPolygon(0xC),
    CombinePolygon(0xD),
    CombinePrevPolygon(0xE),
    CombineCompressPolygon(0xF),
    BuildingPolygon(0x14),
    BuildingPrevPolygon(0x15),
    BuildingCompressPolygon(0x16),
    BuildingCombinePolygon(0x17),
    BuildingCombinePrevPolygon(0x18),
    BuildingCombineCompressPolygon(0x19),
    MultiPolygon(0x1E),
    MultiPrevPolygon(0x1F),
    MultiCompressPolygon(0x20),
    CombineMultiPolygon(0x21),
    CombineMultiPrevPolygon(0x22),
    CombineMultiCompressPolygon(0x23),
    BuildingMultiPolygon(0x28),
    BuildingMultiPrevPolygon(0x29),
    BuildingMultiCompressPolygon(0x2A),
    BuildingCombineMultiPolygon(0x2B),
    BuildingCombineMultiPrevPolygon(0x2C),
    BuildingCombineMultiCompressPolygon(0x2D),
    GroundSymbol(0x32),     // 지면 심볼
    GroundCenterOfSymbol(0x33),
    AnchorGroundSymbol(0x34),
    AnchorGroundCenterOfSymbol(0x35),
    ParkingAreaPolygon(0x3C),
    ParkingAreaBuildingPolygon(0x3D);

    /**
     * Sorts by numeric id, not by constant, so a new constant needs its id added here or it falls
     * to UNKNOWN.
     */
    fun getLayerType(): SymbolType {
        return when (this.id.toInt()) {
            0x0, 0x1, 0x2 -> SymbolType.LINE
            0xA, 0xB, 0xC, 0xD, 0xE, 0xF -> SymbolType.POLYGON
            0x14, 0x15, 0x16, 0x17, 0x18, 0x19 -> SymbolType.BUILDING
            // Multi-polygon codes share the POLYGON category with plain polygons:
            // CombineMultiPrevPolygon, id 0x22, returns POLYGON, just as Polygon does.
            0x1E, 0x1F, 0x20, 0x21, 0x22, 0x23 -> SymbolType.POLYGON
            // Building multi-polygons join single buildings under BUILDING.
            0x28, 0x29, 0x2A, 0x2B, 0x2C, 0x2D -> SymbolType.BUILDING
            0x32, 0x33, 0x34, 0x35 -> SymbolType.GROUND_SYMBOL
            0x3C, 0x3D -> SymbolType.PARKING_AREA
            else -> SymbolType.UNKNOWN
        }
    }

    companion object {
        /**
         * Ids with no entry, such as 0x3, 0x10 or negatives, return Unknown rather than throwing;
         * each case must match its constructor id above.
         */
        fun fromId(id: Int): ShapeType {
            return when (id) {
                0x0 -> LineString
                0x1 -> PrevLineString
                0x2 -> CompressLineString
                0xA -> Polygon
                0xB -> PrevPolygon
                0xC -> CompressPolygon
                0xD -> CombinePolygon
                0xE -> CombinePrevPolygon
                0xF -> CombineCompressPolygon
                0x14 -> BuildingPolygon
                0x15 -> BuildingPrevPolygon
                0x16 -> BuildingCompressPolygon
                0x17 -> BuildingCombinePolygon
                0x18 -> BuildingCombinePrevPolygon
                0x19 -> BuildingCombineCompressPolygon
                0x1E -> MultiPolygon
                0x1F -> MultiPrevPolygon
                0x20 -> MultiCompressPolygon
                0x21 -> CombineMultiPolygon
                0x22 -> CombineMultiPrevPolygon
                0x23 -> CombineMultiCompressPolygon
                0x28 -> BuildingMultiPolygon
                0x29 -> BuildingMultiPrevPolygon
                0x2A -> BuildingMultiCompressPolygon
                0x2B -> BuildingCombineMultiPolygon
                0x2C -> BuildingCombineMultiPrevPolygon
                0x2D -> BuildingCombineMultiCompressPolygon
                0x32 -> GroundSymbol
                0x33 -> GroundCenterOfSymbol
                0x34 -> AnchorGroundSymbol
                0x35 -> AnchorGroundCenterOfSymbol
                0x3C -> ParkingAreaPolygon
                0x3D -> ParkingAreaBuildingPolygon
                else -> Unknown
            }
        }
    }
}
