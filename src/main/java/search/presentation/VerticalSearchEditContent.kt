/*
 * Renders an editable search history list in which each row can be checked, a select-all header
 * toggles every row, and a delete button pinned to the bottom shows how many rows are checked. No
 * check state is held here. The caller passes items carrying their own isChecked flags, receives
 * per-index and all-rows callbacks, and must recompose with an updated list for any checkbox to
 * change. The list ends with an 80dp spacer so its last rows can scroll clear of the overlaid
 * button.
 */
package search.presentation

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.design.DrawableResources
import app.design.typography.DesignColorPalette
import app.design.typography.TDesignShape
import app.design.typography.body1Regular
import app.design.typography.body2Regular
import app.navigation2.NaviVerticalStringIds
import search.VerticalSearchHistoryItem

/**
 * enabled goes straight to the delete button and is not derived from the checked count, so the
 * caller decides when deletion is allowed.
 */
@Composable
fun VerticalSearchEditContent(
    historyList: List<VerticalSearchHistoryItem>,
    enabled: Boolean,
    onCheckChangedItem: (Int, Boolean) -> Unit,
    onCheckChangedItemAll: (Boolean) -> Unit,
    onClickDelete: () -> Unit
){

    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        // The list is declared before the button, so the button is drawn on top of it inside the
        // Box.
        VerticalSearchHistoryEditList(
            historyList = historyList,
            onCheckChangedItem = onCheckChangedItem,
            onCheckChangedItemAll = onCheckChangedItemAll
        )

        // Recounted on every recomposition; for example, five items with two checked give a label
        // ending in 2.
        val checkCount = historyList.filter { it.isChecked }.size
        // The white background and padding sit on the outer modifier, so an opaque band behind the
        // button hides list rows that scroll under it.
        DeleteButton(
            modifier = Modifier
                .fillMaxWidth()
                .background(color = Color.White)
                .align(alignment = Alignment.BottomCenter)
                .padding(start = 20.dp, top = 10.dp, end = 20.dp, bottom = 20.dp),
            enabled = enabled,
            count = checkCount,
            onClick = onClickDelete
        )
    }
}

/**
 * Tapping anywhere in the row reports the negation of item.isChecked. The row does not flip
 * itself; it only redraws when the caller supplies a changed item.
 */
@Composable
fun VerticalSearchHistoryEditHolder(
    item: VerticalSearchHistoryItem,
    onCheckChanged: (Boolean) -> Unit
){
    // Items of type HISTORY show only their name, and every other type also shows its address on a
    // second line.
    val isHistory = item.type == VerticalSearchHistoryItem.HistoryItemType.HISTORY
    Column(
        modifier = Modifier
            .clickable { onCheckChanged(!item.isChecked) },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ){
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 20.dp, vertical = 16.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ){
            // The checkbox has its own clickable, so taps on the 24dp box are handled there. Both
            // paths report the same inverted value.
            CheckBox(
                item.isChecked,
                { onCheckChanged(it) }
            )

            Spacer(modifier = Modifier.width(width = 16.dp))

            // weight(1f) gives the text column whatever width remains after the checkbox and
            // spacer.
            Column(modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start){
                Text(
                    text = item.name,
                    color = DesignColorPalette.neutral1,
                    style = body1Regular
                )

                if(!isHistory){
                    Text(
                        text = item.address,
                        color = DesignColorPalette.neutral3,
                        style = body2Regular
                    )
                }
            }
        }

        // A 1dp full-width divider below each row.
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .height(1.dp)
                .background(color = DesignColorPalette.neutral6)
        )
    }
}

