/*
 * Renders a search bar card from a SearchState. A loaded state shows a back button, the keyword or
 * hint, a pass button with an optional badge and tooltip, and a scrolling row of filter chips,
 * while an idle state shows shimmer placeholders in the same layout. No composable here changes
 * any SearchState values; every tap goes back through callbacks, such as the card reporting its
 * text, chips their type, dropdown options their type and index, and tooltips themselves as a
 * SearchFilterSlot. Each filter chip stores its own measured size and its dropdown's measured size
 * in remembered state, and uses them on the next composition to centre the dropdown and place the
 * tooltip popup.
 */
package vertical.common.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties
import ui.compose.screen.Shimmer
import app.design.typography.TDesignTheme
import app.design.typography.body1Regular
import app.design.typography.body2Bold
import app.design.typography.body2Regular
import app.design.typography.gray_n5
import app.design.typography.neutral1
import app.design.typography.neutral4
import app.design.typography.neutral5
import app.design.typography.neutral6
import app.design.typography.primary2
import search.ui.SearchFilter
import search.ui.SearchFilterSlot
import search.ui.SearchFilterType
import search.ui.SearchPassButton
import search.ui.SearchState
import resource.R
import app.toast.toDp
import app.toast.toPx

@Composable
fun SearchFilterBack(onClick: () -> Unit) {
    // The click area is the full 48dp circle, because clip and the click handler come before the
    // inner 12dp padding, which leaves 48 - 2*12 = 24dp for the icon.
    Image(
        painterResource(R.drawable.navi_ic_24_back_black),
        contentDescription = "뒤로가기 버튼",
        modifier = Modifier
            .padding(start = 2.dp, top = 4.dp, bottom = 4.dp)
            .size(48.dp)
            .clip(CircleShape)
            .singleClickable(onClick = onClick)
            .padding(12.dp)
    )
}

@Composable
fun SearchFilterCard(
    modifier: Modifier,
    shape: Shape = RoundedCornerShape(16.dp),
    elevation: Dp = 3.dp,
    color: Color = primary2,
    uiState: SearchState,
    onClickBack: () -> Unit,
    onClickSearch: (String) -> Unit,
    onClickPass: () -> Unit,
    onClickTooltip: (SearchFilterSlot) -> Unit,
    onClickFilter: (SearchFilterType) -> Unit,
    onClickDropdown: (SearchFilterType, Int) -> Unit,
) {
    // Only Success and Idle draw anything; any other state emits no content and takes no space.
    when (uiState) {
        is SearchState.Success -> {

            // The Box lets the pass-button tooltip be laid over the Surface as a sibling, so the
            // card's shape does not clip it.
            Box(modifier = modifier) {
                Surface(
                    Modifier.border(width = 0.5.dp, color = neutral5, shape = shape),
                    shape = shape,
                    color = color,
                    elevation = elevation
                ) {
                    // Taps on the card that reach this Column report the current text, with a null
                    // text passed as an empty string.
                    Column(
                        modifier = Modifier
                            .sizeIn(minWidth = 336.dp)
                            .singleClickable(onClick = { onClickSearch(uiState.text.orEmpty()) }),
                    ) {

                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            SearchFilterBack(onClickBack)
                            // The weight gives the keyword all width left after the back and pass
                            // buttons, so long text ends in an ellipsis instead of pushing the
                            // pass button out.
                            SearchFilterKeyword(
                                modifier = Modifier.weight(1f),
                                keyword = uiState.text,
                                hint = uiState.hint
                            )

                            // The badge overlaps the button's corner: the button starts 12dp from
                            // the top and ends 14dp from the right, and the 16dp badge starts 8dp
                            // from the top and ends 10dp from the right, so it sticks out 4dp on
                            // both sides.
                            Box {
                                SearchFilterPassButton(
                                    modifier = Modifier.padding(start = 12.dp, top = 12.dp, end = 14.dp, bottom = 12.dp),
                                    passButton = uiState.passButton,
                                    onClickPass = onClickPass
                                )
                                SearchFilterPassButtonBadge(
                                    modifier = Modifier
                                        .align(Alignment.TopEnd)
                                        .padding(top = 8.dp, end = 10.dp),
                                    badge = uiState.passButton.badge
                                )
                            }
                        }

                        // The 48dp height applies only to the LazyRow; the divider drawn inside
                        // SearchFilterList is extra height above it.
                        SearchFilterList(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(48.dp),
                            filter = uiState.filter,
                            onClickTooltip = onClickTooltip,
                            onFilterClick = onClickFilter,
                            onDropdownClick = onClickDropdown,
                        )
                    }
                }

                // The tooltip is aligned to the Box's top-end and shifted 49dp down, so it is
                // drawn over the card instead of inside its layout.
                SearchFilterPassButtonTooltip(
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .padding(top = 49.dp),
                    tooltip = uiState.passButton.tooltip,
                    onClickPassTooltip = onClickTooltip
                )
            }

        }
        is SearchState.Idle -> {
            // In the idle state the caller's modifier goes straight onto the Surface, because
            // there is no tooltip overlay to host.
            Surface(
                modifier.border(width = 0.5.dp, color = neutral5, shape = shape),
                shape = shape,
                color = color,
                elevation = elevation
            ) {
                Column(
                    modifier = Modifier.sizeIn(minWidth = 336.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        SearchFilterBack(onClickBack)
                        Shimmer(
                            modifier = Modifier
                                .padding(end = 14.dp)
                                .fillMaxWidth(0.9f)
                                .height(16.dp)
                        )
                    }

                    Spacer(
                        modifier = Modifier
                            .padding(horizontal = 14.dp)
                            .fillMaxWidth()
                            .height(1.dp)
                            .background(neutral6)
                    )

                    // The 48dp minimum matches the filter row height, so the placeholder card is
                    // about as tall as the loaded one.
                    Box(modifier = Modifier.heightIn(min = 48.dp)) {
                        Shimmer(
                            modifier = Modifier
                                .align(Alignment.Center)
                                .padding(horizontal = 14.dp)
                                .fillMaxWidth()
                                .height(16.dp)
                        )
                    }
                }
            }
        }
        else -> {}
    }

}

