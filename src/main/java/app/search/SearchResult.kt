package app.search

/**
 * The search result a search screen hands back, under the name the electro search screens use.
 */
typealias SearchResult = SearchResult2
