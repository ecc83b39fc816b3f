/*
 * Optional home and work entries, each pairing a station with a click callback and a checked flag.
 */
package app.bookmark

import app.electro.model.BookmarkEvbeLio

data class BookmarkHomeAndWork(
    val home: Item? = null,
    val work: Item? = null
) {
    data class Item(
        val station: BookmarkEvbeLio,
        val onClick: () -> Unit,
        val isChecked:Boolean = false
    )
}
