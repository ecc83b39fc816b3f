/*
 * Renders a booking screen's list of sub-actions as stacked white shadow cards, one card per
 * SubActionSource.SubAction item. BookingVerticalSubAction is the entry point: it walks the
 * subActions list in order and dispatches each variant through a `when` to one of the layout
 * composables, passing the item's fields straight through. Every layout is stateless: it reads
 * only its parameters and reports taps through the lambdas it receives, so any visible change,
 * such as a switch position, must come from the caller supplying new values on recomposition. The
 * preview functions call each layout with fixed sample values.
 */
package app.booking.compose

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.border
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
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.foundation.text.appendInlineContent
import androidx.compose.material.Divider
import androidx.compose.material.Switch
import androidx.compose.material.SwitchDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.booking3.SubActionSource
import app.design.DrawableResources
import app.design.typography.DesignColorPalette
import app.design.typography.body1Bold
import app.design.typography.body1Regular
import app.design.typography.body2Regular
import app.design.typography.title2Bold
import compositeres.CompositeStringIds
import app.navigation2.DrawableIds
import app.navigation2.NaviVerticalStringIds
import coil.compose.AsyncImage
import ui.compose.screen.FlowRow
import ui.compose.screen.HorizontalAlign
import ui.compose.screen.PositiveButton
import vertical.common.compose.ColoredShadowCard
import vertical.common.compose.ShadowProperty
import vertical.common.compose.TextDecorator
import vertical.common.compose.noRippleSingleClickable
import vertical.common.compose.singleClickable

/**
 * A single 56dp row: leading icon, decorated title, an optional info button, then a trailing area
 * pushed to the end edge. `enable` only chooses what the trailing area shows; the row's tap
 * handler is attached in both cases. When true, it shows actionDesc (if any) plus an arrow. When
 * false, it shows disableDesc (if any) in a lighter colour and no arrow.
 */
