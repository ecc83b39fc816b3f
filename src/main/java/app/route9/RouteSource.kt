/*
 * Two route sources, mapped to integer codes 0 and 1.
 */
package app.route9

enum class RouteSource(val value: Int) {
    KNRouteSource_Network(0),
    KNRouteSource_Indoor(1)
}
