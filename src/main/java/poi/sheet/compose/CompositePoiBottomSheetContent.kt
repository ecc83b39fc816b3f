/*
 * Builds the bodies of several bottom sheets for a composite place screen: a parking discount
 * notice, a parking pass notice, a parking lot fullness forecast, two fixed information sheets and
 * a scrollable list of free parking places. Each composable holds no state of its own. The
 * checkbox sheets show the isChecked or checked value they receive and report the requested new
 * value through onCheckChange, so the caller must store that value and pass it back for the box to
 * change. The forecast sheet reads a ParkingState.Success and turns its times into text with
 * toDateFormatNotUTC and format. All labels come from string resources and all colors and type
 * styles from the design palette.
 */
package poi.sheet.compose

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
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import ui.compose.screen.Checkbox
import ui.compose.screen.CheckboxDefaults
import coil.compose.AsyncImage
import common.DotText
import app.util2.DateUtils.format
import app.util2.DateUtils.toCalendar
import util.DateFormatter.toDateFormatNotUTC
import app.design.typography.DesignColorPalette
import app.design.typography.TDesignTheme
import app.design.typography.body1Regular
import app.design.typography.body2Bold
import app.design.typography.body2Regular
import app.design.typography.headlineRegular
import app.design.typography.title2Bold
import text.formatDurationWithUnit
import bratavio.CompositePredictGraph
import images.NaviImageIds
import app.operating.ParkingInfo
import app.parking8.ParkingFullStatus
import app.parking10.GuideLine
import app.parking10.ParkingState
import java.util.Calendar.HOUR_OF_DAY

/**
 * Discount sheet: a centered title, a bordered box holding one or two description lines, two fixed
 * condition bullets and an optional checkbox row. descs must hold at least one entry, because the
 * first entry is read with first(), which throws NoSuchElementException on an empty list.
 */
@Composable
fun ParkingDiscountBottomSheetContent(
    descs: List<String>,
    isChecked: Boolean,
    requireCheckBox: Boolean,
    onCheckChange: (isChecked: Boolean) -> Unit
) {
    // The 20dp horizontal padding applies to every child, so the bordered box and the checkbox row
    // share the same side margins.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 20.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Spacer(Modifier.height(8.dp))
        Text(
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(vertical.R.string.navi_vertical_composite_poi_parking_discount_title),
            style = title2Bold,
            textAlign = TextAlign.Center
        )
        Spacer(Modifier.height(20.dp))
        // Border and clip use the same 4dp rounded shape, so the outline and the clipped surface
        // corners line up.
        Surface(
            modifier = Modifier
                .fillMaxWidth()
                .border(
                    width = 1.dp,
                    color = DesignColorPalette.neutral6,
                    shape = RoundedCornerShape(4.dp)
                )
                .clip(RoundedCornerShape(4.dp)),
            color = DesignColorPalette.bg
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(16.dp)
            ) {
                // The first description is always shown, which is why descs cannot be empty.
                Text(
                    modifier = Modifier.fillMaxWidth(),
                    text = descs.first(),
                    style = headlineRegular,
                    color = DesignColorPalette.neutral2,
                    textAlign = TextAlign.Center
                )
                // The second entry is optional and only it brings the divider and the spacing
                // around it. For example, listOf("a") draws one line with no divider, while
                // listOf("a", "b", "c") draws a, a divider, then b, and "c" is never shown.
                descs.getOrNull(1)?.let {
                    Spacer(Modifier.height(16.dp))
                    Divider(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 4.dp)
                            .height(1.dp),
                        color = DesignColorPalette.neutral6
                    )
                    Spacer(Modifier.height(16.dp))
                    Text(
                        modifier = Modifier.fillMaxWidth(),
                        text = it,
                        style = headlineRegular,
                        color = DesignColorPalette.neutral2,
                        textAlign = TextAlign.Center
                    )
                }
            }
        }
        Spacer(Modifier.height(14.dp))
        // wrapContentSize makes this column only as wide as its widest bullet, so the parent's
        // CenterHorizontally centers the block while the bullets stay left-aligned inside it.
        Column(
            modifier = Modifier.wrapContentSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            DotText(
                stringResource(vertical.R.string.navi_vertical_composite_poi_parking_discount_condition1),
                dotColor = DesignColorPalette.neutral3,
            )
            DotText(
                stringResource(vertical.R.string.navi_vertical_composite_poi_parking_discount_condition2),
                dotColor = DesignColorPalette.neutral3,
            )
        }
        Spacer(Modifier.height(16.dp))
        // With requireCheckBox false only a 4dp-wide Spacer with no height is emitted, so the
        // column gains no vertical space in place of the checkbox row.
        if (requireCheckBox) {
            // Making the whole row clickable lets a tap on the label toggle the box as well. The
            // row sends the negation of the current isChecked, so nothing changes on screen unless
            // the caller updates and passes back that value.
            Row(
                modifier = Modifier.clickable {
                    onCheckChange(!isChecked)
                },
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // The checkbox reports its new value straight to the same onCheckChange, so
                // tapping the box and tapping the label reach the caller the same way.
                Checkbox(
                    checked = isChecked,
                    onCheckedChange = onCheckChange,
                    modifier = Modifier.size(20.dp),
                    colors = CheckboxDefaults.colors(
                        checkedColor = DesignColorPalette.primary1,
                        uncheckedColor = DesignColorPalette.neutral4
                    ),
                    cornerRadius = 4.dp,
                    strokeWidth = 1.3.dp,
                )
                Spacer(Modifier.width(6.dp))
                Text(
                    text = stringResource(vertical.R.string.navi_vertical_composite_poi_parking_pass_no_more),
                    color = DesignColorPalette.neutral2,
                    style = body2Regular
                )
            }
        } else {
            Spacer(Modifier.width(4.dp))
        }
    }
}

