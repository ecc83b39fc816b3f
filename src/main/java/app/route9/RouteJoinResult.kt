/*
 * Three route-join outcomes, each with an integer code from 0 to 2.
 */
package app.route9

enum class RouteJoinResult(val value: Int) {
    KNRouteJoinResult_NewRoute(0),
    KNRouteJoinResult_SameRoute(1),
    KNRouteJoinResult_CantFindJoinPos(2)
}
