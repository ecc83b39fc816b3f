/*
 * Holds a route option name, route list and last selected index.
 */
package app.template

import app.navigation.model2.FullRouteInfo

data class NaviFullRouteTemplateData(
    var routeOptionName: String? = null,
    var routeList: List<FullRouteInfo>? = null,
    var lastSelectedIndex: Int = 0,
)
