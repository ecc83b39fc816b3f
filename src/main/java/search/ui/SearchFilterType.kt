/*
 * Declares an empty interface used as a search filter's type.
 */
package search.ui

interface SearchFilterType {
}
