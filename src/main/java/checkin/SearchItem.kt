/*
 * One entry in a search list: its kind and, optionally, a destination.
 */
package checkin

import app.navigation.model2.Destination2

data class SearchItem(
    val searchType: SearchType,
    val destination: Destination2? = null
)
