package app.grid

/**
 * Grid cell positions, with plain LEFT and RIGHT used when the grid is a single row.
 */
enum class LeftRightGridPosition {
    LEFT, RIGHT,
    TOP_LEFT, TOP_RIGHT, MID_LEFT, MID_RIGHT,
    BOTTOM_LEFT, BOTTOM_RIGHT
}