/**
 * Preview with two sample description strings and the checkbox shown, so both the divider branch
 * and the checkbox row render.
 */
@Preview(showBackground = true)
@Composable
fun ParkingDiscountBottomSheetContentPreview() {
    TDesignTheme {
        // Wrapped in TDesignTheme so the palette colors and type styles resolve as they do in the
        // app.
        ParkingDiscountBottomSheetContent(
            descs = listOf("1분당 10원 할인되며 최대 60분까지\n적용됩니다.\n(3,000원 한도)", "최대 360분 할인, 10원 단위\n주차 가능 (0~3,000원)"),
            isChecked = false,
            requireCheckBox = true,
            onCheckChange = {}
        )
    }
}

/**
 * Parking pass sheet: a title, the caller's description, an image and a checkbox row that is
 * always shown. It follows the same hoisted checked and onCheckChange pattern as the discount
 * sheet.
 */
@Composable
fun ParkingPassBottomSheetContent(desc: String, checked: Boolean, onCheckChange: (Boolean) -> Unit) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Spacer(Modifier.height(8.dp))
        Text(
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(vertical.R.string.navi_vertical_composite_poi_parking_pass_dialog_title),
            style = title2Bold,
            textAlign = TextAlign.Center
        )
        Spacer(Modifier.height(8.dp))
        Text(
            modifier = Modifier.fillMaxWidth(),
            text = desc,
            style = headlineRegular,
            color = DesignColorPalette.neutral3,
            textAlign = TextAlign.Center
        )
        // No size modifier is set, so the image takes its size from the drawable resource.
        Image(
            painter = painterResource(NaviImageIds.navi_im_150_full_ai_01),
            contentDescription = "주차패스 이미지"
        )

        // Tapping anywhere on the row sends !checked, and the checkbox itself sends its own new
        // value. Both paths go through onCheckChange.
        Row(
            modifier = Modifier.clickable {
                onCheckChange(!checked)
            },
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            Checkbox(
                checked = checked,
                onCheckedChange = onCheckChange,
                modifier = Modifier.size(20.dp),
                colors = CheckboxDefaults.colors(
                    checkedColor = DesignColorPalette.primary1,
                    uncheckedColor = DesignColorPalette.neutral4
                ),
                cornerRadius = 4.dp,
                strokeWidth = 1.3.dp,
            )
            Spacer(Modifier.width(6.dp))
            Text(
                text = stringResource(vertical.R.string.navi_vertical_composite_poi_parking_pass_no_more),
                color = DesignColorPalette.neutral2,
                style = body2Regular
            )
        }
    }
}