@Preview(showBackground = true)
@Composable
fun SearchFilterCardPreview() {
    TDesignTheme {
    }
}

@Composable
fun SearchFilterItem(
    modifier: Modifier,
    isDropdownSelected: Boolean,
    showSpacer: Boolean,
    item: SearchFilter,
    onClickTooltip: (SearchFilterSlot) -> Unit,
    onFilterClick: (SearchFilterType) -> Unit,
    onDropdownClick: (SearchFilterType, Int) -> Unit,
) {
    // hasIcon depends only on whether a dropdown exists, not on icRes, and it picks both the inner
    // padding and the spacer widths.
    val hasIcon = item.dropdown != null

    val dropdownMinSize = 40.dp.toPx().toInt()
    // Despite its name, this holds the chip card's measured size (set at the Card's
    // onSizeChanged); its width starts at 40dp via toPx until the first measurement.
    var dropdownSize by remember { mutableStateOf(IntSize(dropdownMinSize, 0)) }
    val dropdownMaxSize = 110.dp.toPx().toInt()
    // This holds the dropdown menu's measured size; its width starts at 110dp, so before anything
    // is measured 40 < 110 and the offset stays 0.
    var tagSize by remember { mutableStateOf(IntSize(dropdownMaxSize, 0)) }

    var offset: Dp = 0.dp

    // Center the dropdown under the card when the card is the wider of the two
    if (dropdownSize.width > tagSize.width) {
        // Example: a 200px card and a 120px menu give (200 - 120) / 2 = 40px, converted via toDp.
        // Integer division drops an odd leftover pixel.
        offset = ((dropdownSize.width - tagSize.width) / 2).toDp()
    }

    // SearchFilterList sets this only for the first chip, so only it gets a leading gap.
    if (isDropdownSelected) {
        Spacer(modifier = Modifier.width(if (hasIcon) 7.dp else 5.dp))
    }

    val horizontalPadding = if (hasIcon) 7.dp else 5.dp
    val verticalPadding = 5.dp

    // onSizeChanged comes after the bottom padding, so the measured height includes those 4dp
    // while the width is the chip's own.
    Card(
        modifier = modifier
            .padding(bottom = 4.dp)
            .clip(RoundedCornerShape(30.dp))
            .onSizeChanged { dropdownSize = it }
            .singleClickable(onClick = { onFilterClick(item.type) }),
        shape = RoundedCornerShape(30.dp),
        elevation = 0.dp
    ) {
        // The white background comes after the padding, so it fills only the content area inside
        // the 5dp or 7dp inset.
        Row(
            modifier = Modifier
                .padding(horizontal = horizontalPadding, vertical = verticalPadding)
                .background(Color.White),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The leading icon is optional and fixed at 16dp with a 3dp gap before the text.
            item.icRes?.let { img ->
                Image(
                    painterResource(img),
                    contentDescription = "",
                    modifier = Modifier
                        .padding(end = 3.dp)
                        .size(16.dp)
                )
            }
            Text(
                text = item.text,
                color = item.textColor,
                style = if (item.textBold) body2Bold else body2Regular
            )
            // The trailing dropdown indicator is optional and drawn at its resource's own size.
            item.dropdownIc?.let { img ->
                Image(
                    painterResource(img),
                    contentDescription = "",
                    modifier = Modifier.padding(start = 2.dp)
                )
            }
        }

        // The menu exists only for chips with a dropdown; its visibility comes from
        // item.showDropdown and the second argument is an empty lambda, so the caller's state
        // alone opens or closes it.
        item.dropdown?.let { dropdown ->
            DropdownMenuNoPaddingVertical(
                item.showDropdown,
                {},
                Modifier
                    .wrapContentSize()
                    .border(1.dp, gray_n5, RoundedCornerShape(8.dp))
                    .onSizeChanged { tagSize = it },
                DpOffset(offset, 15.dp),
                PopupProperties(),
            ) {
                // Each option reports the chip type and the option's position in the dropdown
                // list, not its text.
                dropdown.forEachIndexed { index, option ->
                    DropdownMenuItem(onClick = { onDropdownClick(item.type, index) }) {
                        Text(text = option.text)
                    }
                }
            }
        }

        if (item.tooltip != null && item.tooltip.isShow) {
            // anchorX is a pixel position along the measured chip width. Example: a 200px chip
            // with 7dp padding gives BottomStart = px(7dp), BottomCenter = 100, and BottomEnd =
            // 200 - px(7dp).
            val anchorX = when (item.tooltip.anchor) {
                SearchFilter.Tooltip.TooltipAnchor.BottomStart -> horizontalPadding.toPx().toInt()
                SearchFilter.Tooltip.TooltipAnchor.BottomCenter -> dropdownSize.width / 2
                SearchFilter.Tooltip.TooltipAnchor.BottomEnd -> dropdownSize.width - horizontalPadding.toPx().toInt()
            }
            val x = item.tooltip.offset.x.toPx().toInt() + anchorX
            // Subtracting the vertical padding lifts the tooltip by the chip's inner 5dp inset.
            val y = item.tooltip.offset.y.toPx().toInt() - verticalPadding.toPx().toInt()
            val tooltipWidth = item.tooltip.width.toPx().toInt()
            val tooltipHeight = item.tooltip.height.toPx().toInt()
            // This state lives inside the isShow branch; it starts at the declared tooltip width
            // and height and is replaced by the image's measured size after layout.
            var tooltipSize by remember { mutableStateOf(IntSize(tooltipWidth, tooltipHeight)) }

            // BottomStart lines the popup's bottom edge up with the chip's bottom edge. Adding the
            // tooltip's own height moves its top to the chip's bottom, and then y shifts it
            // further. Example: a 60px tooltip with y = 10 gets offset (x, 70).
            Popup(
                alignment = Alignment.BottomStart,
                offset = IntOffset(x, tooltipSize.height + y),
            ) {
                // A tap reports the tooltip object itself as the SearchFilterSlot.
                Image(
                    painterResource(item.tooltip.bgRes),
                    contentDescription = "",
                    modifier = modifier
                        .onSizeChanged { tooltipSize = it }
                        .singleClickable(onClick = { onClickTooltip(item.tooltip) })
                )
            }
        }
    }

    // SearchFilterList sets this only for the last chip, so only it gets a trailing gap.
    if (showSpacer) {
        Spacer(modifier = Modifier.width(if (hasIcon) 7.dp else 5.dp))
    }
}

