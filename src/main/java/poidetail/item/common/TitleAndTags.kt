/*
 * Shows a bold title above a flowing set of pill-shaped review tags, each styled from the colors
 * and text of one ReviewTag. The column fills the width with 20dp horizontal padding, and FlowRow
 * holds one rounded Surface per tag in list order. Each tag's text goes through
 * applyHighlightAndBold or applyHighlight, depending on isNeedBold.
 */
package poidetail.item.common

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.domain.CompositePoiBrataVio
import vertical.common.compose.applyHighlight
import vertical.common.compose.applyHighlightAndBold
import ui.compose.screen.FlowRow
import app.design.typography.body1Bold
import app.design.typography.body2Regular
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.material.Surface
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.shape.RoundedCornerShape

@Composable
fun TitleAndTags(title: String, tags: List<CompositePoiBrataVio.ReviewTag>) {
    // The 20dp horizontal padding is fixed here instead of being taken from a caller modifier, so
    // every use gets the same inset.
    Column(
        Modifier
            .fillMaxWidth()
            .padding(horizontal = 20.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        //标题
        Text(
            text = title,
            style = body1Bold
        )
        // This gap separates the title from the tags; with an empty tags list, only the title and
        // this 12dp gap remain.
        Spacer(modifier = Modifier.height(12.dp))

        //Flow Tags
        FlowRow(
            modifier = Modifier.fillMaxWidth()
        ) {
            //评论Tags
            tags.forEach { tag ->
                Surface(
                    shape = RoundedCornerShape(20.dp),
                    color = tag.backgroundColor,
                    border = BorderStroke(1.dp, tag.borderColor),
                    modifier = Modifier.wrapContentSize().padding(end = 6.dp, bottom = 8.dp)
                ) {
                    // isNeedBold chooses which helper builds the text, and both branches start
                    // from the same tag.tag value.
                    val colorString = if (tag.isNeedBold)
                        tag.tag.applyHighlightAndBold()
                    else
                        tag.tag.applyHighlight()
                    // The inner 6dp/16dp padding sizes the pill around its text. The Surface's own
                    // end 6dp and bottom 8dp padding sits outside the drawn shape and spaces
                    // neighbouring tags.
                    Text(
                        colorString,
                        modifier = Modifier
                            .padding(vertical = 6.dp, horizontal = 16.dp),
                        style = body2Regular,
                    )
                }
            }
        }
    }
}
