/*
 * Draws the parking search filter card: a back button, the search keyword or its hint, a pass
 * button with an optional badge, and a horizontally scrolling row of filter chips with a toggle
 * for a detail panel. ParkingSearchFilterCard chooses between a shimmer placeholder for
 * FilterOption.Loading and the full card for FilterScreenState, and draws nothing for any other
 * state. None of these composables keep state: the expanded flag and every selection come from the
 * caller, and each click goes back out through a callback, so nothing changes on screen until the
 * caller supplies new state. SearchFilterContent overlays FilterMoreButton on the right end of the
 * chip row and then places ParkingDetailFilterContent, shown according to expanded.
 */
package parking.filter.ui

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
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
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.design.DrawableResources
import app.design.typography.DesignColorPalette
import app.design.typography.TDesignTheme
import app.design.typography.body1Regular
import app.design.typography.body2Bold
import app.design.typography.body2Regular
import app.navigation2.DrawableIds
import app.navigation2.NaviVerticalStringIds
import app.parking.filter.FilterOption
import app.parking.filter.FilterState
import app.parking.filter.FilterState2
import app.parking.filter.ParkingPassButton
import app.parking.filter.PassType
import parking.home.ui.ParkingDetailFilterContent
import ui.compose.screen.Shimmer
import vertical.common.compose.singleClickable

/**
 * The tap target is 48dp, and the 12dp inner padding shrinks the drawn icon to 24dp. Clip comes
 * before singleClickable, so the press ripple is bounded by the circle.
 */
@Composable
internal fun SearchFilterBack(onClick : ()->Unit){
    Image(
        painter = painterResource(id = DrawableResources.navi_ic_24_back_black),
        contentDescription = "뒤로가기 버튼",
        modifier = Modifier
            .padding(start = 2.dp, top = 4.dp, bottom = 4.dp)
            .size(48.dp)
            .clip(CircleShape)
            .singleClickable(onClick = onClick)
            .padding(12.dp)
    )
}

/**
 * Draws a 32dp-high pill whose colour, shape, optional icon and text all come from
 * ParkingPassButton. The background uses the same shape as the clip, so the click ripple follows
 * the visible outline. The 10dp side padding sits inside the clickable area, so the padding is
 * tappable too.
 */
@Composable
internal fun SearchFilterPassButton(
    modifier: Modifier,
    passButton: ParkingPassButton,
    onClickPass: () -> Unit){
    Row(
        modifier = modifier
            .height(32.dp)
            .background(passButton.backgroundColor, passButton.backgroundShape)
            .clip(passButton.backgroundShape)
            .singleClickable(onClick = onClickPass)
            .padding(start = 10.dp, end = 10.dp, bottom = 1.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // When icRes is null only the text is drawn, and the pill shrinks to the text width
            // plus the side padding.
            passButton.icRes?.let {
                Image(
                    painter = painterResource(id = it),
                    contentDescription = "",
                    modifier = Modifier
                        .padding(end = 2.dp)
                        .size(16.dp)
                )
            }

            Text(
                text = passButton.text,
                color = passButton.textColor,
                style = body2Bold
            )
        }
    }
}

/**
 * Null and empty text are treated the same. For example, text "" shows the hint in neutral4, and
 * text "Gangnam" shows that text in neutral1. The same isNullOrEmpty test picks both the string
 * and the colour, so a hint can never appear in the text colour.
 */
@Composable
internal fun SearchFilterKeyword(modifier: Modifier, text : String?, hint : String){
    val displayText = text.takeIf { !it.isNullOrEmpty() } ?: hint

    Text(
        text = displayText,
        modifier = modifier,
        color = if (text.isNullOrEmpty()) DesignColorPalette.neutral4 else DesignColorPalette.neutral1,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
        style = body1Regular,
    )
}

@Composable
internal fun SearchFilterPassButtonBadge(modifier: Modifier, badge: ParkingPassButton.Badge?){
    // Shadows the nullable parameter with a non-null local, so a null badge returns before
    // anything is drawn.
    val badge = badge ?: return
    if(!badge.isShow)
        return

    // A badge whose anchor is anything other than TopRight draws nothing. Placement is left
    // entirely to the modifier the caller passes.
    if(badge.anchor != ParkingPassButton.Badge.Anchor.TopRight)
        return

    Image(
        painter = painterResource(id = badge.icRes),
        contentDescription = "",
        modifier = modifier
            .size(16.dp)
    )
}

