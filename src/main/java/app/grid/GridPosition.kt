package app.grid

/**
 * 그리드의 위치 정보
 *
 * 그리드의 어떤 곳에 위치하여 해당 위치에 적합한 아이템 배경(R.drawable.bg_grid_list_item*) 설정을 위해 사용
 */
enum class GridPosition {
    /**
     * Two columns: LEFT values sit at even indices and RIGHT values at odd ones.
     */
    TOP_LEFT, TOP_RIGHT, MID_LEFT, MID_RIGHT,
    BOTTOM_LEFT, BOTTOM_RIGHT
}
