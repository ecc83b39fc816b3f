package drive.view.rg

/**
 * The shape of the first guidance panel: COLLAPSE has square corners; the _3 shapes round three
 * corners and the _4 shapes all four. COMPACT is the compact screen's size, EXPAND the expanded one.
 */
enum class Rg1ShapeType {
    COLLAPSE,
    COMPACT_ROUND_POINT_3,
    COMPACT_ROUND_POINT_4,
    EXPAND_ROUND_POINT_3,
    EXPAND_ROUND_POINT_4,
}
