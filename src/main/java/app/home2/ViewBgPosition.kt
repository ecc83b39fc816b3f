/*
 * Background positions: the nine cells of a three-by-three grid, three corner pairs, and ALL.
 */
package app.home2

enum class ViewBgPosition {
    TOP_LEFT,
    TOP_MID,
    TOP_RIGHT,
    MID_LEFT,
    MID_MID,
    MID_RIGHT,
    BOTTOM_LEFT,
    BOTTOM_MID,
    BOTTOM_RIGHT,
    TOP_LEFT_BOTTOM_LEFT,
    TOP_RIGHT_BOTTOM_RIGHT,
    BOTTOM_LEFT_BOTTOM_RIGHT,
    ALL
}
