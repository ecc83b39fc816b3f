/*
 * Draws one labelled row on the parking purchase screen. It can carry an optional badge above the
 * row. SelectLayout stacks a heading over a private SelectBox inside a Box, and it lays the badge
 * over the top-right corner of that Box. SelectBox draws the bordered, fixed-height row. In that
 * row, isSelected, isActive, showAddIcon, imageUrl and onClick together choose the border colour,
 * the leading image, the title colour and whether a tap is handled. Nothing is shared between the
 * two composables beyond the values SelectLayout passes down.
 */
package app.parking.purchase

import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.design.typography.DesignColorPalette
import app.design.typography.body1Regular
import app.design.typography.body2Bold
import app.design.typography.body2Regular
import app.navigation2.DrawableIds
import app.parking.R
import coil.compose.AsyncImage
import vertical.common.compose.singleClickable

/**
 * Select box for purchase parking screen.
 *
 * @param showSelectBox Indicate whether this select box should be shown.
 * @param title Box title.
 * @param isSelected Indicate whether this box is selected.
 * @param showAddIcon Whether show add icon.
 * @param imageUrl Image url of card payment type.
 * @param showArrow Whether we should show a navigable arrow inside the box.
 * @param isActive Indicate whether current select box is in active state or not.
 * @param selectBoxTitle the title of select box.
 * @param subtitle the text on right of text box.
 * @param badgeText the text which need to be shown above selected box.
 * @param onClick A callback which should be called when select box has been clicked.
 */

@Composable
fun SelectLayout(
    showSelectBox: Boolean,
    title: String,
    isSelected: Boolean,
    showAddIcon: Boolean,
    showArrow: Boolean,
    imageUrl: String?,
    isActive: Boolean,
    selectBoxTitle: String,
    subtitle: String?,
    badgeText: String?,
    onClick: (() -> Unit)?,
) {
    // When showSelectBox is false nothing is emitted at all, so the rest of the layout closes up
    // with no empty space left behind.
    if (showSelectBox) {
        // The Box lets the badge column overlay the content column instead of stacking with it.
        // The 20dp side padding applies to both, so the badge's right edge lines up with the row's
        // right edge.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 20.dp, top = 2.dp, end = 20.dp),
            contentAlignment = Alignment.TopStart,
        ) {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // The badge is drawn in the same Box at TopEnd, so it sits over this top spacing
                // and the heading line rather than pushing them down.
                Spacer(modifier = Modifier.height(20.dp))
                Text(
                    text = title,
                    color = DesignColorPalette.neutral1,
                    style = body2Bold,
                )
                Spacer(modifier = Modifier.height(12.dp))

                SelectBox(
                    isSelected = isSelected,
                    showAddIcon = showAddIcon,
                    showArrow = showArrow,
                    imageUrl = imageUrl,
                    isActive = isActive,
                    title = selectBoxTitle,
                    subtitle = subtitle,
                    onClick = onClick,
                )
            }

            // The badge is shown only for a non-null badgeText, so an empty string still draws an
            // empty coloured badge.
            badgeText?.let {
                Column(
                    modifier = Modifier.align(Alignment.TopEnd),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    Surface(
                        shape = RoundedCornerShape(4.dp),
                        color = DesignColorPalette.primary1,
                        content = {
                            Text(
                                text = badgeText,
                                modifier = Modifier.padding(horizontal = 14.dp, vertical = 10.dp),
                                color = DesignColorPalette.primary2,
                                style = body2Bold,
                            )
                        },
                    )

                    // The tooltip arrow hangs under the badge at its end. Its 14dp end padding
                    // matches the badge text's horizontal padding, so it points down toward the
                    // row's right side.
                    Image(
                        painter = painterResource(DrawableIds.navi_tool_tip_arrow_down),
                        contentDescription = null,
                        modifier = Modifier
                            .align(Alignment.End)
                            .padding(end = 14.dp),
                    )
                }
            }
        }
    }
}

/**
 * Draws the 56dp-high bordered row. The caller decides whether it is clickable by passing a null
 * or non-null onClick.
 */
@Composable
private fun SelectBox(
    isSelected: Boolean,
    showAddIcon: Boolean,
    showArrow: Boolean,
    imageUrl: String?,
    isActive: Boolean,
    title: String,
    subtitle: String?,
    onClick: (() -> Unit)?,
) {
    // The border turns primary1 only when the row is both selected and active, and neutral6
    // otherwise. The clip uses the same 4dp shape so the tap feedback stays inside the rounded
    // corners. The click handler is attached only when onClick is non-null.
    val modifier = (
        Modifier
            .fillMaxWidth()
            .border(
                width = 1.dp,
                color = if (isSelected && isActive) {
                    DesignColorPalette.primary1
                } else {
                    DesignColorPalette.neutral6
                },
                shape = RoundedCornerShape(4.dp),
            )
            .clip(RoundedCornerShape(4.dp))
            .let { if (onClick != null) it.singleClickable { onClick() } else it }
        )
    Box(
        modifier = Modifier.fillMaxWidth(),
        contentAlignment = Alignment.TopStart,
    ) {
        Surface(
            modifier = modifier.align(Alignment.CenterStart),
            color = DesignColorPalette.bg2,
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(56.dp)
                    .padding(start = 16.dp, end = 20.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The add icon takes precedence over imageUrl. If showAddIcon is true but isActive
                // is false, the imageUrl branch is tried instead, and with no URL there is no
                // leading image at all.
                if (showAddIcon && isActive) {
                    Image(
                        painter = painterResource(DrawableIds.navi_ic_24_add_blue),
                        contentDescription = stringResource(R.string.parking_content_description_add_car),
                        modifier = Modifier.size(24.dp),
                    )
                    Spacer(modifier = Modifier.width(10.dp))
                } else if (imageUrl != null) {
                    AsyncImage(
                        model = imageUrl,
                        contentDescription = stringResource(R.string.parking_content_description_select_card),
                        modifier = Modifier
                            .width(36.dp)
                            .height(24.dp),
                    )
                    Spacer(modifier = Modifier.width(8.dp))
                }
                // weight(1f) gives the title all width left over after the leading image and the
                // trailing group. A long title is cut to one ellipsized line rather than pushing
                // the subtitle or arrow out of the row.
                Text(
                    text = title,
                    modifier = Modifier.weight(1f),
                    color = when {
                        // These checks run in order, so a row without onClick is always neutral4
                        // whatever its state. With a click handler, isSelected=true and
                        // isActive=false falls through to neutral1.
                        onClick == null -> DesignColorPalette.neutral4
                        isSelected && isActive -> DesignColorPalette.primary1
                        isActive -> DesignColorPalette.neutral3
                        else -> DesignColorPalette.neutral1
                    },
                    textAlign = TextAlign.Start,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = body1Regular,
                )

                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // This fixed 4dp gap keeps the trailing group apart from the ellipsized title
                    // even when the title fills its weight.
                    Spacer(modifier = Modifier.width(4.dp))

                    // Inside apply, this is the subtitle string. The 6dp spacer after it appears
                    // only when a subtitle exists, so the arrow is not indented for nothing.
                    subtitle?.apply {
                        Text(
                            text = this,
                            color = DesignColorPalette.neutral3,
                            style = body2Regular,
                        )
                        Spacer(modifier = Modifier.width(6.dp))
                    }

                    // The arrow has a null contentDescription, so screen readers skip it.
                    if (showArrow) {
                        Image(
                            painter = painterResource(DrawableIds.navi_ic_16_arrow_right_big),
                            contentDescription = null,
                        )
                    }
                }
            }
        }
    }
}
