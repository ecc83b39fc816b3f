/*
 * Renders submenu entries as a vertical column of tappable icons, centred horizontally inside 10
 * dp side padding. Each entry shows its selected or unselected icon, and the selected entry also
 * shows its group name as a caption. Taps report both the entry's list index and the entry itself
 * to onItemClick. Selection is read from each item's isSelected and is not stored here, so the
 * highlight only moves when the caller passes an updated list.
 */
package app.tabs

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.design.typography.caption1Regular
import app.resources4.StringResourceIds
import compose.extension.singleClickable
import androidx.compose.material.Text

@Composable
fun SubmenuItemsComposable(
    items: List<MainTabItem.SubMenu>,
    onItemClick: (Int, MainTabItem.SubMenu) -> Unit
) {
    Column(
        modifier = Modifier
            .padding(start = 10.dp, top = 6.dp, end = 10.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Each entry is its own clickable column. A selected entry is 56 dp tall instead of 44 dp,
        // which leaves room for the caption under its icon.
        items.forEachIndexed { index, item ->
            Column(
                modifier = Modifier
                    .height(if (item.isSelected) 56.dp else 44.dp)
                    .singleClickable { onItemClick(index, item) },
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The string resource is used as a format pattern, filled with the group name and
                // the page name, which becomes an empty string when pageName is null.
                Image(
                    painter = painterResource(
                        if (item.isSelected) item.selectedIconRes
                        else item.unSelectedIconRes
                    ),
                    contentDescription = stringResource(StringResourceIds.label_home_sub_tab_content_description).format(
                        item.groupName,
                        item.pageName ?: ""
                    )
                )

                // Only the selected entry shows its group name as text.
                if (item.isSelected) {
                    Text(
                        text = item.groupName,
                        modifier = Modifier.padding(top = 2.dp),
                        style = caption1Regular
                    )
                }
            }
        }
    }
}
