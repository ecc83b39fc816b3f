package tabsync

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.unit.Density
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import poi.sheet.compose.TabIndex

/**
 * Keeps a tab row and a sectioned lazy list in step: selecting a tab scrolls the list to that
 * tab's section, and scrolling the list reports the tab of the section at its top.
 */
class TabSyncStateHolder(
    val lazyListState: LazyListState,
    private val listItemIndexByTabIndex: (Int) -> Int,
    private val offsetByTabIndex: (Int) -> Int,
    private val tabIndexByListItemIndex: (Int) -> Int,
) {
    /** Index of the first visible list item. */
    val firstVisibleIndex: Int
        get() = lazyListState.firstVisibleItemIndex

    /** The tab of the section at the top of the list, each time it changes. */
    val tabIndexFlow: Flow<TabIndex> =
        snapshotFlow { TabIndex(tabIndexByListItemIndex(lazyListState.firstVisibleItemIndex)) }.distinctUntilChanged()

    /** Scrolls the list so the section of [tabIndex] starts [offset] px below the top. */
    suspend fun scrollToTab(tabIndex: Int, offset: Int) {
        lazyListState.animateScrollToItem(listItemIndexByTabIndex(tabIndex), -offset)
    }

    /** Scrolls the list to the section of the clicked tab. */
    suspend fun selectTab(tabIndex: TabIndex, density: Density) {
        lazyListState.animateScrollToItem(listItemIndexByTabIndex(tabIndex.value), offsetByTabIndex(tabIndex.value))
    }
}

@Composable
fun rememberTabSyncStateHolder(
    listItemIndexByTabIndex: (Int) -> Int,
    offsetByTabIndex: (Int) -> Int,
    tabIndexByListItemIndex: (Int) -> Int,
): TabSyncStateHolder {
    val lazyListState = rememberLazyListState()
    // The mappings are read through updated states, so the holder follows the latest lambdas.
    val listItemIndex = rememberUpdatedState(listItemIndexByTabIndex)
    val offset = rememberUpdatedState(offsetByTabIndex)
    val tabIndex = rememberUpdatedState(tabIndexByListItemIndex)
    return remember(lazyListState) {
        TabSyncStateHolder(
            lazyListState,
            { listItemIndex.value(it) },
            { offset.value(it) },
            { tabIndex.value(it) },
        )
    }
}
