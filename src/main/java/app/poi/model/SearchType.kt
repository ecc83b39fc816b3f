/*
 * Search scope with an integer code: Around is 0 and Route is 1.
 */
package app.poi.model

enum class SearchType(val value: Int) {
    Around(0),
    Route(1);
}
