package compose.slider

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.ScrollState
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Where a tab sits in its row: its left edge and width. */
class TabPosition(val left: Dp, val width: Dp) {
    val right: Dp get() = left + width
}

/** The slots of the scrollable tab row's layout. */
internal enum class TabSlots { Tabs, Divider, Indicator }

/**
 * Scrolls the tab row so that a newly selected tab is centred, as far as the row can scroll.
 */
internal class ScrollableTabData(
    private val scrollState: ScrollState,
    private val coroutineScope: CoroutineScope
) {
    private var selectedTab: Int? = null

    fun onLaidOut(density: Density, edgeOffset: Int, tabPositions: List<TabPosition>, selectedTab: Int) {
        if (this.selectedTab == selectedTab) return
        this.selectedTab = selectedTab
        val position = tabPositions.getOrNull(selectedTab) ?: return
        val offset = with(density) {
            val totalWidth = tabPositions.last().right.roundToPx() + edgeOffset
            val visibleWidth = totalWidth - scrollState.maxValue
            val centred = position.left.roundToPx() - (visibleWidth / 2 - position.width.roundToPx() / 2)
            centred.coerceIn(0, (totalWidth - visibleWidth).coerceAtLeast(0))
        }
        if (scrollState.value != offset) {
            coroutineScope.launch {
                scrollState.animateScrollTo(offset, tween(durationMillis = 250, easing = FastOutSlowInEasing))
            }
        }
    }
}
