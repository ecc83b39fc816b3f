package carowner.ui

import androidx.compose.foundation.MutatePriority
import androidx.compose.foundation.gestures.ScrollScope
import androidx.compose.foundation.gestures.ScrollableState
import androidx.compose.foundation.lazy.LazyListItemInfo
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.listSaver
import androidx.compose.runtime.setValue
import kotlin.math.max
import kotlin.math.min

/**
 * State of the car-owner pager (NaviHorizontalPager): the pages are the items of [lazyListState],
 * and [currentPage] follows the page that shows most within the viewport.
 */
@Stable
class PagerState(currentPage: Int = 0) : ScrollableState {

    internal val lazyListState = LazyListState(firstVisibleItemIndex = currentPage)

    /** Gap between pages in pixels, set by the pager from its itemSpacing. */
    internal var itemSpacing by mutableStateOf(0)

    private var _currentPage by mutableStateOf(currentPage)

    /** Returns the target page of a running snap fling, or null. */
    internal var flingAnimationTarget: (() -> Int?)? by mutableStateOf(null)

    val pageCount: Int
        get() = lazyListState.layoutInfo.totalItemsCount

    var currentPage: Int
        get() = _currentPage
        internal set(value) {
            if (value != _currentPage) _currentPage = value
        }

    /** The visible page whose shown part is the largest; null while nothing is laid out. */
    internal val mostVisiblePageLayoutInfo: LazyListItemInfo?
        get() {
            val layoutInfo = lazyListState.layoutInfo
            return layoutInfo.visibleItemsInfo.maxByOrNull {
                val start = max(it.offset, 0)
                val end = min(it.offset + it.size, layoutInfo.viewportEndOffset - layoutInfo.afterContentPadding)
                end - start
            }
        }

    private val currentPageLayoutInfo: LazyListItemInfo?
        get() = lazyListState.layoutInfo.visibleItemsInfo.lastOrNull { it.index == currentPage }

    /** How far the pager is scrolled from [currentPage], in pages (positive towards the next page). */
    val currentPageOffset: Float
        get() = currentPageLayoutInfo?.let {
            (-it.offset / (it.size + itemSpacing).toFloat()).coerceIn(-1f, 1f)
        } ?: 0f

    suspend fun scrollToPage(page: Int, pageOffset: Float = 0f) {
        val size = currentPageLayoutInfo?.size ?: 0
        lazyListState.scrollToItem(page, ((size + itemSpacing) * pageOffset).toInt())
        currentPage = page
    }

    suspend fun animateScrollToPage(page: Int, pageOffset: Float = 0f) {
        val size = currentPageLayoutInfo?.size ?: 0
        lazyListState.animateScrollToItem(page, ((size + itemSpacing) * pageOffset).toInt())
        currentPage = page
    }

    /** While a snap fling runs, its target is the page; otherwise the most visible one. */
    internal fun updateCurrentPageBasedOnLazyListState() {
        val page = flingAnimationTarget?.invoke() ?: mostVisiblePageLayoutInfo?.index ?: return
        currentPage = page
    }

    internal fun onScrollFinished() {
        mostVisiblePageLayoutInfo?.index?.let { currentPage = it }
    }

    override val isScrollInProgress: Boolean
        get() = lazyListState.isScrollInProgress

    override suspend fun scroll(scrollPriority: MutatePriority, block: suspend ScrollScope.() -> Unit) =
        lazyListState.scroll(scrollPriority, block)

    override fun dispatchRawDelta(delta: Float): Float = lazyListState.dispatchRawDelta(delta)

    override fun toString(): String = "PagerState(pageCount=$pageCount, currentPage=$currentPage, currentPageOffset=$currentPageOffset)"

    companion object {
        /** Saves the current page only. */
        val Saver: Saver<PagerState, *> = listSaver(
            save = { listOf(it.currentPage) },
            restore = { PagerState(it[0]) }
        )
    }
}
