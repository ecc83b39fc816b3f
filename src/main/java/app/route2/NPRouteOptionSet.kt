package app.route2

/** 경로 옵션 목록과 사용자 설정 여부. */
data class RouteOptionSet(
    val optionList: List<RouteOption2>,
    val isUserSetting: Boolean
)