@Composable
fun SearchFilterKeyword(
    modifier: Modifier,
    keyword: String?,
    hint: String,
) {
    // A null or empty keyword shows the hint in neutral4; any other text shows in neutral1, on one
    // line with an ellipsis.
    Text(
        text = if (keyword.isNullOrEmpty()) hint else keyword,
        modifier = modifier,
        color = if (keyword.isNullOrEmpty()) neutral4 else neutral1,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
        style = body1Regular
    )
}

@Composable
fun SearchFilterList(
    modifier: Modifier,
    filter: List<SearchFilter>,
    onClickTooltip: (SearchFilterSlot) -> Unit,
    onFilterClick: (SearchFilterType) -> Unit,
    onDropdownClick: (SearchFilterType, Int) -> Unit,
) {
    // An empty list draws neither the divider nor the row, so the card shrinks to its top row.
    if (filter.isNotEmpty()) {
        Spacer(
            modifier = Modifier
                .padding(horizontal = 14.dp)
                .fillMaxWidth()
                .height(1.dp)
                .background(neutral6)
        )
        LazyRow(
            modifier = modifier,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Each filter becomes its own lazy item, in list order.
            filter.forEachIndexed { index, filterItem ->
                item {
                    SearchFilterItem(
                        Modifier,
                        isDropdownSelected = index == 0,
                        showSpacer = index == filter.lastIndex,
                        item = filterItem,
                        onClickTooltip = onClickTooltip,
                        onFilterClick = onFilterClick,
                        onDropdownClick = onDropdownClick
                    )
                }
            }
        }
    }


}

