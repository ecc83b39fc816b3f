/*
 * Exposes a PagerState's current page and offset through PagerScope, reading both live on every
 * access.
 */
package carowner.ui

import com.google.accompanist.pager.PagerScope

internal class PagerPageInfo(
    private val pagerState: PagerState
) : PagerScope {
    override val currentPage: Int get() = pagerState.currentPage
    override val currentPageOffset: Float get() = pagerState.currentPageOffset
}