/**
 * Forecast sheet: a summary line of expected full times and the current status, a graph, a status
 * message, an optional drive time box and a footnote.
 */
@Composable
fun ParkingLotPredictBottomSheetContent(predictState: ParkingState.Success) {
    // The context is read here because formatDurationWithUnit further down takes a Context
    // argument.
    val context = LocalContext.current
    // When the success state carries no forecast, the function returns before emitting anything,
    // so the sheet body is empty.
    val predictResult = predictState.predictResult ?: return
    // The entries of this list are shown as the times at which the lot is expected to be full.
    // Whether it is empty decides which summary text follows the title.
    val predictFullList = predictResult.predictResult.predictFullList

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 20.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Spacer(Modifier.height(10.dp))
        Row(
            modifier = Modifier,
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            Text(
                text = stringResource(vertical.R.string.navi_vertical_composite_poi_parking_predict_title_time),
                color = DesignColorPalette.neutral2,
                style = body2Regular
            )
            // An empty list shows only the enough label, and the separator and current-status text
            // are skipped.
            if (predictFullList.isEmpty()) {
                Text(
                    modifier = Modifier.padding(start = 4.dp),
                    text = stringResource(vertical.R.string.navi_vertical_composite_poi_parking_predict_title_enough),
                    style = body2Bold,
                    color = DesignColorPalette.neutral1
                )
            } else {
                // Entries are joined with "/" texts placed before every entry except the first.
                // Three entries render as t1 / t2 / t3, each with 4dp leading padding. An entry
                // that toDateFormatNotUTC cannot turn into a date shows as an empty string.
                predictFullList.forEachIndexed { index, time ->
                    if (index > 0) {
                        Text(
                            modifier = Modifier.padding(start = 4.dp),
                            text = "/",
                            style = body2Bold,
                            color = DesignColorPalette.neutral1
                        )
                    }
                    Text(
                        modifier = Modifier.padding(start = 4.dp),
                        text = toDateFormatNotUTC(time)?.format("HH:mm") ?: "",
                        style = body2Bold,
                        color = DesignColorPalette.neutral1
                    )
                }
                // A 1dp by 10dp Spacer with a background acts as a vertical divider, and its 10dp
                // horizontal padding spaces it from the texts on both sides.
                Spacer(
                    Modifier
                        .padding(horizontal = 10.dp)
                        .width(1.dp)
                        .height(10.dp)
                        .background(DesignColorPalette.neutral4)
                )
                Text(
                    text = stringResource(vertical.R.string.navi_vertical_composite_poi_parking_predict_title_current),
                    color = DesignColorPalette.neutral2,
                    style = body2Regular
                )
                // The label comes from currentType, and its color depends on which GuideLine
                // subtype it is. This when has no else branch, so a new subtype must be handled
                // here before the code compiles.
                Text(
                    modifier = Modifier.padding(start = 4.dp),
                    text = predictResult.currentType.label,
                    style = body2Bold,
                    color = when (predictResult.currentType) {
                        is GuideLine.FullGuideLine -> DesignColorPalette.primary5
                        is GuideLine.PartialGuideLine -> DesignColorPalette.primary1
                    }
                )
            }
        }

        // The graph receives the full forecast series and the guide lines together and draws them
        // below the summary row.
        CompositePredictGraph(
            modifier = Modifier.padding(top = 18.dp, bottom = 10.dp),
            predicts = predictResult.predictResult.predictList,
            guideLines = predictResult.guideLines
        )

        // departureTime is nullable. When it is null, the BEFORE_FULL and FULL_NOW branches below
        // show no message at all.
        val departureTime = toDateFormatNotUTC(predictResult.predictResult.departureTime)
        val driveTime = predictResult.predictResult.driveTime
        val predictStatus = predictResult.predictResult.state

        // BEFORE_FULL and FULL_NOW share one layout: a heading, a row of am or pm, the clock time
        // and a suffix, then a closing line. They differ only in the heading string and in the
        // before or after suffix. AFTER_FULL and NOT_FULL show a fixed enough message with no
        // time, and any other status shows no message.
        when (predictStatus) {
            ParkingFullStatus.BEFORE_FULL -> {
                // The date fills the am or pm label and the h:mm text, so the whole block is
                // skipped without it.
                departureTime?.let { date ->
                    val isAm = date.toCalendar().get(HOUR_OF_DAY) < 12
                    Spacer(Modifier.height(12.dp))
                    Column(
                        modifier = Modifier.fillMaxWidth(),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Text(
                            text = stringResource(vertical.R.string.navi_vertical_composite_poi_parking_predict_desc_full_before),
                            color = DesignColorPalette.neutral1,
                            style = title2Bold
                        )
                        Row(
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.Start
                        ) {
                            Text(
                                text = if (isAm) {
                                    stringResource(vertical.R.string.navi_vertical_composite_poi_parking_predict_desc_am)
                                } else {
                                    stringResource(vertical.R.string.navi_vertical_composite_poi_parking_predict_desc_pm)
                                },
                                color = DesignColorPalette.primary1,
                                style = title2Bold
                            )
                            Text(
                                modifier = Modifier.padding(start = 3.dp),
                                text = date.format("h:mm"),
                                color = DesignColorPalette.primary1,
                                style = title2Bold
                            )
                            Text(
                                modifier = Modifier.padding(start = 3.dp),
                                text = stringResource(vertical.R.string.navi_vertical_composite_poi_parking_predict_desc_before),
                                color = DesignColorPalette.primary1,
                                style = title2Bold
                            )
                        }
                        Text(
                            text = stringResource(vertical.R.string.navi_vertical_composite_poi_parking_predict_desc_end),
                            color = DesignColorPalette.neutral1,
                            style = title2Bold
                        )
                    }
                }
            }

            // Same layout as BEFORE_FULL, but with the full-on-arrival heading and the after
            // suffix next to the time.
            ParkingFullStatus.FULL_NOW -> {
                // Skipped when departureTime is null, as in the BEFORE_FULL branch.
                departureTime?.let { date ->
                    val isAm = date.toCalendar().get(HOUR_OF_DAY) < 12
                    Spacer(Modifier.height(12.dp))
                    Column(
                        modifier = Modifier.fillMaxWidth(),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Text(
                            text = stringResource(vertical.R.string.navi_vertical_composite_poi_parking_predict_desc_full_arrive),
                            color = DesignColorPalette.neutral1,
                            style = title2Bold
                        )
                        Row(
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.Start
                        ) {
                            Text(
                                text = if (isAm) {
                                    stringResource(vertical.R.string.navi_vertical_composite_poi_parking_predict_desc_am)
                                } else {
                                    stringResource(vertical.R.string.navi_vertical_composite_poi_parking_predict_desc_pm)
                                },
                                color = DesignColorPalette.primary1,
                                style = title2Bold
                            )
                            Text(
                                modifier = Modifier.padding(start = 3.dp),
                                text = date.format("h:mm"),
                                color = DesignColorPalette.primary1,
                                style = title2Bold
                            )
                            Text(
                                modifier = Modifier.padding(start = 3.dp),
                                text = stringResource(vertical.R.string.navi_vertical_composite_poi_parking_predict_desc_after),
                                color = DesignColorPalette.primary1,
                                style = title2Bold
                            )
                        }
                        Text(
                            text = stringResource(vertical.R.string.navi_vertical_composite_poi_parking_predict_desc_end),
                            color = DesignColorPalette.neutral1,
                            style = title2Bold
                        )
                    }
                }
            }

            // Both statuses get the same enough message with an on-time line, and neither uses
            // departureTime.
            ParkingFullStatus.AFTER_FULL, ParkingFullStatus.NOT_FULL -> {
                Spacer(Modifier.height(12.dp))
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text(
                        text = stringResource(vertical.R.string.navi_vertical_composite_poi_parking_predict_desc_enough),
                        color = DesignColorPalette.neutral1,
                        style = title2Bold
                    )
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Start
                    ) {
                        Text(
                            text = stringResource(vertical.R.string.navi_vertical_composite_poi_parking_predict_desc_on_time),
                            color = DesignColorPalette.primary1,
                            style = title2Bold
                        )
                        Text(
                            modifier = Modifier.padding(start = 3.dp),
                            text = stringResource(vertical.R.string.navi_vertical_composite_poi_parking_predict_desc_on_time_end),
                            color = DesignColorPalette.neutral1,
                            style = title2Bold
                        )
                    }
                }
            }

            else -> {}
        }

        // The drive time box appears only when driveTime is non-null. formatDurationWithUnit turns
        // the value into text with a unit, using the context read at the top.
        driveTime?.let {
            Spacer(Modifier.height(18.dp))
            // SpaceBetween pushes the label to the left edge and the formatted duration to the
            // right edge inside the 50dp-high bordered box.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(50.dp)
                    .border(
                        width = 1.dp,
                        color = DesignColorPalette.neutral5,
                        shape = RoundedCornerShape(8.dp)
                    )
                    .background(
                        color = DesignColorPalette.bg2,
                        shape = RoundedCornerShape(8.dp)
                    )
                    .padding(horizontal = 16.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    modifier = Modifier.padding(start = 3.dp),
                    text = stringResource(vertical.R.string.navi_vertical_composite_poi_parking_predict_estimated_time),
                    color = DesignColorPalette.neutral2,
                    style = body2Regular
                )
                Text(
                    modifier = Modifier.padding(start = 3.dp),
                    text = formatDurationWithUnit(it, context),
                    color = DesignColorPalette.neutral1,
                    style = body1Regular
                )
            }
        }

        // The footnote is shown in every status case, including when no message branch matched.
        Spacer(Modifier.height(16.dp))
        Text(
            modifier = Modifier,
            text = stringResource(vertical.R.string.navi_vertical_composite_poi_parking_predict_info_desc1),
            color = DesignColorPalette.neutral3,
            style = body2Regular
        )
    }
}