@Composable
fun VerticalSubActionDefaultLayout(
    icon: Int,
    title: String,
    infoAction: (() -> Unit)? = null,
    clickAction: (() -> Unit)? = {},
    enable: Boolean,
    actionDesc: String? = null,
    disableDesc: String? = null
) {
    // Card styling shared by every layout in this file: full width, a 10dp bottom gap so stacked
    // cards stay apart, 6dp corners and a neutral6 shadow at 5% alpha.
    ColoredShadowCard(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 0.dp, top = 0.dp, end = 0.dp, bottom = 10.dp),
        shape = RoundedCornerShape(6.dp),
        color = Color.White,
        shadowProperty = ShadowProperty(
            color = DesignColorPalette.neutral6,
            alpha = 0.05f,
            borderRadius = 16.dp
        )

    ) {

        // The fixed 56dp height matches the info Box below, so the info tap area spans the full
        // row height.
        Row(
            modifier = Modifier
                .height(56.dp)
                .singleClickable {
                    // clickAction is nullable. A null value makes the tap a no-op, and so does the
                    // default empty lambda.
                    clickAction?.invoke()
                },
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {

            // 16dp leading inset before the icon.
            Spacer(modifier = Modifier.size(16.dp))

            // The content description is formatted with the title, so accessibility services
            // announce the action by its title rather than by the icon alone.
            Image(
                painter = painterResource(id = icon),
                contentDescription = stringResource(
                    CompositeStringIds.composite_content_description_sub_click_action,
                    title
                ),
                contentScale = ContentScale.Inside
            )

            // 8dp gap between the icon and the title.
            Spacer(modifier = Modifier.size(8.dp))

            Text(
                text = buildAnnotatedString {
                    // The title is run through TextDecorator.applyHighlightAndBold and the result
                    // is appended. Any span styling it returns is layered over the body1Regular
                    // base style below.
                    append(TextDecorator.applyHighlightAndBold(title))
                },
                style = body1Regular,
                color = DesignColorPalette.neutral1
            )

            // The info icon and its tap area exist only when infoAction is given. Otherwise the
            // title is followed directly by the flexible spacer.
            if (infoAction != null) {
                // The 32x56dp Box gives the 16dp info icon a touch target much larger than the
                // icon itself. Taps here go to infoAction, not to clickAction.
                Box(
                    modifier = Modifier
                        .width(32.dp)
                        .height(56.dp)
                        .noRippleSingleClickable(onClick = infoAction),
                    contentAlignment = Alignment.TopStart
                ) {
                    // The icon is centred in the Box with an 8dp end padding. That padding nudges
                    // it toward the title and leaves a gap before the spacer.
                    Image(
                        modifier = Modifier
                            .padding(start = 0.dp, top = 0.dp, end = 8.dp, bottom = 0.dp)
                            .align(Alignment.Center),
                        painter = painterResource(id = DrawableIds.navi_ic_16_info),
                        contentDescription = stringResource(
                            CompositeStringIds.composite_content_description_sub_info_action,
                            title
                        ),
                        contentScale = ContentScale.Inside
                    )
                }
            }

            // The weighted spacer takes all remaining width, pushing the trailing row against the
            // 20dp end padding.
            Spacer(modifier = Modifier.weight(1f))

            // The trailing row wraps its content, so its width is just the description text plus
            // the arrow.
            Row(
                modifier = Modifier
                    .padding(start = 0.dp, top = 0.dp, end = 20.dp, bottom = 0.dp)
                    .wrapContentWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // Worked cases: enable=true with actionDesc="X" shows X in neutral2 followed by
                // the arrow. enable=true with a null actionDesc shows only the arrow. enable=false
                // shows disableDesc in neutral4, or nothing when it is null.
                if (enable) {
                    actionDesc?.let {
                        Text(
                            text = it,
                            style = body2Regular,
                            color = DesignColorPalette.neutral2

                        )
                    }

                    // The arrow is centred vertically on its own, even though the row aligns
                    // children to the top, so it lines up with the text. It is decorative and has
                    // no content description.
                    Image(
                        painter = painterResource(id = DrawableResources.navi_ic_16_arrow_right_big_black_02),
                        contentDescription = null,
                        modifier = Modifier
                            .size(16.dp)
                            .align(Alignment.CenterVertically),
                        contentScale = ContentScale.Inside
                    )
                } else {
                    // The disabled branch never draws the arrow; the trailing area may be empty.
                    disableDesc?.let {
                        Text(
                            text = it,
                            style = body2Regular,
                            color = DesignColorPalette.neutral4

                        )
                    }
                }

            }


        }


    }
}

/**
 * Sample with enable=true and no infoAction or actionDesc, so it shows only the icon, the title
 * and the arrow.
 */
@Composable
fun PreviewVerticalSubActionLayout() {
    VerticalSubActionDefaultLayout(
        icon = DrawableIds.navi_ic_self,
        title = "제목입니다",
        enable = true
    )
}

/**
 * A switch-style card built as a header row, a divider, one or two check-marked description lines
 * and an optional button. The two flags select one of three states. When both are true, the row is
 * not clickable, a "registered" label replaces the switch and one description is shown. When auto
 * is supported but the ID is not registered, it shows the switch, one description and the positive
 * button. When auto is not supported, it shows the switch and two manual descriptions, with no
 * button.
 */
