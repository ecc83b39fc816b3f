/*
 * Adapts a lazy-list item's index, offset and size to the snapper's item-info type, reading each
 * from the wrapped item on every access.
 */
package ui.snapper

import androidx.compose.foundation.lazy.LazyListItemInfo
import dev.chrisbanes.snapper.SnapperLayoutItemInfo

internal class LazyListItemWrapper(private val lazyListItem: LazyListItemInfo) : SnapperLayoutItemInfo() {
    override val index: Int
        get() = lazyListItem.index

    override val offset: Int
        get() = lazyListItem.offset

    override val size: Int
        get() = lazyListItem.size
}