/**
 * The preview passes a null predictResult, so it hits the early return and shows an empty body.
 */
@Preview(showBackground = true)
@Composable
fun ParkingLogPredictBottomSheetContentPreview() {
    TDesignTheme {
        ParkingLotPredictBottomSheetContent(
            ParkingState.Success(
                occupancy = null,
                predictResult = null,
            )
        )
    }
}

/**
 * Fixed information sheet with two sections. Each section has a bold bullet heading followed by
 * plain description text, and the second section has two paragraphs.
 */
@Composable
fun ElectroTPriceInfoBottomSheetContent() {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 22.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The 32dp top gap and 22dp side padding match FreeParkingInfoBottomSheetContent, so the
        // two fixed sheets line up the same way.
        Spacer(Modifier.height(32.dp))
        DotText(
            text = stringResource(vertical.R.string.navi_vertical_composite_poi_t_point_dialog_price_info_title),
            style = body2Bold,
            color = DesignColorPalette.neutral2
        )
        Spacer(Modifier.height(8.dp))
        Text(
            stringResource(vertical.R.string.navi_vertical_composite_poi_t_point_dialog_price_info_desc1),
            style = body2Regular,
            color = DesignColorPalette.neutral3
        )

        Spacer(Modifier.height(16.dp))
        DotText(
            text = stringResource(vertical.R.string.navi_vertical_composite_poi_t_point_dialog_point_info_title),
            style = body2Bold,
            color = DesignColorPalette.neutral2
        )
        Spacer(Modifier.height(8.dp))
        Text(
            stringResource(vertical.R.string.navi_vertical_composite_poi_t_point_dialog_point_info_desc1),
            style = body2Regular,
            color = DesignColorPalette.neutral3
        )
        Spacer(Modifier.height(8.dp))
        Text(
            stringResource(vertical.R.string.navi_vertical_composite_poi_t_point_dialog_point_info_desc2),
            style = body2Regular,
            color = DesignColorPalette.neutral3
        )
    }
}