@Composable
fun VerticalSubActionParkingDiscountLayout(
    icon: Int,
    title: String,
    infoAction: (() -> Unit)? = null,
    clickAction: (() -> Unit)? = {},
    positiveButtonAction: (() -> Unit)? = {},
    enable: Boolean,
    toggled: Boolean = false,
    isAutoDiscountSupported: Boolean,
    isIdRegistered: Boolean,
) {
    // Same card styling as the other layouts. All content sits in the Column below.
    ColoredShadowCard(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 0.dp, top = 0.dp, end = 0.dp, bottom = 10.dp),
        shape = RoundedCornerShape(6.dp),
        color = Color.White,
        shadowProperty = ShadowProperty(
            color = DesignColorPalette.neutral6,
            alpha = 0.05f,
            borderRadius = 16.dp
        )

    ) {

        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {

            // The row is clickable unless both flags are true. With auto=true and registered=true,
            // enabled is !true || !true = false, which is exactly the state where the switch is
            // replaced by a text label.
            Row(
                modifier = Modifier
                    .height(56.dp)
                    .singleClickable(
                        enabled = !isAutoDiscountSupported || !isIdRegistered,
                        onClick = { clickAction?.invoke() }
                    ),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {

                // 16dp leading inset before the icon, as in the default layout.
                Spacer(modifier = Modifier.size(16.dp))

                // As in the default layout, the icon's content description is built from the
                // title.
                Image(
                    painter = painterResource(id = icon),
                    contentDescription = stringResource(
                        CompositeStringIds.composite_content_description_sub_click_action,
                        title
                    ),
                    contentScale = ContentScale.Inside
                )

                Spacer(modifier = Modifier.size(8.dp))

                // Here the title is shown as plain text, with no decoration pass.
                Text(
                    text = title,
                    style = body1Regular,
                    color = DesignColorPalette.neutral1
                )

                // The info icon is optional, as in the default layout. Its taps go only to
                // infoAction.
                if (infoAction != null) {
                    Box(
                        modifier = Modifier
                            .width(32.dp)
                            .height(56.dp)
                            .noRippleSingleClickable(onClick = infoAction),
                        contentAlignment = Alignment.TopStart
                    ) {
                        Image(
                            modifier = Modifier
                                .padding(start = 0.dp, top = 0.dp, end = 8.dp, bottom = 0.dp)
                                .align(Alignment.Center),
                            painter = painterResource(id = DrawableIds.navi_ic_16_info),
                            contentDescription = stringResource(
                                CompositeStringIds.composite_content_description_sub_info_action,
                                title
                            ),
                            contentScale = ContentScale.Inside
                        )
                    }
                }

                // The weighted spacer pushes the switch or label to the end edge.
                Spacer(modifier = Modifier.weight(1f))

                // Holds exactly one of the registered label or the switch, with 20dp end padding.
                Box(
                    modifier = Modifier
                        .padding(start = 0.dp, top = 0.dp, end = 20.dp, bottom = 0.dp),
                    contentAlignment = Alignment.TopStart
                ) {
                    // Both flags true: a primary1 status text is shown and there is no interactive
                    // control.
                    if (isAutoDiscountSupported && isIdRegistered) {
                        Text(
                            modifier = Modifier.align(Alignment.Center),
                            text = stringResource(
                                id = NaviVerticalStringIds.navi_vertical_composite_booking_sub_action_discount_switch_id_registered
                            ),
                            style = body2Regular,
                            color = DesignColorPalette.primary1
                        )
                    } else {
                        // `checked` mirrors `toggled` only. onCheckedChange ignores the new value
                        // and calls clickAction, so the switch moves only when the caller
                        // recomposes with a changed toggled. Tapping the row and toggling the
                        // switch both reach the same clickAction.
                        Switch(
                            modifier = Modifier
                                .align(Alignment.Center),

                            checked = toggled,
                            onCheckedChange = { clickAction?.invoke() },
                            colors = SwitchDefaults.colors(
                                checkedThumbColor = Color.White,
                                checkedTrackColor = DesignColorPalette.primary1,
                                checkedTrackAlpha = 1f,
                                uncheckedThumbColor = Color.White,
                                uncheckedTrackColor = DesignColorPalette.neutral1,
                                uncheckedTrackAlpha = 0.16f
                            )
                        )
                    }
                }
            }

            // Modifier order matters here: the height is set first and then 20dp horizontal
            // padding insets the 1dp line from both card edges.
            Divider(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(1.dp)
                    .padding(horizontal = 20.dp),
                color = DesignColorPalette.neutral6
            )

            // The first description line is shown in every state. The 16x20dp check icon with 4dp
            // top padding lines it up with the first text line.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 20.dp, top = 16.dp, end = 20.dp, bottom = 0.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                Image(
                    modifier = Modifier
                        .width(16.dp)
                        .height(20.dp)
                        .padding(start = 0.dp, top = 4.dp, end = 0.dp, bottom = 0.dp),
                    painter = painterResource(id = DrawableIds.navi_ic_16_check_on),
                    contentDescription = null
                )

                Text(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 4.dp, top = 0.dp, end = 0.dp, bottom = 0.dp),
                    text = stringResource(
                        id = if (isAutoDiscountSupported && isIdRegistered) {
                            NaviVerticalStringIds.navi_vertical_composite_booking_sub_action_discount_desc_id_registered
                        } else if (isAutoDiscountSupported) {
                            NaviVerticalStringIds.navi_vertical_composite_booking_sub_action_discount_desc_is_auto
                        } else {
                            NaviVerticalStringIds.navi_vertical_composite_booking_sub_action_discount_desc_manual1
                        }
                    ),
                    style = body2Regular,
                    color = DesignColorPalette.neutral2
                )

            }

            // The manual case adds a second description line, so it shows two check-marked lines
            // where the auto cases show one.
            if (!isAutoDiscountSupported) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 20.dp, top = 8.dp, end = 20.dp, bottom = 0.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    Image(
                        modifier = Modifier
                            .width(16.dp)
                            .height(20.dp)
                            .padding(start = 0.dp, top = 4.dp, end = 0.dp, bottom = 0.dp),
                        painter = painterResource(id = DrawableIds.navi_ic_16_check_on),
                        contentDescription = null
                    )

                    Text(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(start = 4.dp, top = 0.dp, end = 0.dp, bottom = 0.dp),
                        text = stringResource(id = NaviVerticalStringIds.navi_vertical_composite_booking_sub_action_discount_desc_manual2),
                        style = body2Regular,
                        color = DesignColorPalette.neutral2
                    )

                }
            }

            // The button appears only when auto is supported and the ID is not yet registered. It
            // calls positiveButtonAction, which is separate from the row and switch clickAction.
            if (isAutoDiscountSupported && !isIdRegistered) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 20.dp, top = 16.dp, end = 20.dp, bottom = 0.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // A null positiveButtonAction makes the button tap a no-op.
                    PositiveButton(
                        onClick = { positiveButtonAction?.invoke() },
                        text = stringResource(id = NaviVerticalStringIds.navi_vertical_composite_booking_sub_action_discount_button_is_auto)
                    )
                }
            }

            // The 16dp bottom spacing closes the card in every state.
            Spacer(modifier = Modifier.size(16.dp))

        }


    }


}

