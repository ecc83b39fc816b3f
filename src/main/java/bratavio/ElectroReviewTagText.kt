/*
 * Shows one review tag as padded body text. The tag's isNeedBold flag picks which highlight helper
 * formats its text.
 */
package bratavio

import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.domain.CompositePoiBrataVio
import app.design.typography.body2Regular
import vertical.common.compose.applyHighlight
import vertical.common.compose.applyHighlightAndBold

@Composable
internal fun ElectroReviewTagText(reviewTag: CompositePoiBrataVio.ReviewTag) {
    Text(
        text = if (reviewTag.isNeedBold) {
            reviewTag.tag.applyHighlightAndBold()
        } else {
            reviewTag.tag.applyHighlight()
        },
        modifier = Modifier.padding(
            horizontal = 16.dp,
            vertical = 12.dp
        ),
        style = body2Regular
    )
}