@Composable
fun VerticalSearchHistoryEditList(
    historyList: List<VerticalSearchHistoryItem>,
    onCheckChangedItem: (Int, Boolean) -> Unit,
    onCheckChangedItemAll: (Boolean) -> Unit
){
    // The lazy column holds a header item, one row per history entry and a trailing spacer, in
    // that order.
    LazyColumn {

        item {
            // all() is true for an empty list, so the isNotEmpty check keeps the header unchecked
            // when there is nothing to select. With three items and two checked, the header is
            // unchecked and tapping it sends true.
            val isChecked = historyList.isNotEmpty() && historyList.all { it.isChecked}
            VerticalSearchHistorySelector(
                checked = isChecked,
                onCheckedChange = { onCheckChangedItemAll(it) }
            )
        }

        // index is the position in historyList, not in the lazy column, because the header item is
        // not counted. The caller should resolve it against the same list it passed in.
        itemsIndexed(historyList) { index, item ->
            VerticalSearchHistoryEditHolder(
                item = item,
                onCheckChanged = {
                   onCheckChangedItem(index, it)
                }
            )
        }

        // Reserves space so the final row can scroll above the delete button overlaid at the
        // bottom.
        item {
            Spacer(modifier = Modifier.height(80.dp))
        }
    }
}

/**
 * Stateless box: it fills with primary and shows a check icon when checked, and otherwise shows
 * the background color. A 1.5dp border in the matching color surrounds it.
 */
@Composable
private fun CheckBox(checked: Boolean, onCheckedChange: (Boolean) -> Unit) {

    val outlined = if (checked) MaterialTheme.colors.primary else MaterialTheme.colors.onSecondary

    Card(
        modifier = Modifier.background(color = Color.Transparent),
        shape = TDesignShape.small,
        border = BorderStroke(1.5.dp, outlined),
        elevation = 0.dp
    ) {
        Box(
            modifier = Modifier
                .size(24.dp)
                .background(if (checked) MaterialTheme.colors.primary else MaterialTheme.colors.background)
                .clickable { onCheckedChange(!checked) },
            contentAlignment = Alignment.Center,
        ) {
            if (checked) {
                Image(
                    painter = painterResource(id = DrawableResources.navi_ic_24_check_circle_blue),
                    contentDescription = ""
                )
            }
        }
    }
}

/**
 * The clickable stays attached in both states, but onClick runs only while enabled is true, so
 * taps on a disabled button are ignored.
 */
@Composable
private fun DeleteButton(
    modifier: Modifier = Modifier,
    enabled: Boolean,
    count: Int,
    onClick:()-> Unit)
{

    val shape = RoundedCornerShape(4.dp)

    Surface(modifier = modifier) {

        // Clipping comes before background so the rounded 4dp corners shape both the fill and the
        // click area.
        Column(
            modifier = Modifier
                .clip(shape = shape)
                .background(if (enabled) DesignColorPalette.primary1 else DesignColorPalette.neutral6)
                .clickable(
                    onClick = { if (enabled) onClick() }
                )
                .padding(vertical = 15.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {

            // The count is shown whether or not the button is enabled.
            Text(
                text = "삭제 $count",
                color = if (enabled) Color.White else DesignColorPalette.neutral5,
                textAlign = TextAlign.Center,
                style = body1Regular
            )
        }
    }
}

/**
 * The select-all row uses the same layout as a history row, with a fixed label in place of the
 * item text. Its checked value is computed by the list from all items.
 */
@Composable
internal fun VerticalSearchHistorySelector(checked: Boolean, onCheckedChange: (Boolean) -> Unit) {
    Column(
        modifier = Modifier
            .clickable { onCheckedChange(!checked) },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ){
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 20.dp, vertical = 16.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ){
            CheckBox(
                checked,
                { onCheckedChange(it) }
            )

            Spacer(modifier = Modifier.width(width = 16.dp))

            Column(modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start){

                Text(text = stringResource(NaviVerticalStringIds.navi_vertical_search_select_all),
                    color = DesignColorPalette.neutral2,
                    style = body2Regular)
            }
        }

        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .height(1.dp)
                .background(color = DesignColorPalette.neutral6)
        )
    }
}