/**
 * The sample uses auto supported and not registered, with toggled defaulting to false. It shows an
 * unchecked switch, the auto description and the positive button.
 */
@Composable
fun PreviewVerticalSubActionParkingDiscountLayout() {
    VerticalSubActionParkingDiscountLayout(
        icon = DrawableIds.navi_ic_parkingdiscount,
        title = "감면 차량",
        enable = true,
        isAutoDiscountSupported = true,
        isIdRegistered = false
    )
}

/**
 * A highlighted card with a 1dp primary5 border: a bold title, an icon beside a wrapping message,
 * and a full action button labelled actionDesc. Unlike the other layouts, clickAction and
 * actionDesc are non-null here, and the button is the card's only tap target.
 */
@Composable
fun VerticalSubActionElectroRechargeLayout(
    icon: Int,
    title: String,
    content: String,
    infoAction: (() -> Unit)? = null,
    clickAction: () -> Unit,
    enable: Boolean,
    actionDesc: String
) {
    ColoredShadowCard(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 0.dp, top = 0.dp, end = 0.dp, bottom = 10.dp),
        shape = RoundedCornerShape(6.dp),
        color = Color.White,
        shadowProperty = ShadowProperty(
            color = DesignColorPalette.neutral6,
            alpha = 0.05f,
            borderRadius = 16.dp
        ),
        border = BorderStroke(1.dp, DesignColorPalette.primary5)

    ) {

        // Vertical rhythm of the column: 20dp top, title, 11dp, icon row, 24dp, button, then 20dp
        // bottom.
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            Spacer(modifier = Modifier.size(20.dp))

            // The title uses title2Bold in primary5, the same colour as the border.
            Text(
                modifier = Modifier
                    .padding(start = 20.dp, top = 0.dp, end = 20.dp, bottom = 0.dp),
                text = title,
                style = title2Bold,
                color = DesignColorPalette.primary5


            )

            Spacer(modifier = Modifier.size(11.dp))

            // Horizontal insets are 15dp at the start and 22.5dp at the end. Together with the 8dp
            // trailing spacer, the text ends 30.5dp from the card edge.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 15.dp, top = 0.dp, end = 22.5.dp, bottom = 0.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The icon is drawn inside a fixed 78x68dp box with ContentScale.Inside, so it is
                // never scaled up or cropped. It is decorative and has no description.
                Image(
                    modifier = Modifier
                        .width(78.dp)
                        .height(68.dp),
                    painter = painterResource(id = icon),
                    contentDescription = null,
                    contentScale = ContentScale.Inside
                )

                Spacer(modifier = Modifier.size(9.dp))

                // weight(1f) lets the message take the width left after the icon and spacers, so
                // long content wraps onto more lines instead of pushing other items out.
                Text(
                    modifier = Modifier
                        .weight(1f),
                    text = content,
                    style = body2Regular,
                    color = DesignColorPalette.neutral2
                )

                Spacer(modifier = Modifier.size(8.dp))

            }

            Spacer(modifier = Modifier.size(24.dp))

            // The button row uses the same 15dp start inset as the icon row and a 15dp end inset.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 15.dp, top = 0.dp, end = 15.dp, bottom = 0.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // clickAction and actionDesc are passed positionally to PositiveButton, along with
                // the literal true and the body1Regular style.
                PositiveButton(clickAction, actionDesc, true, body1Regular)
            }

            Spacer(modifier = Modifier.size(20.dp))
        }


    }


}

