/*
 * Draws a row of search filter chips and turns a tap on a chip into updated filter options.
 * SearchFilterItemContent picks a toggle or a multiple-choice chip for each filter and adds
 * spacing based on the filter's position in the list. The preview feeds it mock data in a LazyRow.
 * SearchFilter.onClick flips toggle options at once; for other filters it opens a picker dialog
 * and maps the result back into options, sending a "SORT" filter to the sort callback and any
 * other filter to the filter callback.
 */
package app.ui.lambdas

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentActivity
import app.design.ColorRes
import app.design.DrawableResources
import app.design.StringIds
import app.design.typography.DesignColorPalette
import app.design.typography.TDesignTheme
import app.resources4.DrawableIds
import app.search2.FooterData
import app.search2.SearchFilter
import app.toast.DialogUtil
import app.picker.PickerItem
import app.toast.toTextDp

@Composable
fun MultipleFilterItemContent(
    filter: SearchFilter,
    onClick: (SearchFilter) -> Unit
) {
    val corner = RoundedCornerShape(24.dp)
    // Clip comes before clickable so the touch ripple stays inside the rounded shape. Padding
    // comes after height, so the 8dp vertical padding sits inside the fixed 36dp.
    Row(modifier = Modifier
        .clip(shape = corner)
        .clickable { onClick(filter) }
        .border(
            shape = corner,
            color = DesignColorPalette.neutral6,
            width = 1.dp
        )
        .background(
            shape = corner,
            color = if (filter.isSelected) DesignColorPalette.primary6 else DesignColorPalette.primary2
        )
        .wrapContentWidth()
        .height(36.dp)
        .padding(horizontal = 12.dp, vertical = 8.dp)
        .semantics {
            role = Role.Button
        },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = filter.displayName,
            color = if (filter.isSelected) DesignColorPalette.primary1 else DesignColorPalette.neutral1,
            fontSize = 14.toTextDp()
        )
        // The arrow icon has no content description, so accessibility services read only the text
        // and the Button role.
        Image(
            painterResource(if (filter.isSelected) DrawableResources.navi_ic_16_arrow_down_blue else DrawableResources.navi_ic_16_arrow_down),
            contentDescription = null,
            modifier = Modifier.padding(start = 2.dp)
        )
    }
}

@Composable
fun SearchFilterItemContent(
    filter: SearchFilter,
    index: Int,
    total: Int,
    onClick: (SearchFilter) -> Unit)
{

    // The total > 1 check means a single filter gets no separator. With total 1, index 0 gives a
    // 16dp lead, the chip, a 6dp gap and a 10dp tail. With total 3, index 0 gives a 16dp lead, the
    // chip and a 21dp separator, and index 2 gives the chip, a 6dp gap and a 10dp tail.
    val isFirst = index == 0 && total > 1
    val isLast = index == total - 1
    Row(
        modifier = Modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Leading spacer
        if (index == 0) {
            Spacer(Modifier.width(16.dp))
        }
        // Which chip appears depends only on isToggle, and the same click callback is passed on
        // unchanged.
        if (filter.isToggle) {
            ToggleFilterItemContent(filter, onClick)
        } else {
            MultipleFilterItemContent(filter, onClick)
        }
        if (isFirst) {
            FilterSeparator()
        } else {
            Spacer(Modifier.width(6.dp))
        }
        if (isLast) {
            Spacer(Modifier.width(10.dp))
        }
    }
}

@Preview
@Composable
fun SearchFilterItemPreview() {
    TDesignTheme(darkTheme = false) {
        Column(modifier = Modifier.width(400.dp)) {
            val filters = FooterData.mock().filterList.orEmpty()
            LazyRow(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                items(filters.size) {
                    val item = filters[it]
                    SearchFilterItemContent(item, it, filters.size) {

                    }
                }
            }
        }
    }
}

