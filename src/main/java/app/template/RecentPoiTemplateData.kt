/*
 * Mutable state for a recent-POI list; unlike the search data classes, isLoading starts false.
 */
package app.template

import app.navigation.model2.Destination2

data class RecentPoiTemplateData(
    var recentPoiList: List<Destination2>? = null,
    var isLoading: Boolean = false,
    var showExceptionMessage: Boolean = false
)