/**
 * Sample with fixed title, content and label strings and an empty click lambda.
 */
@Composable
fun PreviewVerticalSubActionElectroRechargeLayout() {
    VerticalSubActionElectroRechargeLayout(
        icon = DrawableIds.navi_ic_recharge,
        title = "앗! 충전량이 작은데요?",
        content = "원하는 만큼 충전이 되지 않았으면, 충전하기를 눌러주세요. 원격으로 다시 시작해드려요.",
        enable = true,
        actionDesc = "원격으로 다시 충전하기",
        clickAction = {}
    )
}

/**
 * The whole card is one tap target calling clickAction. It shows a centred title above a centred,
 * wrapping set of chips, one chip per string in contents.
 */
@Composable
fun VerticalSubActionElectroReviewLayout(
    title: String,
    contents: List<String>,
    clickAction: () -> Unit
) {
    ColoredShadowCard(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 0.dp, top = 0.dp, end = 0.dp, bottom = 10.dp),
        shape = RoundedCornerShape(6.dp),
        color = Color.White,
        shadowProperty = ShadowProperty(
            color = DesignColorPalette.neutral6,
            alpha = 0.05f,
            borderRadius = 16.dp
        )

    ) {

        // singleClickable is on the Column, so taps on the title, the chips and the spacing all
        // trigger clickAction.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .singleClickable(onClick = clickAction),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            Spacer(modifier = Modifier.size(20.dp))

            // fillMaxWidth is needed for TextAlign.Center to centre the title across the card.
            Text(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 20.dp, top = 0.dp, end = 20.dp, bottom = 0.dp),
                text = title,
                style = title2Bold,
                color = DesignColorPalette.neutral2,
                textAlign = TextAlign.Center

            )

            Spacer(modifier = Modifier.size(22.dp))

            // With an empty list the FlowRow is skipped, leaving only the title and the 22dp +
            // 10dp spacing.
            if (contents.isNotEmpty()) {
                // FlowRow wraps chips onto new lines as needed, and each line is centred. The 5dp
                // horizontal padding plus each chip's 5dp outer padding gives 10dp from the card
                // edge to the first chip border.
                FlowRow(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 5.dp),
                    horizontalAlign = HorizontalAlign.CENTER
                ) {
                    // Chips follow list order, and duplicate strings produce duplicate chips.
                    ElectroReviewChips(items = contents)
                }
            }


            Spacer(modifier = Modifier.size(10.dp))

        }


    }

}

