package geometry

/** Kind of geometry a parking layout holds: drawn as lines, as polygons, or as a parking area. */
enum class MetaType {
    LINE,
    POLYGON,
    PARKING_AREA
}
