/*
 * Maps an item's index in a two-column grid to a top, middle or bottom cell on the left or right.
 * It lists the positions of placeholder cells that fill out the last rows, and maps each position
 * to its background drawable.
 */
package app.grid

import app.resources6.DrawableResources

// 꽉찬 아이템 배열 기준으로 position 배경 설정
fun getGridPosition(size: Int, index: Int): GridPosition {
    // This is ceil(size/2) - 1, the last row's number; doubled, it is that row's first index. For
    // size 5 it is 2, so index 4 is BOTTOM_LEFT and index 3 is MID_RIGHT.
    val bottomLineStartIndex = (size / 2) + (if (size % 2 > 0) 1 else 0) - 1

    val isBottom = (index >= bottomLineStartIndex * 2)

    return when {
        // Indices 0 and 1 are checked first, so with size 1 or 2 they stay TOP even though they
        // are in the last row.
        index == 0 -> GridPosition.TOP_LEFT
        index == 1 -> GridPosition.TOP_RIGHT
        index % 2 == 0 && isBottom -> GridPosition.BOTTOM_LEFT
        index % 2 == 1 && isBottom -> GridPosition.BOTTOM_RIGHT
        index % 2 == 0 -> GridPosition.MID_LEFT
        // A negative odd index gives -1 here, matches no branch and reaches the error.
        index % 2 == 1 -> GridPosition.MID_RIGHT
        else -> error("index is not handled properly.")
    }
}

/**
 * Size 1 adds three cells to complete a 2x2 block, size 2 adds a bottom row of two, and any other
 * odd size adds one BOTTOM_RIGHT; 0 and other even sizes add none.
 */
fun getGridPositionPlaceHolderItems(contentSize: Int): List<GridPosition> {
    val placeholders = mutableListOf<GridPosition>()

    if (contentSize == 1) {
        placeholders.add(GridPosition.TOP_RIGHT)
        placeholders.add(GridPosition.BOTTOM_LEFT)
        placeholders.add(GridPosition.BOTTOM_RIGHT)
    } else if (contentSize == 2) {
        placeholders.add(GridPosition.BOTTOM_LEFT)
        placeholders.add(GridPosition.BOTTOM_RIGHT)
    } else if (contentSize % 2 == 1) {
        placeholders.add(GridPosition.BOTTOM_RIGHT)
    }

    return placeholders
}

fun GridPosition.getViewBgRes() =
    when (this) {
        GridPosition.TOP_LEFT -> DrawableResources.bg_grid_list_item_top_left
        GridPosition.TOP_RIGHT -> DrawableResources.bg_grid_list_item_top_right
        GridPosition.MID_LEFT -> DrawableResources.bg_grid_list_item_mid_left
        GridPosition.MID_RIGHT -> DrawableResources.bg_grid_list_item_mid_right
        GridPosition.BOTTOM_LEFT -> DrawableResources.bg_grid_list_item_bottom_left
        GridPosition.BOTTOM_RIGHT -> DrawableResources.bg_grid_list_item_bottom_right
    }
