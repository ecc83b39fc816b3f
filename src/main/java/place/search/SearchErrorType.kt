/*
 * Enumerates three error kinds that a place search can report.
 */
package place.search

enum class SearchErrorType {
    GPS_FAIL,
    UNKNOWN,
    SEARCH_OVERSEAS,
}
