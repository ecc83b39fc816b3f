/*
 * Maps a bookmarked station to a BookmarkItem and uses an empty string when the address is null.
 */
package app.mapping4

import app.bookmark.BookmarkItem
import app.electro.model.BookmarkEvbeLio

fun BookmarkEvbeLio.toBookmarkItem(onClick: (Int) -> Unit) = BookmarkItem(
    id,
    station.id,
    name,
    station.address.orEmpty(),
    false,
    onClick
)