/**
 * Fixed sheet of three bullet lines. Each uses the DotText default style with only the color set,
 * and the lines are spaced 8dp apart.
 */
@Composable
fun FreeParkingInfoBottomSheetContent() {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 22.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Spacer(Modifier.height(32.dp))
        DotText(
            text = stringResource(vertical.R.string.navi_vertical_composite_poi_free_parking_info_dialog_desc1),
            color = DesignColorPalette.neutral2
        )
        Spacer(Modifier.height(8.dp))
        DotText(
            text = stringResource(vertical.R.string.navi_vertical_composite_poi_free_parking_info_dialog_desc2),
            color = DesignColorPalette.neutral2
        )
        Spacer(Modifier.height(8.dp))
        DotText(
            text = stringResource(vertical.R.string.navi_vertical_composite_poi_free_parking_info_dialog_desc3),
            color = DesignColorPalette.neutral2
        )
    }
}

/**
 * Lazily lists free parking places, one FreeParkingItem per entry. An empty list renders an empty
 * column.
 */
@Composable
fun FreeParkingItemListBottomSheetContent(freeParkingInfos: List<ParkingInfo.FreeParkingItem>) {
    // 심플 리스트
    val height = (LocalConfiguration.current.screenHeightDp * 0.7).dp
    // heightIn caps the list at 70% of the screen height while letting short lists shrink to their
    // content. On an 800dp-tall screen the cap is 560dp, and longer lists scroll inside it.
    LazyColumn(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(0.dp, height)
            .padding(horizontal = 20.dp)
    ) {
        // Keys come from the position in the list, so equal items still get distinct keys.
        itemsIndexed(freeParkingInfos, key = { index, _ -> index }) { _, item ->
            FreeParkingItem(item)
        }
    }
}

