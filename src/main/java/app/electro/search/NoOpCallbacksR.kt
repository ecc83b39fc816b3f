/*
 * Declares an empty SearchFilterType implementation with no members of its own.
 */
package app.electro.search

import search.ui.SearchFilterType

@Suppress("ktlint:standard:class-naming")
private class NoOpCallbacksR : SearchFilterType
