/*
 * Draws a round map button that slides in from the left and, when expanded, shows a small popup
 * under it with a fuel-search item and a surroundings-search item. The caller owns all state:
 * RouteResultSearchMenuUIModel supplies isExpand and a FuelButtonState, and taps go back through
 * onClick for the round button and onClickPopup for the popup, with true for the fuel item and
 * false for the surroundings item. The private helpers at the end turn the FuelType in the state
 * into an icon, a short badge, a label and colours. Both the round button and FuelButton read the
 * same FuelButtonState, so their icons agree. Nothing is remembered here, so the display changes
 * only when the caller recomposes with a new model.
 */
package app.route.map

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.unit.dp
import app.design.typography.DesignColorPalette
import app.design.typography.caption2Bold
import app.lab.FuelType
import app.resources4.DrawableIds
import app.route.map.RouteResultSearchMenuUIModel.FuelButtonState
import app.toast.updateSizeToDp

/**
 * The button and popup share one Column, so the popup sits 10dp below the button and both leave
 * together under the outer animation whenever visible turns false, whatever isExpand holds.
 */
@Composable
fun RouteResultMapSearchButton(
    modifier: Modifier,
    visible: Boolean,
    state: RouteResultSearchMenuUIModel,
    onClick: () -> Unit,
    onClickPopup: (isFuelStation: Boolean) -> Unit,
) {
    // The { -it } lambdas give an offset equal to minus the full width, so the group enters from
    // and exits toward the left edge while fading, both over 500 ms.
    AnimatedVisibility(
        visible = visible,
        modifier = modifier,
        enter =
            fadeIn(tween(500)) +
                slideInHorizontally(tween(500)) { -it },
        exit =
            fadeOut(tween(500)) +
                slideOutHorizontally(tween(500)) { -it },
    ) {
        Column(
            verticalArrangement = Arrangement.spacedBy(10.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            // clearAndSetSemantics drops the semantics of everything inside the card, so the
            // empty-description images and the spinner are not announced on their own. The card is
            // read as one button whose description switches with isExpand.
            Card(
                modifier =
                    Modifier.clearAndSetSemantics {
                        role = Role.Button
                        contentDescription =
                            if (state.isExpand) {
                                "시설탐색 접기"
                            } else {
                                "시설탐색 펼치기"
                            }
                    },
                shape = CircleShape,
                backgroundColor = Color.White,
                border =
                    BorderStroke(
                        width = 0.5.dp,
                        color = Color.Black.copy(alpha = 0.1f),
                    ),
                elevation = 0.dp,
            ) {
                // clickable comes before padding, so the 8dp padding is part of the touch area.
                Box(
                    modifier =
                        Modifier
                            .clickable(onClick = onClick)
                            .padding(8.dp),
                    contentAlignment = Alignment.TopStart,
                ) {
                    // In every branch, isExpand swaps the fuel or loading visual for
                    // ic_search_close, so the same button reads as a collapse control. In Selected
                    // and UnSelected the null check wraps the whole Image, so a FuelType without
                    // an icon leaves the card empty even while expanded.
                    when (state.fuelButtonState) {
                        is FuelButtonState.Loading -> {
                            // While loading, a collapsed button shows a 24dp spinner in place of
                            // an icon, but an expanded one still shows the close icon.
                            if (state.isExpand) {
                                Image(
                                    painter = painterResource(DrawableIds.ic_search_close),
                                    contentDescription = "",
                                )
                            } else {
                                CircularProgressIndicator(
                                    modifier = Modifier.size(24.dp),
                                    color = Color(0xB8262D39),
                                    strokeWidth = 3.dp,
                                    backgroundColor = Color(0x66262D39),
                                )
                            }
                        }

                        is FuelButtonState.Selected -> {
                            // Passing true picks the blue variant; for example, FuelType.Electric
                            // gives ic_map_electric_blue and Diesel gives ic_map_oil_blue.
                            val icon = getFuelIconRes(state.fuelButtonState.fuel, true)

                            if (icon != null) {
                                Image(
                                    painter =
                                        if (state.isExpand) {
                                            painterResource(DrawableIds.ic_search_close)
                                        } else {
                                            painterResource(icon)
                                        },
                                    contentDescription = "",
                                )
                            }
                        }

                        is FuelButtonState.UnSelected -> {
                            // Passing false picks the plain variant, for example ic_map_oil for
                            // Gasoline.
                            val icon = getFuelIconRes(state.fuelButtonState.fuel, false)

                            if (icon != null) {
                                Image(
                                    painter =
                                        if (state.isExpand) {
                                            painterResource(DrawableIds.ic_search_close)
                                        } else {
                                            painterResource(icon)
                                        },
                                    contentDescription = "",
                                )
                            }
                        }
                    }
                }
            }

            // The popup gets the same fuelButtonState as the round button, so its fuel item shows
            // the matching selected, unselected or loading look.
            SearchPopup(
                modifier = Modifier,
                visible = state.isExpand,
                state = state.fuelButtonState,
                onClickPopup = onClickPopup,
            )
        }
    }
}

/**
 * Runs inside the outer AnimatedVisibility, so it only fades and does not slide when isExpand
 * changes. Width IntrinsicSize.Max sizes the card to its widest child, which lets the fillMaxWidth
 * divider and rows span the card without stretching it.
 */
@Composable
private fun SearchPopup(
    modifier: Modifier,
    visible: Boolean,
    state: FuelButtonState,
    onClickPopup: (isFuelStation: Boolean) -> Unit,
) {
    AnimatedVisibility(
        visible = visible,
        modifier = modifier,
        enter =
            fadeIn(tween(500)),
        exit =
            fadeOut(tween(500)),
    ) {
        Card(
            modifier =
                Modifier
                    .width(IntrinsicSize.Max),
            shape = RoundedCornerShape(8.dp),
            border =
                BorderStroke(
                    width = 0.5.dp,
                    color = Color.Black.copy(alpha = 0.1f),
                ),
            elevation = 0.dp,
        ) {
            Column(
                horizontalAlignment = Alignment.Start,
                verticalArrangement = Arrangement.Top,
            ) {
                // This lambda always reports true, but FuelButton attaches it only in the Selected
                // and UnSelected branches. While the state is Loading, the fuel slot cannot be
                // tapped.
                FuelButton(
                    state = state,
                    onClick = {
                        onClickPopup(true)
                    },
                )

                // A 0.5dp line in the same translucent black as the card border separates the two
                // items.
                Spacer(
                    modifier =
                        Modifier
                            .fillMaxWidth()
                            .height(0.5.dp)
                            .background(
                                color = Color.Black.copy(alpha = 0.1f),
                            ),
                )
                // The surroundings item does not depend on the fuel state. It is always shown and
                // clickable, and it reports false.
                SearchPopupItem(
                    iconRes = DrawableIds.ic_24_map_line,
                    content = {
                        Text(
                            text = "주변",
                            color = Color(0xFF002A50),
                            style = caption2Bold.updateSizeToDp(),
                        )
                    },
                    contentDescription = "도착지 주변 탐색",
                    onClick = {
                        onClickPopup(false)
                    },
                )
            }
        }
    }
}

/**
 * Builds one 56 by 60 dp popup cell: an icon above a centred row of the caller's content.
 * Semantics are cleared and then set, so screen readers read only contentDescription as a button
 * and not the Text inside the row. clickable is applied after the size, so the whole cell is the
 * touch area.
 */
@Composable
private fun SearchPopupItem(
    iconRes: Int,
    content: @Composable RowScope.() -> Unit,
    contentDescription: String,
    onClick: () -> Unit,
) {
    Column(
        modifier =
            Modifier
                .width(56.dp)
                .height(60.dp)
                .clearAndSetSemantics {
                    role = Role.Button
                    this.contentDescription = contentDescription
                }.clickable(onClick = onClick),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center,
    ) {
        // The icon has a null description because the cell's own contentDescription already covers
        // it.
        Image(
            painter = painterResource(iconRes),
            contentDescription = null,
        )
        Row(
            modifier =
                Modifier
                    .padding(top = 4.dp)
                    .fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically,
            content = content,
        )
    }
}

/**
 * Selected and UnSelected differ only in the selected flag passed to the helpers and in the extra
 * wording at the end of the description. Loading ignores onClick.
 */
@Composable
private fun FuelButton(
    state: FuelButtonState,
    onClick: () -> Unit,
) {
    when (state) {
        is FuelButtonState.Loading -> {
            // The box keeps the 56 by 60 cell size, so the popup does not resize when loading
            // ends. The empty clearAndSetSemantics block hides the spinner from accessibility.
            Box(
                modifier =
                    Modifier
                        .width(56.dp)
                        .height(60.dp)
                        .clearAndSetSemantics { },
                contentAlignment = Alignment.Center,
            ) {
                CircularProgressIndicator(
                    modifier = Modifier.size(24.dp),
                    color = Color(0xB8262D39),
                    strokeWidth = 3.dp,
                    backgroundColor = Color(0x66262D39),
                )
            }
        }

        is FuelButtonState.Selected -> {
            // All five values come from the same FuelType. For Gasoline this gives the blue oil
            // icon, a short badge, the shared station label and the selected colours. For a type
            // outside the helpers' cases, the icon falls back to ic_24_close_black, the badge is
            // skipped and the label is empty.
            val iconRes = getFuelIconRes(state.fuel, true)
            val shortName = getFuelShortName(state.fuel)
            val backgroundColor = itemBackgroundColor(true)
            val textColor = itemTextColor(true)
            val label = getFuelLabel(state.fuel)
            SearchPopupItem(
                iconRes = iconRes ?: DrawableIds.ic_24_close_black,
                content = {
                    if (shortName != null) {
                        Text(
                            text = shortName,
                            modifier =
                                Modifier
                                    .background(
                                        color = backgroundColor,
                                        shape = RoundedCornerShape(2.dp),
                                    ).padding(horizontal = 2.dp, vertical = 0.dp),
                            color = textColor,
                            style = caption2Bold.updateSizeToDp(),
                        )
                    }
                    Text(
                        text = label,
                        color = textColor,
                        style = caption2Bold.updateSizeToDp(),
                    )
                },
                contentDescription = "경로상 $label 탐색 끄기",
                onClick = onClick,
            )
        }

        is FuelButtonState.UnSelected -> {
            // Same lookups as the Selected branch but with false, giving the plain icon and
            // neutral colours.
            val iconRes = getFuelIconRes(state.fuel, false)
            val shortName = getFuelShortName(state.fuel)
            val backgroundColor = itemBackgroundColor(false)
            val textColor = itemTextColor(false)
            val label = getFuelLabel(state.fuel)

            SearchPopupItem(
                iconRes = iconRes ?: DrawableIds.ic_24_close_black,
                content = {
                    if (shortName != null) {
                        Text(
                            text = shortName,
                            modifier =
                                Modifier
                                    .background(
                                        color = backgroundColor,
                                        shape = RoundedCornerShape(2.dp),
                                    ).padding(horizontal = 2.dp, vertical = 0.dp),
                            color = textColor,
                            style = caption2Bold.updateSizeToDp(),
                        )
                    }
                    Text(
                        text = label,
                        color = textColor,
                        style = caption2Bold.updateSizeToDp(),
                    )
                },
                contentDescription = "경로상 $label 탐색",
                onClick = onClick,
            )
        }
    }
}

/**
 * Gasoline, Diesel, LPG and PremiumGasoline share one oil icon pair, and Electric has its own
 * pair. Any other FuelType returns null, which hides the image on the round button and becomes a
 * close icon in FuelButton.
 */
private fun getFuelIconRes(
    fuelType: FuelType,
    selected: Boolean,
): Int? =
    when (fuelType) {
        FuelType.Gasoline,
        FuelType.Diesel,
        FuelType.LPG,
        FuelType.PremiumGasoline,
        ->
            if (selected) {
                DrawableIds.ic_map_oil_blue
            } else {
                DrawableIds.ic_map_oil
            }

        FuelType.Electric ->
            if (selected) {
                DrawableIds.ic_map_electric_blue
            } else {
                DrawableIds.ic_map_electric
            }

        else -> null
    }

/**
 * The four combustion types share both icon and label, so this one-character badge is the only
 * visual that tells them apart. Any other type returns null and shows no badge.
 */
private fun getFuelShortName(fuelType: FuelType): String? =
    when (fuelType) {
        FuelType.Gasoline -> "휘"
        FuelType.Diesel -> "경"
        FuelType.LPG -> "L"
        FuelType.PremiumGasoline -> "고"
        else -> null
    }

/**
 * Electric gets its own label and the four combustion types share one. Anything else returns an
 * empty string rather than null, so callers always have text to show.
 */
private fun getFuelLabel(fuelType: FuelType): String =
    when (fuelType) {
        FuelType.Electric -> "충전소"
        FuelType.Gasoline,
        FuelType.Diesel,
        FuelType.LPG,
        FuelType.PremiumGasoline,
        -> "주유소"

        else -> ""
    }

/**
 * Selected gives a fixed light tint; unselected gives DesignColorPalette.neutral6. FuelButton uses
 * it only as the badge background.
 */
private fun itemBackgroundColor(selected: Boolean): Color =
    if (selected) Color(0xFFDFEBFF) else DesignColorPalette.neutral6

/**
 * Colours both the badge and the label text, using the palette's primary1 when selected and a
 * fixed grey otherwise.
 */
private fun itemTextColor(selected: Boolean): Color =
    if (selected) DesignColorPalette.primary1 else Color(0xFF494949)