/**
 * One bordered chip per review content, in list order; the enclosing FlowRow wraps them.
 */
@Composable
private fun ElectroReviewChips(items: List<String>) {
    // Modifier order builds the chip from the outside in: 5dp outer padding (10dp between
    // neighbouring borders), then a 1dp neutral5 border with 16dp corners, then 12dp horizontal
    // and 6dp vertical padding inside the border.
    items.forEach { item ->
        Text(
            modifier = Modifier
                .padding(5.dp)
                .border(BorderStroke(1.dp, DesignColorPalette.neutral5), RoundedCornerShape(16.dp))
                .padding(horizontal = 12.dp, vertical = 6.dp),
            text = item,
            style = body2Regular,
            color = DesignColorPalette.neutral2,
        )
    }
}

/**
 * The icon drawn in the inline placeholder after the title; it fills the placeholder.
 */
@Composable
private fun ElectroReviewSimpleInlineIcon(drawableRes: Int) {
    // fillMaxSize makes the image fill the 18x16sp placeholder it is placed into.
    Image(
        painter = painterResource(id = drawableRes),
        contentDescription = null,
        modifier = Modifier.fillMaxSize()
    )
}

/**
 * The sample repeats some entries, so the chips wrap onto several centred lines.
 */
@Composable
fun PreviewVerticalSubActionElectroReviewLayout() {
    VerticalSubActionElectroReviewLayout(
        title = "이곳은 어떤 충전소 인가요?",
        contents = listOf(
            "🚪개방 충전소 개방",
            "🅿️ 무료주차시간",
            "🚗 친환경차 할인",
            "🚪개방 충전소 개방",
            "🅿️ 무료주차시간"
        ), clickAction = {}
    )
}

/**
 * The whole card is the tap target and is enabled only when `enable` is true. It shows an icon and
 * a title that may end with an inline icon. With inlineDrawableRes null, the title is plain text.
 */
@Composable
fun VerticalSubActionElectroReviewSimpleLayout(
    icon: Int,
    title: String,
    clickAction: () -> Unit,
    enable: Boolean,
    inlineDrawableRes: Int? = null
) {
    ColoredShadowCard(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 0.dp, top = 0.dp, end = 0.dp, bottom = 10.dp)
            .singleClickable(enabled = enable, onClick = clickAction),
        shape = RoundedCornerShape(6.dp),
        color = Color.White,
        shadowProperty = ShadowProperty(
            color = DesignColorPalette.neutral6,
            alpha = 0.05f,
            borderRadius = 16.dp
        )

    ) {

        // 20dp padding on all sides of the icon-and-title row.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(20.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {

            // The icon is drawn at its intrinsic size with no description.
            Image(
                painter = painterResource(id = icon),
                contentDescription = null
            )

            Spacer(modifier = Modifier.size(16.dp))

            // The inline icon follows the last character of the title and wraps with the text,
            // unlike an Image placed beside the Text.
            if (inlineDrawableRes != null) {
                // appendInlineContent inserts a placeholder tagged "img_title". Compose resolves
                // it by looking up that exact key in the inlineContent map, so both keys must stay
                // identical.
                val buildAnnotatedString = buildAnnotatedString {
                    append(title)
                    appendInlineContent("img_title")
                }

                // The placeholder is 18sp by 16sp and centred on the text line. Because it uses
                // sp, it scales with the user's font size like the text does.
                val inlineContent = mutableMapOf<String, InlineTextContent>(
                    "img_title" to InlineTextContent(
                        Placeholder(
                            width = 18.sp, height = 16.sp, placeholderVerticalAlign =
                            PlaceholderVerticalAlign.TextCenter
                        )

                    ) {
                        ElectroReviewSimpleInlineIcon(inlineDrawableRes)
                    }
                )


                // weight(1f) gives the title all the width left after the icon and the 16dp gap,
                // so long titles wrap.
                Text(
                    modifier = Modifier.weight(1f),
                    text = buildAnnotatedString,
                    style = body2Regular,
                    color = DesignColorPalette.neutral2,
                    textAlign = TextAlign.Start,
                    inlineContent = inlineContent,
                )
            } else {
                // Plain-title branch with the same style and weight, so both branches line up
                // identically.
                Text(
                    modifier = Modifier.weight(1f),
                    text = title,
                    style = body2Regular,
                    color = DesignColorPalette.neutral2,
                    textAlign = TextAlign.Start,
                )
            }

        }


    }

}