/**
 * One list row with a fixed 89dp height: a round thumbnail, then the place name above a condition
 * line.
 */
@Composable
internal fun FreeParkingItem(item: ParkingInfo.FreeParkingItem) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(89.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // The image is loaded from imageUrl. The same default drawable is shown while loading and
        // when loading fails, and Crop fills the 56dp circle without distortion.
        AsyncImage(
            model = item.imageUrl,
            contentDescription = item.placeName,
            modifier = Modifier
                .size(56.dp, 56.dp)
                .clip(CircleShape),
            placeholder = painterResource(NaviImageIds.navi_im_46_default_none),
            error = painterResource(NaviImageIds.navi_im_46_default_none),
            contentScale = ContentScale.Crop,
        )

        Spacer(Modifier.width(14.dp))
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = item.placeName,
                style = body2Bold,
                color = DesignColorPalette.neutral1
            )

            // The condition line is the condition text and a comma, then the free parking type
            // text in bold primary color. A condition "X" with type text "Y" shows as "X, Y" with
            // only Y styled.
            val condition = buildAnnotatedString {
                append(item.condition + ", ")
                withStyle(
                    style = SpanStyle(
                        color = DesignColorPalette.primary1,
                        fontWeight = FontWeight.Bold
                    ),
                ) {
                    append(
                        item.freeParkingType.text
                    )
                }
            }

            Spacer(Modifier.height(4.dp))
            // No color is passed, so the unstyled part of the condition text takes the default
            // color from body2Regular, while the span keeps its own color and weight.
            Text(
                text = condition,
                style = body2Regular
            )
        }
    }
}
