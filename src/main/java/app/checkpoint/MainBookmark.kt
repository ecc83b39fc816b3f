/*
 * Holds a bookmark list with edit and station-detail navigation callbacks, each defaulting to
 * empty or no-op.
 */
package app.checkpoint

import app.electro.model.BookmarkEvbeLio

data class MainBookmark(
    val bookmarks: List<BookmarkEvbeLio> = emptyList(),
    val moveToBookmarkEdit: () -> Unit = { },
    val moveToStationDetail: (Int) -> Unit = { },
)
