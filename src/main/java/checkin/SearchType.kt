/*
 * Lists the three kinds of entry a SearchItem can carry.
 */
package checkin

enum class SearchType { FAVORITE_DESTINATION, SUGGEST_SEARCH, SEARCH }
