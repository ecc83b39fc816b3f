/*
 * Shows pages in a horizontal, scrollable row built on a LazyRow, with a PagerState as the shared
 * source of position. NaviHorizontalPager only forwards its arguments to the private Pager with
 * vertical set to false. Pager links the state to the composition through keyed effects: it
 * supplies the fling target, clamps the current page, reports when scrolling ends, follows the
 * most visible page and keeps item spacing in pixels. Each page box gets a nested scroll
 * connection that consumes motion only along the paging axis. When the orientation changes, a page
 * left partly scrolled snaps back to its start.
 */
package carowner.ui

import android.content.res.Configuration
import androidx.compose.foundation.gestures.FlingBehavior
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.calculateEndPadding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.Velocity
import androidx.compose.ui.unit.dp
import dev.chrisbanes.snapper.ExperimentalSnapperApi
import dev.chrisbanes.snapper.SnapperFlingBehavior
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.filter
import com.google.accompanist.pager.PagerScope
import kotlin.math.min

/**
 * The default fling behavior gets the end padding as its maximum fling distance, measured as if
 * left to right whatever the real layout direction is.
 */
@Composable
fun NaviHorizontalPager(
    pageCount: Int,
    modifier: Modifier = Modifier,
    state: PagerState = rememberNaviPagerState(),
    reverseLayout: Boolean = false,
    itemSpacing: Dp = 0.dp,
    contentPadding: PaddingValues = PaddingValues(0.dp),
    verticalAlignment: Alignment.Vertical = Alignment.CenterVertically,
    horizontalArrangement: Arrangement.Horizontal? = null,
    flingBehavior: FlingBehavior = PagerDefaults.flingBehavior(
        state = state,
        maximumFlingDistance = contentPadding.calculateEndPadding(LayoutDirection.Ltr)
    ),
    key: ((index: Int) -> Any)? = null,
    userScrollEnabled: Boolean = true,
    content: @Composable PagerScope.(page: Int) -> Unit
) {
    Pager(
        pageCount = pageCount,
        modifier = modifier,
        state = state,
        reverseLayout = reverseLayout,
        itemSpacing = itemSpacing,
        vertical = false,
        flingBehavior = flingBehavior,
        key = key,
        contentPadding = contentPadding,
        userScrollEnabled = userScrollEnabled,
        verticalAlignment = verticalAlignment,
        horizontalArrangement = horizontalArrangement,
        content = content
    )
}

