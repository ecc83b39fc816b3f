/*
 * Declares an empty SearchFilterType implementation that adds no members of its own.
 */
package app.electro.search

import search.ui.SearchFilterType

@Suppress("ktlint:standard:class-naming")
private class NoOpCallbacksQ : SearchFilterType
