/*
 * Draws a centered row of circular page dots for a pager, one dot for each of pagerState.pageCount
 * pages, and tapping a dot animates the pager to that page. Each dot compares its own index with
 * pagerState.currentPage to choose between two theme colors.
 */
package paymentdialog.v2.composable

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.Alignment
import androidx.compose.ui.draw.clip
import kotlinx.coroutines.launch
import androidx.compose.runtime.rememberCoroutineScope
import unnamed.ThemeTokens
import androidx.compose.ui.unit.dp

@Composable
fun CardIndicatorSection(
    pagerState: PagerState,
    modifier: Modifier = Modifier
) {
    // Tap handlers run outside composition, so the suspending scroll needs a coroutine scope tied
    // to this composable's lifetime.
    val coroutineScope = rememberCoroutineScope()
    val activeColor = ThemeTokens.colors.neutral1
    val inActiveColor = ThemeTokens.colors.neutral4

    // Semantics are cleared, so accessibility services skip the dots entirely, including their
    // click actions.
    Row(
        modifier = modifier.clearAndSetSemantics { },
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.Top
    ) {
        repeat(pagerState.pageCount) {
            // clickable comes before padding, so each dot paints 6dp but takes taps across 12dp,
            // with 3dp of padding on each side.
            Box(
                modifier = Modifier.clickable {
                    coroutineScope.launch {
                        pagerState.animateScrollToPage(it)
                    }
                }.padding(3.dp).clip(CircleShape).drawBehind {
                    // The current page is read at draw time so the dot follows paging without recomposition.
                    drawRect(if (pagerState.currentPage == it) activeColor else inActiveColor)
                }.size(6.dp)
            )
        }
    }
}

@Preview
@Composable
private fun CardIndicatorSectionPreview() {
    CardIndicatorSection(rememberPagerState(pageCount = { 5 }, initialPage = 0))
}