@Composable
fun SearchFilterPassButton(
    modifier: Modifier,
    passButton: SearchPassButton,
    onClickPass: () -> Unit,
) {
    // The shaped background is drawn first and clip comes before the click handler, so taps are
    // limited to the shape; the 1dp bottom padding raises the content slightly within the fixed
    // 32dp height.
    Row(
        modifier = modifier
            .height(32.dp)
            .background(passButton.backgroundColor, passButton.backgroundShape)
            .clip(passButton.backgroundShape)
            .singleClickable(onClick = onClickPass)
            .padding(start = 10.dp, end = 10.dp, bottom = 1.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            passButton.icRes?.let { img ->
                Image(
                    painterResource(img),
                    contentDescription = "",
                    modifier = Modifier
                        .padding(end = 2.dp)
                        .size(16.dp)
                )
            }
            Text(
                text = passButton.text,
                color = passButton.textColor,
                style = body2Bold,
            )
        }
    }
}

@Composable
fun SearchFilterPassButtonBadge(
    modifier: Modifier,
    badge: SearchPassButton.Badge?,
) {
    // The badge is drawn only when it exists, isShow is true and its anchor is TopRight; any other
    // anchor draws nothing here.
    badge?.let {
        if (it.isShow &&
            it.anchor == SearchPassButton.Badge.BadgeAnchor.TopRight
        ) {
            Image(
                painterResource(badge.icRes), contentDescription = "",
                modifier = modifier.size(16.dp)
            )
        }
    }
}

@Composable
fun SearchFilterPassButtonTooltip(
    modifier: Modifier,
    tooltip: SearchPassButton.Tooltip?,
    onClickPassTooltip: (SearchFilterSlot) -> Unit,
) {
    // The image is boxed to 113 by 66dp with ContentScale.Fit, so it keeps its aspect ratio inside
    // that box; a tap reports the tooltip as a SearchFilterSlot.
    tooltip?.let {
        if (it.isShow) {
            Image(
                painterResource(tooltip.res), contentDescription = "주차패스 툴팁",
                modifier = modifier
                    .size(width = 113.dp, height = 66.dp)
                    .singleClickable(onClick = { onClickPassTooltip(tooltip) }),
                contentScale = ContentScale.Fit
            )
        }
    }
}
