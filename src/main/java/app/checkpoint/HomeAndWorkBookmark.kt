/*
 * Holds optional home and work bookmarks with navigation callbacks that default to doing nothing.
 */
package app.checkpoint

import app.electro.model.BookmarkEvbeLio

data class HomeAndWorkBookmark(
    val home: BookmarkEvbeLio? = null,
    val work: BookmarkEvbeLio? = null,
    val moveToHomeWorkRegister: (PageType) -> Unit = { _ -> },
    val moveToStationDetail: (Int) -> Unit = { _ -> },
)
