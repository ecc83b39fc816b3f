/*
 * Route display failure kinds with Int codes 0 and 1.
 */
package app.status2

enum class RouteDisplayFailType(val value:Int) {
    KNRouteDisplayFailType_PolyLine(0),
    KNRouteDisplayFailType_CarPoint(1)
}
