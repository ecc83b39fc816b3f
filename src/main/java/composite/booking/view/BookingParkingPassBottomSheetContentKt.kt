/*
 * Renders the body of a parking pass bottom sheet as a centered column. It shows an image and a
 * headline, then a bordered box holding two main/sub copy pairs around a divider, then two dotted
 * notes and a checkbox row. Each text slot uses the matching field of the optional ParkingPassCopy
 * and falls back to a string resource when that field is absent. The checked state is owned by the
 * caller: this code only reads checked and reports toggles through onCheckChange, as the preview
 * does with remembered state.
 */
package composite.booking.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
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
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import app.design.typography.DesignColorPalette
import app.design.typography.TDesignTheme
import app.design.typography.body2Regular
import app.design.typography.caption1Regular
import app.design.typography.headlineRegular
import app.design.typography.title2Bold
import app.navigation2.DrawableIds
import app.navigation2.NaviVerticalStringIds
import model.ParkingPassCopy
import ui.compose.screen.Checkbox
import ui.compose.screen.CheckboxDefaults
import vertical.common.compose.SafetyZone
import vertical.common.compose.TextDecorator

/**
 * checked and onCheckChange together form hoisted state, so the checkbox shows whatever the caller
 * passes back. When copy is null, every copy slot takes its string resource default.
 */
@Composable
fun BookingParkingPassBottomSheetContent(
    checked: Boolean,
    onCheckChange: (Boolean) -> Unit,
    copy: ParkingPassCopy?
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 20.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Image(
            painter = painterResource(id = DrawableIds.navi_img_56_3d_14),
            contentDescription = "할인이미지"
        )

        Spacer(modifier = Modifier.height(4.dp))

        // The headline takes headMainCopy, or the title resource when copy or that field is null.
        // TextDecorator.applyHighlightAndBold is applied to both sources alike, so any decoration
        // markup works the same in either one.
        Text(
            text = TextDecorator.applyHighlightAndBold(
                copy?.headMainCopy ?: stringResource(id = NaviVerticalStringIds.navi_vertical_composite_booking_parking_pass_dialog_title)
            ),
            modifier = Modifier
                .fillMaxWidth(),
            textAlign = TextAlign.Center,
            style = title2Bold
        )

        Spacer(modifier = Modifier.height(20.dp))

        // The border and the clip use the same 4.dp rounded shape. The clip trims the Surface's bg
        // fill to the rounded outline, so the fill does not show past the border's corners.
        Surface(
            modifier = Modifier
                .fillMaxWidth()
                .border(
                    width = 1.dp,
                    color = DesignColorPalette.neutral6,
                    shape = RoundedCornerShape(4.dp)
                )
                .clip(RoundedCornerShape(4.dp)),
            color = DesignColorPalette.bg,
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(18.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The first main line falls back to desc1. applyBold receives neutral1, while the
                // Text itself uses neutral2 as its base color.
                Text(
                    modifier = Modifier.fillMaxWidth(),
                    text = TextDecorator.applyBold(
                        text = copy?.body0MainCopy ?: stringResource(id = NaviVerticalStringIds.navi_vertical_composite_booking_parking_pass_dialog_desc1),
                        color = DesignColorPalette.neutral1
                    ),
                    textAlign = TextAlign.Center,
                    color = DesignColorPalette.neutral2,
                    style = headlineRegular
                )

                // The first sub line has no resource default. It appears only when copy is
                // non-null and body0SubCopy is non-null, so with a null copy it is omitted
                // entirely.
                copy?.body0SubCopy?.let { subCopy ->
                    Text(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 4.dp),
                        text = subCopy,
                        textAlign = TextAlign.Center,
                        color = DesignColorPalette.neutral2,
                        style = caption1Regular
                    )
                }

                // The 14.dp spacers on both sides give the divider equal gaps to the two copy
                // blocks. The divider's 4.dp horizontal padding insets it further inside the
                // column's 18.dp padding.
                Spacer(modifier = Modifier.height(14.dp))

                Divider(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 4.dp)
                        .height(1.dp),
                    color = DesignColorPalette.neutral6
                )

                Spacer(modifier = Modifier.height(14.dp))

                // The second main line falls back to desc2. Its sub line below works differently
                // from the first one: if copy is non-null but body1SubCopy is null, that line is
                // dropped rather than defaulted.
                Text(
                    modifier = Modifier.fillMaxWidth(),
                    text = TextDecorator.applyBold(
                        text = copy?.body1MainCopy ?: stringResource(id = NaviVerticalStringIds.navi_vertical_composite_booking_parking_pass_dialog_desc2),
                        color = DesignColorPalette.neutral1
                    ),
                    textAlign = TextAlign.Center,
                    color = DesignColorPalette.neutral2,
                    style = headlineRegular
                )

                // The default sub copy is used only when no copy is given at all
                (if (copy != null) copy.body1SubCopy else stringResource(id = NaviVerticalStringIds.navi_vertical_composite_booking_parking_pass_dialog_desc2_sub))?.let { subCopy ->
                    Text(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 4.dp),
                        text = subCopy,
                        textAlign = TextAlign.Center,
                        color = DesignColorPalette.neutral2,
                        style = caption1Regular
                    )
                }
            }
        }

        Spacer(modifier = Modifier.height(14.dp))

        // wrapContentSize keeps this block only as wide as its longest note. The outer column
        // centers the block, while Alignment.Start aligns the two notes with each other on the
        // left.
        Column(
            modifier = Modifier.wrapContentSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            SafetyZone.DotText(
                text = stringResource(id = NaviVerticalStringIds.navi_vertical_composite_booking_parking_pass_dialog_desc3),
                color = DesignColorPalette.neutral3
            )

            SafetyZone.DotText(
                text = stringResource(id = NaviVerticalStringIds.navi_vertical_composite_booking_parking_pass_dialog_desc4),
                color = DesignColorPalette.neutral3
            )
        }

        Spacer(modifier = Modifier.height(16.dp))

        // The Row has no fillMaxWidth, so it is centered and its tap area covers only the
        // checkbox, the gap and the label. Tapping the label inverts the current value: with
        // checked = false, a tap calls onCheckChange(true).
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
            modifier = Modifier.clickable {
                onCheckChange(!checked)
            }
        ) {
            // The Checkbox calls onCheckChange itself, with the same value a row tap would send.
            // It is drawn in primary1 when checked and neutral4 when unchecked.
            Checkbox(
                checked = checked,
                onCheckedChange = onCheckChange,
                modifier = Modifier.size(20.dp),
                colors = CheckboxDefaults.colors(
                    checkedColor = DesignColorPalette.primary1,
                    uncheckedColor = DesignColorPalette.neutral4
                ),
                cornerRadius = 4.dp,
                iconSize = 1.3.dp
            )
            Spacer(modifier = Modifier.width(6.dp))
            // Nothing here stores or acts on the choice this label describes; the caller must
            // handle that through onCheckChange.
            Text(
                text = stringResource(id = NaviVerticalStringIds.navi_vertical_composite_booking_parking_pass_dialog_do_not_show_one_month),
                color = DesignColorPalette.neutral2,
                style = body2Regular
            )
        }
    }
}

/**
 * The preview keeps checked in remembered state so that toggling works in an interactive preview.
 * It passes a null copy, so it shows every resource fallback, including the default second sub
 * line and no first sub line.
 */
@Preview
@Composable
fun PreviewBookingParkingPassBottomSheetContent() = TDesignTheme {
    var checked by remember { mutableStateOf(false) }

    BookingParkingPassBottomSheetContent(
        checked = checked,
        onCheckChange = { checked = it },
        null
    )
}
