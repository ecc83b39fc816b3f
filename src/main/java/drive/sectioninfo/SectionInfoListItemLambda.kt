/*
 * Builds one clickable lazy-list row for the section item at the given index: a full-width box
 * with a thin divider drawn at its top-start and the item content below. A click on the row passes
 * the index and the item's section info to onClick. The content's semantics merge its children
 * into a single button node, described by getContentDirection for the section's rgCode.
 */
package drive.sectioninfo

import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import app.drive.theme2.getContentDirection
import app.navigation.model.SectionInfo
import app.route.list.SectionInfoItem as ListItem

class SectionInfoListItemLambda(
    private val items: List<ListItem>,
    private val onClick: (Int, SectionInfo) -> Unit,
    private val visible: State<Boolean>,
    private val context: Context,
) : @Composable LazyItemScope.(Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // Throws if index is outside items, so the list must be given the same items as this
        // lambda.
        val item = items[index]
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .clickable { onClick(index, item.sectionInfo) },
            contentAlignment = Alignment.TopStart,
        ) {
            // The ARGB value is black with alpha 0x14, which is about 8% opacity.
            Divider(color = Color(0x14000000))
            SectionInfoItemContent(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(IntrinsicSize.Max)
                    .semantics(mergeDescendants = true) {
                        role = Role.Button
                        contentDescription = getContentDirection(
                            item.sectionInfo.rgCode,
                            context,
                        )
                    },
                position = index,
                item = item,
                isVisible = visible.value,
            )
        }
    }
}