/**
 * inlineDrawableRes is omitted here, so this sample renders the plain-title branch.
 */
@Composable
fun PreviewVerticalSubActionElectroReviewSimpleLayoutLayout() {
    VerticalSubActionElectroReviewSimpleLayout(
        icon = DrawableIds.navi_img_48_note,
        title = "VerticalSubActionElectroReviewSimpleLayout",
        enable = true,
        clickAction = {}
    )
}

/**
 * A non-clickable card: a bold title followed by one 220dp-tall image per entry in images, each
 * preceded by a 10dp gap. An empty list gives a card with only the title and its padding.
 */
@Composable
fun VerticalSubActionValetDropOffLayout(
    title: String,
    images: List<String>
) {
    ColoredShadowCard(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 0.dp, top = 0.dp, end = 0.dp, bottom = 10.dp),
        shape = RoundedCornerShape(6.dp),
        color = Color.White,
        shadowProperty = ShadowProperty(
            color = DesignColorPalette.neutral6,
            alpha = 0.05f,
            borderRadius = 16.dp
        )

    ) {

        Column(
            modifier = Modifier
                .fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            Spacer(modifier = Modifier.size(20.dp))

            Text(
                modifier = Modifier
                    .padding(start = 20.dp, top = 0.dp, end = 20.dp, bottom = 0.dp),
                text = title,
                style = body1Bold,
                color = DesignColorPalette.neutral1
            )

            // Images are laid out directly in this Column, not in a lazy list, so every entry is
            // composed and loaded at once.
            for (image in images) {

                Spacer(modifier = Modifier.height(10.dp))

                // A fixed 220dp height with 20dp horizontal insets. It gives every image the same
                // frame, whatever the source image size.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(220.dp)
                        .padding(horizontal = 20.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // Coil loads each model asynchronously. The same drawable is shown while
                    // loading and on failure, so a broken entry looks like one still loading. Crop
                    // fills the frame, and the 4dp corner clip rounds the result.
                    AsyncImage(
                        model = image,
                        contentDescription = stringResource(
                            CompositeStringIds.composite_content_description_valet_drop_off
                        ),
                        modifier = Modifier
                            .fillMaxSize()
                            .clip(RoundedCornerShape(4.dp)),
                        placeholder = painterResource(id = DrawableIds.navi_no_parking),
                        error = painterResource(id = DrawableIds.navi_no_parking),
                        contentScale = ContentScale.Crop
                    )
                }

            }

            Spacer(modifier = Modifier.size(20.dp))

        }

    }

}

/**
 * Sample with two identical image entries, showing the stacked spacing.
 */