@Composable
fun ToggleFilterItemContent(
    filter: SearchFilter,
    onClick: (SearchFilter) -> Unit
) {
    // A toggle with no options draws nothing, so its slot keeps only the spacers around it. The
    // checked state is read from the first option alone.
    if (filter.optionList.isEmpty()) return
    val isChecked = filter.optionList[0].selected
    val corner = RoundedCornerShape(24.dp)
    Row(modifier = Modifier
        .clip(shape = corner)
        .clickable { onClick(filter) }
        .border(
            shape = corner,
            color = DesignColorPalette.neutral6,
            width = 1.dp
        )
        .background(
            shape = corner,
            color = if (isChecked) DesignColorPalette.primary6 else DesignColorPalette.primary2
        )
        .wrapContentWidth()
        .height(36.dp)
        .padding(horizontal = 12.dp, vertical = 8.dp)
        .semantics {
            role = Role.Button
        },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        if (isChecked) {
            Image(
                painterResource(DrawableIds.ic_16_check_on),
                contentDescription = null
            )
        }
        // This chip shows filter.name and takes its colors from resources, while the multiple chip
        // shows displayName and takes its colors from the palette.
        Text(
            text = filter.name,
            color = colorResource(if (isChecked) ColorRes.primary1 else ColorRes.neutral1),
            fontSize = 14.toTextDp()
        )
    }
}

@Composable
private fun FilterSeparator() {
    // The separator takes 10 + 1 + 10 = 21dp of width and draws a 20dp line, shorter than the 36dp
    // chips and centered by the parent Row.
    val inset = 10f
    val lineHeight = 20f
    Column(
        modifier = Modifier
            .padding(start = inset.dp, end = inset.dp)
            .height(lineHeight.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Spacer(
            Modifier
                .width(1.dp)
                .height(lineHeight.dp)
                .background(color = DesignColorPalette.neutral5)
        )
    }
}

fun SearchFilter.onClick(
    activity: FragmentActivity?,
    filter: SearchFilter,
    onChangeFilterOption: (SearchFilter, List<PickerItem>?) -> Unit,
    onChangeSortOption: (SearchFilter, List<PickerItem>) -> Unit,
    cancelListener: () -> Unit
) {
    // Toggle filters skip the dialog and flip every option's selected flag, so a single option
    // goes from false to true. The picker list is passed as null, and this path runs even when
    // activity is null.
    if (filter.isToggle) {
        val updateOptions = filter.optionList.map { option ->
            option.copy(selected = !option.selected)
        }
        onChangeFilterOption(filter.copy(optionList = updateOptions), null)
        return
    }
    // Only non-toggle filters need an activity, both for the strings and for the dialog. Without
    // one, the tap is ignored.
    if (activity == null) return
    val strApply = activity.getString(StringIds.txt_apply)
    // A deselect label is passed only for multiple-choice pickers. Single-choice pickers get null.
    val strDeselect = if (filter.multiple) activity.getString(StringIds.txt_de_select) else null
    DialogUtil.showPicker(
        activity = activity,
        withForever = false,
        withMultiple = filter.multiple,
        title = filter.name,
        strOK = strApply,
        strDeselect = strDeselect,
        itemList = filter.optionList.map {
            // Each option becomes a picker item in the same order, with its checked state taken
            // from selected.
            PickerItem(
                name = it.name,
                checked = it.selected,
                value = it.fieldValue,
                imgUrl = it.imgUrl,
                darkImgUrl = it.darkImgUrl
            )
        },
        didSelectItem = { resultItems ->
            val updateFilter = filter.copy(
                optionList = resultItems.mapIndexed { index, item ->
                    SearchFilter.Option(
                        selected = item.checked,
                        seq = index,
                        name = item.name,
                        fieldValue = item.value.orEmpty(),
                        imgUrl = item.imgUrl,
                        darkImgUrl = item.darkImgUrl
                    )
                }
            )
            if (updateFilter.fieldName == "SORT") {
                // The options are rebuilt from the picker result, so seq becomes the position in
                // that result (0, 1, 2…) and a null value becomes an empty fieldValue. Only a
                // filter whose fieldName is exactly "SORT" reaches the sort callback.
                onChangeSortOption(updateFilter, resultItems)
            } else {
                // Every other non-toggle filter goes here with a non-null result list. This
                // differs from the toggle path, which passes null.
                onChangeFilterOption(updateFilter, resultItems)
            }
        },
        cancelListener
    )
}
