package search.ui

/**
 * Sealed: implementers must share this module and package, allowing exhaustive when checks.
 */
sealed interface SearchFilterType {
}