@Composable
fun PreviewVerticalSubActionValetDropOffLayout() {
    VerticalSubActionValetDropOffLayout(
        title = "찾을장소",
        images = listOf(
            "https://img2.daumcdn.net/thumb/R658x0.q70/?fname=https://t1.daumcdn.net/news/202305/24/TOP-RIDER/20230524133235462iefz.jpg",
            "https://img2.daumcdn.net/thumb/R658x0.q70/?fname=https://t1.daumcdn.net/news/202305/24/TOP-RIDER/20230524133235462iefz.jpg"
        )
    )
}

/**
 * Entry point for the list. The caller's modifier goes to the Column when there are items, or to
 * the placeholder Spacer when there are none.
 */
@Composable
fun BookingVerticalSubAction(
    verticalSubAction: SubActionSource,
    modifier: Modifier
) {

    // Empty list: only a full-width 12dp Spacer is emitted. Non-empty list: a Column with a 10dp
    // bottom padding, added to each card's own 10dp bottom gap.
    if (verticalSubAction.subActions.isNotEmpty()) {

        Column(
            modifier = modifier
                .padding(start = 0.dp, top = 0.dp, end = 0.dp, bottom = 10.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            // Cards are emitted in list order, one per item.
            for (item in verticalSubAction.subActions) {
                // Each variant maps to one layout, with its fields passed through unchanged. Any
                // SubAction not matched here reaches `else` and renders nothing.
                when (item) {
                    is SubActionSource.SubAction.Default -> {
                        VerticalSubActionDefaultLayout(
                            icon = item.iconRes,
                            title = item.title,
                            infoAction = item.infoAction,
                            clickAction = item.clickAction,
                            enable = item.enable,
                            actionDesc = item.actionDesc,
                            disableDesc = item.disableDesc
                        )
                    }

                    is SubActionSource.SubAction.ParkingDiscount -> {
                        VerticalSubActionParkingDiscountLayout(
                            icon = item.iconRes,
                            title = item.title,
                            infoAction = item.infoAction,
                            clickAction = item.clickAction,
                            positiveButtonAction = item.positiveButtonAction,
                            enable = item.enable,
                            toggled = item.isToggled,
                            isAutoDiscountSupported = item.isAutoDiscountSupported,
                            isIdRegistered = item.isIdRegistered
                        )
                    }

                    is SubActionSource.SubAction.ElectroRecharge -> {
                        VerticalSubActionElectroRechargeLayout(
                            icon = item.iconRes,
                            title = item.title,
                            content = item.content,
                            enable = item.enable,
                            clickAction = item.clickAction,
                            actionDesc = item.actionDesc
                        )
                    }
                    is SubActionSource.SubAction.ElectroReview -> {
                        VerticalSubActionElectroReviewLayout(
                            title = item.title,
                            contents = item.contents,
                            clickAction = item.clickAction
                        )
                    }

                    is SubActionSource.SubAction.ElectroReviewSimple -> {
                        // This variant has no inline drawable, so the shared layout takes its
                        // plain-title branch.
                        VerticalSubActionElectroReviewSimpleLayout(
                            icon = item.iconRes,
                            title = item.title,
                            clickAction = item.clickAction,
                            enable = item.enable
                        )
                    }

                    is SubActionSource.SubAction.ElectroReviewSimpleWithDrawable -> {
                        // Same layout as the previous branch, with inlineDrawableRes supplied to
                        // add the trailing inline icon.
                        VerticalSubActionElectroReviewSimpleLayout(
                            icon = item.iconRes,
                            title = item.title,
                            clickAction = item.clickAction,
                            enable = item.enable,
                            inlineDrawableRes = item.inlineDrawableRes
                        )
                    }

                    is SubActionSource.SubAction.ValetDropOff -> {
                        VerticalSubActionValetDropOffLayout(
                            title = item.title,
                            images = item.images
                        )
                    }

                    else -> {}
                }
            }
        }
    } else {
        // Keeps 12dp of vertical space when there is nothing to show.
        Spacer(modifier = modifier
            .fillMaxWidth()
            .height(12.dp))
    }
}
