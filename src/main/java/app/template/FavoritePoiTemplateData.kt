/*
 * Holds a nullable favorite destination list with loading and exception-message flags.
 */
package app.template

import app.navigation.model2.Destination2

data class FavoritePoiTemplateData(
    var favoritePoiList: List<Destination2>? = null,
    var isLoading: Boolean = false,
    var showExceptionMessage: Boolean = false,
)
