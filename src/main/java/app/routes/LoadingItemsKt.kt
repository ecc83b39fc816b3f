/*
 * Reports whether a route item list includes the loading placeholder.
 */
package app.routes

import app.routes.RouteTabState.RouteTabData.RouteItem

fun List<RouteItem>.isContainLoading() = any { it is RouteItem.LoadingItem }