/**
 * Draws the card for the current uiState. shape, elevation and color have defaults and are applied
 * the same way in both branches. Every callback is passed unchanged to the child that raises it,
 * and the card never interprets them.
 */
@Composable
internal fun ParkingSearchFilterCard(
    modifier: Modifier,
    shape: Shape = RoundedCornerShape(16.dp),
    elevation: Dp = 3.dp,
    color: Color = DesignColorPalette.primary2,
    uiState : FilterOption,
    expanded: Boolean,
    onToggleTypeFilter: (PassType) -> Unit,
    onToggleOptionFilter: (FilterState2.Filter.ParkingOptionItem.ParkingOption?) -> Unit,
    onClickDetailFilter: (Boolean) -> Unit,
    onClickDateFilter: () -> Unit,
    onClickBack: () -> Unit,
    onClickSearch: (String?) -> Unit,
    onClickPass: () -> Unit
) {
    // In the loading branch the back button stays live, so the user can leave before data arrives.
    // Shimmers stand in for the keyword and for the chip row.
    if (uiState is FilterOption.Loading) {
        Surface(
            shape = shape,
            modifier = modifier
                .border(
                    width = 0.5.dp,
                    color = DesignColorPalette.neutral5,
                    shape = shape
                ),
            color = color,
            elevation = elevation
        ) {
            // Both branches use the same 336dp minimum width and the same 0.5dp border, so the
            // card keeps its size and outline when it switches from Loading to FilterScreenState.
            Column(
                Modifier
                    .sizeIn(minWidth = 336.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Row(
                    Modifier
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    SearchFilterBack(onClickBack)

                    // fillMaxWidth(0.9f) takes 90% of the width the Row offers this child after
                    // the back button, and the 14dp end padding keeps the shimmer off the card
                    // edge.
                    Shimmer(
                        Modifier
                            .padding(end = 14.dp)
                            .fillMaxWidth(0.9f)
                            .height(16.dp)
                    )
                }

                Spacer(
                    Modifier
                        .padding(horizontal = 14.dp)
                        .fillMaxWidth()
                        .height(1.dp)
                        .background(DesignColorPalette.neutral6)
                )

                // Reserves at least 48dp of height for the chip-row placeholder, with the shimmer
                // centred in that space.
                Box(modifier = Modifier.heightIn(min = 48.dp), contentAlignment = Alignment.TopStart) {
                    Shimmer(
                        Modifier
                            .align(Alignment.Center)
                            .padding(horizontal = 14.dp)
                            .fillMaxWidth()
                            .height(16.dp)
                    )
                }
            }
        }
    } else if(uiState is FilterOption.FilterScreenState) {
        // Unlike the loading branch, the caller's modifier goes on this outer Box rather than on
        // the Surface itself.
        Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
            Surface(
                shape = shape,
                modifier = Modifier.border(
                    width = 0.5.dp,
                    color = DesignColorPalette.neutral5,
                    shape = shape
                ),
                color = color,
                elevation = elevation
            ) {
                Column(
                    Modifier
                        .sizeIn(minWidth = 336.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Row(
                        Modifier
                            .fillMaxWidth(),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        SearchFilterBack(onClickBack)

                        // weight(1f) gives the keyword all the width left over by the back and
                        // pass buttons. The click lambda is remembered against onClickSearch and
                        // uiState, so it is rebuilt only when either changes. It sends the text
                        // held in that uiState, which may be null, to onClickSearch.
                        SearchFilterKeyword(
                            Modifier
                                .weight(1f)
                                .singleClickable(onClick = remember(onClickSearch, uiState) {
                                    { onClickSearch(uiState.text) }
                                }),
                            text = uiState.text,
                            hint = uiState.hint
                        )

                        // This Box stacks the badge over the pass button. The button starts 12dp
                        // from the top and ends 14dp from the end. The 16dp badge sits 8dp from
                        // the top and 10dp from the end. As a result, the badge covers the
                        // button's top-right corner by 12dp each way and sticks out 4dp past its
                        // top and end edges.
                        Box(contentAlignment = Alignment.TopStart) {
                            SearchFilterPassButton(
                                Modifier.padding(
                                    top = 12.dp,
                                    bottom = 12.dp,
                                    start = 12.dp,
                                    end = 14.dp
                                ),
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

                    // The chip area spans the full card width, with 10dp above it and 12dp below
                    // it. expanded is passed straight through to both FilterMoreButton and the
                    // detail panel.
                    SearchFilterContent(
                        Modifier
                            .fillMaxWidth()
                            .padding(top = 10.dp, bottom = 12.dp),
                        filter = uiState.filter,
                        expanded = expanded,
                        onToggleTypeFilter = onToggleTypeFilter,
                        onToggleOptionFilter = onToggleOptionFilter,
                        onClickDateFilter = onClickDateFilter,
                        onClickDetailFilter = onClickDetailFilter
                    )
                }
            }
        }
    }
}

/**
 * Draws a 36dp-high rounded chip with a 1dp border. The caller supplies the icon, spacing and
 * colours. isSelected only switches the text between bold and normal weight, and the border colour
 * does not depend on it. Clip comes before clickable, so the ripple stays inside the rounded
 * shape.
 */
@Composable
internal fun ToggleFilterButton(
    modifier: Modifier = Modifier,
    @DrawableRes iconId: Int,
    iconSize: Dp,
    iconHorizontalPadding: Dp,
    paddingTop: Dp,
    paddingBottom: Dp,
    paddingStart: Dp,
    paddingEnd: Dp,
    text: String,
    textColor: Color,
    isSelected: Boolean,
    borderColor: Color,
    onClick: () -> Unit
){
    Row(
        modifier
            .clip(RoundedCornerShape(32.dp))
            .border(1.dp, borderColor, RoundedCornerShape(32.dp))
            .clickable { onClick() }
            .height(height = 36.dp)
            .padding(start = paddingStart, end = paddingEnd),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Image(
            painter = painterResource(iconId),
            contentDescription = "",
            modifier = Modifier
                .padding(end = iconHorizontalPadding)
                .size(iconSize)
        )

        Text(
            text = text,
            color = textColor,
            fontWeight = if(isSelected) FontWeight.Bold else FontWeight.Normal,
            style = body2Regular
        )
    }
}

/**
 * Each click sends the opposite of the current expanded value, so the caller owns the toggle. If
 * the caller does not feed the new value back, repeated taps keep sending the same value.
 * showLabel picks between a labelled pill and a round icon-only button. In both forms the icon
 * follows expanded.
 */
@Composable
internal fun FilterMoreButton(modifier: Modifier = Modifier, expanded: Boolean, showLabel : Boolean, onClick: (Boolean)-> Unit) {
    if(showLabel) {
        Row(
            modifier
                .padding(end = 14.dp)
                .clip(RoundedCornerShape(32.dp))
                .border(1.dp, DesignColorPalette.neutral5, RoundedCornerShape(32.dp))
                .background(DesignColorPalette.primary2)
                .height(36.dp)
                .clickable { onClick(!expanded) }
                .padding(start = 12.dp, end = 8.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = stringResource(NaviVerticalStringIds.navi_vertical_parking_filter),
                color = DesignColorPalette.neutral1,
                style = body2Regular
            )

            Spacer(modifier = Modifier.width(4.dp))

            Image(
                painter = painterResource(
                    if (expanded) DrawableIds.navi_ic_16_unfold_neutral1 else DrawableIds.navi_ic_16_fold_neutral1
                ),
                contentDescription = ""
            )
        }
    }
    else {
        // The Box is 50dp wide, made of the 36dp circle plus its 14dp end padding. Its children
        // are drawn in order, so the circle lies on top of the strips. The gradient strip runs
        // from 18dp to 36dp, fading from transparent white to opaque white. The solid white strip
        // then fills 36dp to 50dp, behind the end padding. Both strips are 37dp tall.
        Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
            // TODO:: check padding of the box
            // fades the filter row out towards the round button
            Spacer(modifier = Modifier
                .padding(start = 18.dp)
                .width(18.dp)
                .height(37.dp)
                .background(
                    brush = Brush.Companion.horizontalGradient(
                        listOf(
                            Color(color = 0x00ffffff),
                            Color(color = 0xffffffff)
                        )
                    )
                ))

            Spacer(modifier = Modifier
                .padding(start = 36.dp)
                .width(14.dp)
                .height(37.dp)
                .background(color = Color.Companion.White))

            // The end padding is applied before the clip and size, so the 36dp circle and its tap
            // area sit at the start of the Box, and the last 14dp stays outside the button.
            Column(
                Modifier
                    .padding(end = 14.dp)
                    .clip(shape = CircleShape)
                    .border(1.dp, DesignColorPalette.neutral5, CircleShape)
                    .background(color = DesignColorPalette.primary2, shape = CircleShape)
                    .size(size = 36.dp)
                    .clickable { onClick(!expanded) },
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Image(
                    painter = painterResource(
                        if (expanded) DrawableIds.navi_ic_16_unfold_neutral1 else DrawableIds.navi_ic_16_fold_neutral1
                    ),
                    contentDescription = ""
                )
            }
        }
    }
}

/**
 * Emits three siblings into the caller's layout: a 1dp divider, the chip row with its overlay
 * button, and the detail panel. Inside the card's Column they stack vertically. The modifier
 * applies only to the middle Box.
 */
@Composable
internal fun SearchFilterContent(
    modifier: Modifier,
    filter: FilterState,
    expanded: Boolean,
    onToggleTypeFilter: (PassType) -> Unit,
    onToggleOptionFilter: (FilterState2.Filter.ParkingOptionItem.ParkingOption?) -> Unit,
    onClickDateFilter: () -> Unit,
    onClickDetailFilter: (Boolean) -> Unit
) {
    Spacer(
        Modifier
            .fillMaxWidth()
            .height(1.dp)
            .background(DesignColorPalette.neutral5)
    )

    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        // Chips appear in a fixed order: a 14dp lead gap, the three pass-type chips, then the
        // option chips and the date chip when they apply.
        LazyRow(verticalAlignment = Alignment.CenterVertically) {
            //prefix
            item { HorizontalPadding(14.dp) }

            // All three type chips are always shown, and each receives the same onToggleTypeFilter
            // callback.
            item { AllFilterItemContent(filter, onToggleTypeFilter) }

            item { ParkingFilterItemContent(filter, onToggleTypeFilter) }

            item { SeasonFilterItemContent(filter, onToggleTypeFilter) }

            //split bar
            if (filter.isSelectedOptionAtLeastOne()) {
                item {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        HorizontalPadding()
                        VerticalLinePlaceholder()
                        HorizontalPadding()
                    }
                }
            }

            if (filter.isSelectedOptionAtLeastOne()) {
                val options = filter.options
                // Adds one lazy item for each entry in filter.options, in list order.
                items(options) { option ->
                    ToggleOptionItemsContent(option)
                }

                // The date chip is added only when a date is selected, and only inside the same
                // branch as the option chips.
                if (filter.isSelectedDate())
                    item { DateFilterItemContent(filter) }

                // This trailing 72dp gap is wider than the 50dp compact button box. Once the row
                // is scrolled to its end, the last chip can therefore rest clear of the round
                // button drawn over it.
                item { HorizontalPadding(72.dp) }
            }
        }

        // Declared after the LazyRow in the same Box, so it draws over the row's right end instead
        // of taking space from it.
        FilterMoreButton(
            modifier = Modifier.align(Alignment.TopEnd),
            expanded = expanded,
            showLabel = !filter.isSelectedOptionAtLeastOne(),
            onClick = { onClickDetailFilter(it) }
        )
    }

    // The panel's visibility follows expanded. Options toggled inside it go to
    // onToggleOptionFilter, and date picks go to onClickDateFilter, the same callbacks the card
    // receives.
    ParkingDetailFilterContent(
        visible = expanded,
        filter = filter,
        onToggleOption = onToggleOptionFilter,
        onClickDatePick = onClickDateFilter
    )
}

@Preview
@Composable
fun SearchFilterCardPreview(){
    TDesignTheme {

    }
}

/**
 * A horizontal gap in the filter row, 6dp unless another width is given.
 */
@Composable
internal fun HorizontalPadding(width: Dp = 6.dp) {
    Spacer(modifier = Modifier.width(width))
}

/**
 * The 1dp split bar between the pass-type chips and the option chips.
 */
@Composable
internal fun VerticalLinePlaceholder() {
    Spacer(
        modifier = Modifier
            .width(1.dp)
            .height(16.dp)
            .background(DesignColorPalette.neutral5)
    )
}
