package app.template

enum class RouteMode {
    /** 경로 */ ROUTE,
    /** 주변 */ AROUND
}
