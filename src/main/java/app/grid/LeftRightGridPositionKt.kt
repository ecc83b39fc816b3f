/*
 * Maps an item's index in a two-column grid to a background position. A grid of at most two items
 * is a single row of LEFT and RIGHT, and larger grids use top, middle and bottom cells. The
 * placeholder list pads out the grid, and each position maps to a drawable.
 */
package app.grid

import app.resources6.DrawableResources

// 꽉찬 아이템 배열 기준으로 position 배경 설정
fun getLeftRightGridPosition(size: Int, index: Int): LeftRightGridPosition {
    // Computed before the size check but used only for sizes above 2; size 3 gives 1, so the last
    // row starts at index 2, which becomes BOTTOM_LEFT.
    val startLastLineIndex = (size / 2) + (if (size % 2 > 0) 1 else 0) - 1
    val isLastLine = index >= startLastLineIndex * 2

    // In a single row, any index from 2 up errors; size 0 with index 0 still returns LEFT.
    if (size <= 2) {
        return when (index) {
            0 -> LeftRightGridPosition.LEFT
            1 -> LeftRightGridPosition.RIGHT
            else -> error("index is not handled properly.")
        }
    } else {
        return when {
            index == 0 -> LeftRightGridPosition.TOP_LEFT
            index == 1 -> LeftRightGridPosition.TOP_RIGHT
            index % 2 == 0 && isLastLine -> LeftRightGridPosition.BOTTOM_LEFT
            index % 2 == 1 && isLastLine -> LeftRightGridPosition.BOTTOM_RIGHT
            index % 2 == 0 -> LeftRightGridPosition.MID_LEFT
            index % 2 == 1 -> LeftRightGridPosition.MID_RIGHT
            else -> error("index is not handled properly.")
        }
    }
}

/**
 * Size 0 yields an empty row of LEFT and RIGHT, size 1 adds RIGHT beside the lone item, and other
 * odd sizes add BOTTOM_RIGHT. Unlike the two-column version, size 1 gets no second row and size 2
 * gets no padding.
 */
fun getLeftRightGridPositionPlaceHolderItems(size: Int): List<LeftRightGridPosition> {
    val placeholders = mutableListOf<LeftRightGridPosition>()

    if (size == 0) {
        placeholders.add(LeftRightGridPosition.LEFT)
        placeholders.add(LeftRightGridPosition.RIGHT)
    } else if (size == 1) {
        placeholders.add(LeftRightGridPosition.RIGHT)
    } else if (size % 2 == 1) {
        placeholders.add(LeftRightGridPosition.BOTTOM_RIGHT)
    }

    return placeholders
}

fun LeftRightGridPosition.getViewBgRes() =
    when (this) {
        // LEFT and RIGHT have their own backgrounds; the other six map to the same top, middle and
        // bottom drawables as GridPosition.
        LeftRightGridPosition.LEFT -> DrawableResources.bg_grid_list_item_left
        LeftRightGridPosition.RIGHT -> DrawableResources.bg_grid_list_item_right
        LeftRightGridPosition.TOP_LEFT -> DrawableResources.bg_grid_list_item_top_left
        LeftRightGridPosition.TOP_RIGHT -> DrawableResources.bg_grid_list_item_top_right
        LeftRightGridPosition.MID_LEFT -> DrawableResources.bg_grid_list_item_mid_left
        LeftRightGridPosition.MID_RIGHT -> DrawableResources.bg_grid_list_item_mid_right
        LeftRightGridPosition.BOTTOM_LEFT -> DrawableResources.bg_grid_list_item_bottom_left
        LeftRightGridPosition.BOTTOM_RIGHT -> DrawableResources.bg_grid_list_item_bottom_right
    }
