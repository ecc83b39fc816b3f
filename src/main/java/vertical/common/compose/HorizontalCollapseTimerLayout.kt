package vertical.common.compose

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.unit.Dp

/**
 * A horizontal button layout that collapses to its item size and grows to the full width of its
 * content only while doesLastSizeExceed holds; the width change is animated. The collapsed width
 * is the larger of the first and last item sizes, and content past it is clipped.
 */
@Composable
fun HorizontalCollapseTimerLayout(
    modifier: Modifier = Modifier,
    firstItemSize: Dp,
    lastItemSize: Dp,
    doesLastSizeExceed: Boolean,
    content: @Composable () -> Unit,
) {
    val collapsedWidth = if (firstItemSize > lastItemSize) firstItemSize else lastItemSize
    Box(
        modifier = modifier
            .animateContentSize()
            .then(
                if (doesLastSizeExceed) {
                    Modifier
                } else {
                    Modifier
                        .width(collapsedWidth)
                        .clipToBounds()
                        .wrapContentWidth(Alignment.Start, unbounded = true)
                }
            ),
    ) {
        content()
    }
}
