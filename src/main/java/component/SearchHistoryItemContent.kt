package component

import androidx.compose.foundation.layout.Row
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import app.design.typography.body1Regular
import compose.extension.singleClickable

/**
 * One search-history row: the keyword on a single line. With a null onClickItem the row itself
 * takes no clicks, so the caller's modifier is the only place a click is wired.
 */
@Composable
fun SearchHistoryItemContent(
    modifier: Modifier,
    keyword: String,
    onClickItem: (() -> Unit)?,
) {
    Row(
        modifier = if (onClickItem != null) modifier.singleClickable { onClickItem() } else modifier,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = keyword,
            style = body1Regular,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
    }
}
