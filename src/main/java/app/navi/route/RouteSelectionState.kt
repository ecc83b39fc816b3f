package app.navi.route

/**
 * Declaration order fixes each value's ordinal.
 */
enum class RouteSelectionState {
    NoneTouchRouteSelected,     /// 터치로 경로 선택후 선택된 경로를 리스트에서 재터치 한 상태
    TouchRouteSelected,         /// 터치로 경로 선택한 상태
    FullRouteSelected           /// 리스트 커버로 경로를 선택한 상태
}
