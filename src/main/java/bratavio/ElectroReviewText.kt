/*
 * Renders one review tag as small caption text in neutral2 with 4 dp padding, picking the
 * highlight helper from the tag's bold flag.
 */
package bratavio

import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.design.typography.DesignColorPalette
import app.design.typography.caption1Regular
import app.domain.CompositePoiBrataVio
import vertical.common.compose.applyHighlight
import vertical.common.compose.applyHighlightAndBold

internal class ElectroReviewText(private val reviewTag: CompositePoiBrataVio.ReviewTag) {

    @Composable
    operator fun invoke() {
        Text(
            modifier = Modifier.padding(4.dp),
            color = DesignColorPalette.neutral2,
            text = if (reviewTag.isNeedBold) {
                reviewTag.tag.applyHighlightAndBold()
            } else {
                reviewTag.tag.applyHighlight()
            },
            style = caption1Regular
        )
    }
}
