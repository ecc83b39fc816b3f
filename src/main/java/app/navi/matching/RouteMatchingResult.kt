/*
 * Enumerates four matching outcomes, each carrying a fixed integer code from 0 to 3.
 */
package app.navi.matching

enum class RouteMatchingResult(val value: Int) {
    KNRouteContainerMatchingResult_MatchingUnChanged(0),
    KNRouteContainerMatchingResult_MatchingChanged(1),
    KNRouteContainerMatchingResult_RouteChanged(2),
    KNRouteContainerMatchingResult_RouteSelected(3)
}