@OptIn(ExperimentalSnapperApi::class)
@Composable
private fun Pager(
    pageCount: Int,
    modifier: Modifier,
    state: PagerState,
    reverseLayout: Boolean,
    itemSpacing: Dp,
    vertical: Boolean,
    flingBehavior: FlingBehavior,
    key: ((index: Int) -> Any)?,
    contentPadding: PaddingValues,
    userScrollEnabled: Boolean,
    verticalAlignment: Alignment.Vertical = Alignment.CenterVertically,
    horizontalArrangement: Arrangement.Horizontal? = null,
    content: @Composable PagerScope.(page: Int) -> Unit
) {
    // A negative count throws IllegalArgumentException before any state is touched, while zero
    // pages is allowed.
    require(pageCount >= 0) { "pageCount must be >= 0" }
    // The lambda reads the target each time it is called, so it picks up the fling in progress,
    // and it yields null when the fling behavior is not a SnapperFlingBehavior.
    state.flingAnimationTarget = {
        (flingBehavior as? SnapperFlingBehavior)?.animationTarget
    }
    // This runs at first composition and whenever pageCount changes; with 3 pages and page 5 it
    // sets min(2, 5) = 2, and with 0 pages min(-1, …) is coerced up to 0.
    LaunchedEffect(pageCount) {
        // Keep the current page within range when the number of pages changes.
        state.currentPage = min(pageCount - 1, state.currentPage).coerceAtLeast(0)
    }
    LaunchedEffect(state) {
        // Notify the state whenever scrolling finishes.
        snapshotFlow { state.isScrollInProgress }
            .filter { !it }
            .drop(1) // Ignore the initial not scrolling state.
            .collect {
                // snapshotFlow emits only when the value changes, so after the dropped first value
                // this fires once each time scrolling stops.
                state.onScrollFinished()
            }
    }
    LaunchedEffect(state) {
        // Update the current page when the most visible page changes.
        snapshotFlow { state.mostVisiblePageLayoutInfo?.index }
            .distinctUntilChanged()
            .collect {
                // A change to null, when no page is visible, also passes distinctUntilChanged and
                // triggers this update.
                state.updateCurrentPageBasedOnLazyListState()
            }
    }
    val density = LocalDensity.current
    // Keying on density recomputes the pixel value when the screen density changes; for example,
    // 8.dp at density 2.0 becomes 16 px.
    LaunchedEffect(density, state, itemSpacing) {
        // Synchronize item spacing in pixels with the pager state.
        val itemSpacingPx = with(density) { itemSpacing.roundToPx() }
        state.itemSpacing = itemSpacingPx
    }

    // The page info is rebuilt only when a different state object is passed, and it is the
    // receiver through which every page's content runs.
    val pagerPageInfo = remember(state) {
        PagerPageInfo(state)
    }

    // Nested scroll connection that consumes along the paging direction only.
    val connection = remember(vertical) {
        // With vertical false this consumes only the x component of leftover scroll and fling from
        // the page content, so horizontal motion stops at each page and vertical motion passes on.
        ConsumeNestedScrollConnection(
            consumeHorizontal = !vertical,
            consumeVertical = vertical
        )
    }

    val isPortrait = LocalConfiguration.current.orientation == Configuration.ORIENTATION_PORTRAIT
    // Snap back to the current page when the orientation changes mid-offset.
    LaunchedEffect(isPortrait) {
        // Because it is keyed on orientation, this also runs at first composition, resetting any
        // nonzero offset to the start of the current page.
        if (state.currentPageOffset != 0f) {
            state.scrollToPage(state.currentPage, 0f)
        }
    }
    // A caller's arrangement wins; otherwise pages are spaced by itemSpacing, centered in portrait
    // and start-aligned in landscape.
    val arrangement = horizontalArrangement
        ?: Arrangement.spacedBy(
            space = itemSpacing,
            alignment = if (isPortrait) Alignment.CenterHorizontally else Alignment.Start
        )
    val lazyListState = state.lazyListState
    LazyRow(
        modifier = modifier,
        state = lazyListState,
        contentPadding = contentPadding,
        reverseLayout = reverseLayout,
        horizontalArrangement = arrangement,
        verticalAlignment = verticalAlignment,
        flingBehavior = flingBehavior,
        userScrollEnabled = userScrollEnabled
    ) {
        // In portrait with the default arrangement, each box fills the row's width and then wraps
        // its content, which centers a narrower page.
        items(
            count = pageCount,
            key = key
        ) { pageIndex ->
            Box(
                modifier = Modifier
                    .nestedScroll(connection)
                    .then(
                        if (isPortrait && horizontalArrangement == null) Modifier
                            .fillParentMaxWidth()
                            .wrapContentSize()
                        else Modifier
                    ),
                contentAlignment = Alignment.TopStart
            ) {
                // The content lambda runs with the page info as its PagerScope receiver.
                pagerPageInfo.content(pageIndex)
            }
        }
    }
}

/**
 * Return a [Offset] that only consumes in the specified direction.
 */
internal fun Offset.consume(
    consumeHorizontal: Boolean,
    consumeVertical: Boolean
) = Offset(
    x = if (consumeHorizontal) x else 0f,
    y = if (consumeVertical) y else 0f
)

/**
 * Return a [Velocity] that only consumes in the specified direction.
 */
internal fun Velocity.consume(
    consumeHorizontal: Boolean,
    consumeVertical: Boolean
) = Velocity(
    x = if (consumeHorizontal) x else 0f,
    y = if (consumeVertical) y else 0f
)

/** Returns the current offset of the pager from the given page, in pages. */
fun PagerScope.calculateCurrentOffsetForPage(page: Int): Float {
    // With currentPage 2 and currentPageOffset 0.25, page 1 gives 2 - 1 + 0.25 = 1.25, and the
    // current page itself gives just the offset.
    return currentPage - page + currentPageOffset
}

/**
 * Creates a [PagerState] that is remembered and saved across recreation.
 */
@Composable
fun rememberNaviPagerState(initialPage: Int = 0): PagerState = rememberSaveable(
    saver = PagerState.Saver
) {
    // initialPage is used only when no saved value exists, because after recreation
    // PagerState.Saver restores the state.
    PagerState(initialPage)
}
