/*
 * Builds the Compose UI for a combined purchase screen: a summary of the expected payment, a
 * payment-method picker, a card picker and a list of terms to agree to. Four of the pieces are
 * LazyListScope extensions that add items to a caller's lazy list. The others are plain
 * composables placed inside those items or inside the caller's own layout. None of them keep
 * state: every selection, error flag, balance and label arrives as a parameter, and user input
 * goes back only through the click lambdas, so the caller must recompose with new values for any
 * change to show. PaymentLayout and SelectLayout each wrap their box composable with a title and
 * an optional guide tooltip drawn over the box's top-right area.
 */
package common

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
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
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import app.design.typography.DesignColorPalette
import app.design.typography.TDesignShapes
import app.design.typography.TypographyKt
import app.util5.toKoreanWonString
import app.review.toTPointString
import app.navigation2.DrawableIds
import app.navigation2.NaviVerticalStringIds
import app.coupon.PaymentMethod
import app.coupon.getDefaultImageResId
import app.terms.TermContentItem
import vertical.common.compose.DottedShape
import vertical.common.compose.singleClickable

/**
 * Adds one lazy item holding the price breakdown: the payment amount, an optional discount row, an
 * optional point row, a dotted divider and the expected total. The total shown is expectedAmount
 * as passed in and is not computed from the rows above, so the caller must keep it consistent with
 * paymentAmount, discountAmount and tPoint.
 */
fun LazyListScope.ExpectedPaymentAmountLayout(
    paymentLabel: String?,
    expectedAmount: Long,
    showDivider: Boolean,
    paymentAmount: Long,
    discountLabel: String?,
    discountAmount: Long,
    isTPointTarget: Boolean,
    tPoint: Long
) {
    // Everything sits in a single item, so the whole summary is laid out, scrolled and recycled as
    // one unit of the list.
    item {
        // The optional top divider separates this block from whatever the caller placed above it.
        // With showDivider false, the block starts directly with the 24dp spacer.
        if (showDivider) {
            Column(modifier = Modifier.padding(start = 20.dp, top = 24.dp, end = 20.dp)) {
                // A 1dp tall box filled through DottedShape draws the dashed rule; the 10dp value
                // is passed to that shape.
                Box(
                    modifier = Modifier
                        .height(1.dp)
                        .fillMaxWidth()
                        .background(DesignColorPalette.neutral5, DottedShape(10.dp))
                )
            }
        }
        // The 24dp gap is added whether or not the divider above was drawn.
        Spacer(modifier = Modifier.height(24.dp))

        Row(modifier = Modifier.padding(horizontal = 20.dp)) {
            // weight(1f) lets the label take all remaining width, which pushes the amount to the
            // right edge; every row below uses the same pattern. A null paymentLabel still renders
            // an empty label, so the amount keeps its place.
            Text(
                modifier = Modifier.weight(1.0f),
                text = paymentLabel ?: "",
                color = DesignColorPalette.neutral2,
                style = TypographyKt.body1Regular
            )
            // toKoreanWonString formats the amount with the current Context, and its result is
            // turned into a String for Text.
            Text(
                text = paymentAmount.toKoreanWonString(LocalContext.current).toString(),
                color = DesignColorPalette.neutral2,
                style = TypographyKt.body1Regular
            )
        }
        // The discount row appears only when a label exists and the amount is positive. A label
        // with a zero discount, or a discount without a label, shows no row.
        if (discountLabel != null && discountAmount > 0) {
            Spacer(modifier = Modifier.height(4.dp))
            Row(modifier = Modifier.padding(horizontal = 20.dp)) {
                Text(
                    modifier = Modifier.weight(1.0f),
                    text = discountLabel,
                    color = DesignColorPalette.neutral2,
                    style = TypographyKt.body1Regular
                )
                // The discount is negated before formatting so it reads as a deduction; for
                // example, 3000 is formatted as -3000.
                Text(
                    text = (-1 * discountAmount).toKoreanWonString(LocalContext.current).toString(),
                    color = DesignColorPalette.neutral2,
                    style = TypographyKt.body1Regular
                )
            }
        }
        // The point row appears only for eligible orders with a positive point value.
        if (isTPointTarget && tPoint > 0) {
            // Limit the deducted points to what is left of the payment amount
            val point = if (discountLabel != null && discountAmount > 0) {
                // This uses the same condition as the discount row, so the cap subtracts only a
                // discount that is actually shown. Example: payment 10000, discount 3000 and
                // tPoint 8000 give 7000, while a tPoint of 5000 stays 5000.
                if (paymentAmount - discountAmount < tPoint) {
                    paymentAmount - discountAmount
                } else {
                    tPoint
                }
            } else {
                // Without a discount row the cap is the full payment amount; for example, payment
                // 4000 and tPoint 6000 give 4000.
                if (paymentAmount < tPoint) {
                    paymentAmount
                } else {
                    tPoint
                }
            }
            Spacer(modifier = Modifier.height(4.dp))
            Row(modifier = Modifier.padding(horizontal = 20.dp)) {
                Text(
                    modifier = Modifier.weight(1.0f),
                    text = stringResource(NaviVerticalStringIds.navi_vertical_point),
                    color = DesignColorPalette.neutral2,
                    style = TypographyKt.body1Regular
                )
                // The capped value is negated and converted to Int, then formatted by
                // toTPointString so it shows as a deduction.
                Text(
                    text = (-1 * point).toInt().toTPointString(LocalContext.current).toString(),
                    color = DesignColorPalette.neutral2,
                    style = TypographyKt.body1Regular
                )
            }
        }

        // This divider is always drawn. It separates the itemized rows from the total.
        Column(modifier = Modifier.padding(start = 20.dp, top = 16.dp, end = 20.dp, bottom = 16.dp)) {
            Box(
                modifier = Modifier
                    .height(1.dp)
                    .fillMaxWidth()
                    .background(DesignColorPalette.neutral5, DottedShape(10.dp))
            )
        }

        // The total row uses neutral1 and bold styles, with the larger title2Bold for the amount,
        // so it stands apart from the neutral2 rows above.
        Row(modifier = Modifier.padding(horizontal = 20.dp)) {
            Text(
                modifier = Modifier.weight(1.0f),
                text = stringResource(NaviVerticalStringIds.navi_vertical_composite_purchase_expected_payment_amount),
                color = DesignColorPalette.neutral1,
                style = TypographyKt.body1Bold
            )
            Text(
                text = expectedAmount.toKoreanWonString(LocalContext.current).toString(),
                color = DesignColorPalette.neutral1,
                style = TypographyKt.title2Bold
            )
        }
    }
}

/**
 * Draws the clickable payment-method row: an optional leading icon, a one-line title, trailing
 * coupon and point hints and an arrow, plus an error message below when isPaymentError is set. The
 * whole box calls clickPayment. Selection takes priority over error when the border color is
 * chosen, so a selected box never gets the error border, yet the error text below still appears.
 */
@Composable
fun PaymentBox(
    imageUrl: String?,
    paymentTitle: String?,
    isPaymentSelected: Boolean,
    isPaymentError: Boolean,
    tPointBalance: Int,
    paymentMethod: PaymentMethod?,
    isNaviCardSelectable: Boolean?,
    isTPointSelectable: Boolean?,
    clickPayment: () -> Unit
) {
    Column(modifier = Modifier.fillMaxWidth()) {
        Box(modifier = Modifier
            .fillMaxWidth()
            .singleClickable(onClick = clickPayment)
        ) {
            val borderColor = if (isPaymentSelected) {
                DesignColorPalette.primary1
            } else {
                if (isPaymentError) {
                    DesignColorPalette.primary5
                } else {
                    DesignColorPalette.neutral6
                }
            }
            // The border is applied before the clip and uses the same 4dp rounded shape, so the
            // outline follows the clipped corners.
            Surface(
                modifier = Modifier
                    .fillMaxWidth()
                    .border(width = 1.dp, color = borderColor, shape = RoundedCornerShape(4.dp))
                    .clip(RoundedCornerShape(4.dp))
                , color = DesignColorPalette.bg2
            ) {
                // The fixed 56dp height keeps the row the same size whether or not an icon or
                // hints are present. The weighted title keeps the hints and arrow at the end.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(56.dp)
                        .padding(start = 16.dp, end = 20.dp)
                    ,
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {

                    // The leading image is chosen in order: nothing while a method is selected,
                    // then the remote image from imageUrl, then the default drawable of
                    // paymentMethod. With none of these the title starts at the left padding.
                    if (isPaymentSelected) {
                    } else if (imageUrl != null) {
                        // The image has a fixed 36x24dp size, so the title's position does not
                        // depend on the loaded image.
                        AsyncImage(model = imageUrl, contentDescription = null, modifier = Modifier
                            .width(36.dp)
                            .height(24.dp))
                        Spacer(modifier = Modifier.width(8.dp))
                    } else if (paymentMethod != null) {
                        Image(
                            painter = painterResource(id = paymentMethod.getDefaultImageResId()),
                            contentDescription = null,
                            modifier = Modifier.size(24.dp),
                            contentScale = ContentScale.Crop
                        )
                        Spacer(modifier = Modifier.width(10.dp))
                    }
                    // A non-null paymentTitle is used first. Otherwise a null method shows the
                    // empty-content string, a PhoneMethod inserts its name into the phone format
                    // string, and any other method shows its name as is.
                    val text = paymentTitle ?: if (paymentMethod == null) {
                        stringResource(id = NaviVerticalStringIds.navi_vertical_payment_content_empty)
                    } else {
                        if (paymentMethod is PaymentMethod.PhoneMethod) {
                            stringResource(
                                id = NaviVerticalStringIds.navi_vertical_payment_phone,
                                paymentMethod.name.toString()
                            )
                        } else paymentMethod.name.toString()
                    }
                    val textColor = if (isPaymentSelected) {
                        DesignColorPalette.primary1
                    } else if (isPaymentSelected) {
                        DesignColorPalette.neutral3
                    } else {
                        DesignColorPalette.neutral1
                    }
                    // One line with ellipsis truncates long titles instead of growing the
                    // fixed-height row.
                    Text(modifier = Modifier.weight(1.0f), text = text,
                        color = textColor,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        textAlign = TextAlign.Start,
                        style = TypographyKt.body1Regular
                    )
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        // isNaviCardSelectable has three states: null hides the coupon hint, true
                        // shows it in neutral1, and false shows it dimmed in neutral4.
                        val isEnabled = isNaviCardSelectable
                        if (isEnabled != null) {
                            Spacer(modifier = Modifier.width(4.dp))
                            Text(
                                text = stringResource(NaviVerticalStringIds.navi_vertical_coupon),
                                color = if (isEnabled) DesignColorPalette.neutral1 else DesignColorPalette.neutral4,
                                style = TypographyKt.body2Regular
                            )
                        }
                        // The point balance hint is skipped when the method is itself
                        // TPointMethod. A null method passes this check, so the hint can appear
                        // before any method is chosen.
                        if (paymentMethod !is PaymentMethod.TPointMethod) {
                            val isBalanceEnabled = isTPointSelectable
                            if (isBalanceEnabled != null) {
                                // The dot separator is drawn only when the coupon hint was also
                                // drawn, so a lone point hint has no leading dot.
                                if (isNaviCardSelectable != null) {
                                    Spacer(modifier = Modifier.width(4.dp))
                                    Text(
                                        text = stringResource(NaviVerticalStringIds.navi_vertical_dot),
                                        color = DesignColorPalette.neutral4,
                                        style = TypographyKt.caption1Regular
                                    )
                                }
                                Spacer(modifier = Modifier.width(4.dp))
                                // The formatted tPointBalance is inserted into the point string
                                // resource. isBalanceEnabled only dims the color; it does not hide
                                // the text.
                                Text(
                                    text = stringResource(
                                        id = NaviVerticalStringIds.navi_vertical_payment_t_point,
                                        tPointBalance.toTPointString(LocalContext.current)
                                    ),
                                    color = if (isBalanceEnabled) DesignColorPalette.neutral1 else DesignColorPalette.neutral4,
                                    style = TypographyKt.body2Regular
                                )
                            }
                        }
                        Spacer(modifier = Modifier.width(6.dp))
                        Image(
                            painter = painterResource(id = DrawableIds.navi_ic_16_arrow_right_big),
                            contentDescription = null
                        )
                    }
                }
            }
        }
        // The error message sits outside the clickable box, so tapping it does not call
        // clickPayment.
        if (isPaymentError) {
            Spacer(modifier = Modifier.height(8.dp))
            Text(
                text = stringResource(id = NaviVerticalStringIds.navi_vertical_payment_error),
                color = DesignColorPalette.primary5, style = TypographyKt.body2Regular
            )
        }
    }
}

/**
 * Shows a titled PaymentBox when visible is true and emits nothing otherwise, passing all payment
 * arguments through by name. A non-null guide adds a speech-bubble tooltip aligned to the top end
 * of the Box. Because the tooltip is declared after the Column, it is drawn over the title area
 * instead of pushing the content down; the 20dp spacer above the title leaves room for it.
 */
@Composable
fun PaymentLayout(
    visible: Boolean,
    title: String,
    imageUrl: String?,
    paymentSelectLabel: String?,
    isPaymentSelected: Boolean,
    isPaymentError: Boolean,
    tPointBalance: Int,
    guide: String?,
    paymentMethod: PaymentMethod?,
    isTPointSelectable: Boolean?,
    isNaviCardSelectable: Boolean?,
    clickPayment: () -> Unit
) {
    if (visible) {
        Box(modifier = Modifier
            .fillMaxWidth()
            .padding(start = 20.dp, top = 2.dp, end = 20.dp)) {
            Column(modifier = Modifier.fillMaxWidth()) {
                Spacer(modifier = Modifier.height(20.dp))
                Text(text = title, color = DesignColorPalette.neutral1, style = TypographyKt.body2Bold)
                Spacer(modifier = Modifier.height(12.dp))
                PaymentBox(imageUrl = imageUrl, paymentTitle = paymentSelectLabel, isPaymentSelected = isPaymentSelected, isPaymentError = isPaymentError, tPointBalance = tPointBalance, paymentMethod =  paymentMethod, isNaviCardSelectable = isNaviCardSelectable, isTPointSelectable = isTPointSelectable, clickPayment = clickPayment)
            }
            // The bubble is a rounded message-colored Surface holding a badge icon and the guide
            // text. A down-arrow image follows it, pointing at the box below.
            if (guide != null) {
                Column(modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(top = 6.dp)) {
                    Surface(
                        shape = RoundedCornerShape(4.dp),
                        color = DesignColorPalette.message
                    ) {
                        Row {
                            Image(
                                modifier = Modifier
                                    .align(Alignment.CenterVertically)
                                    .padding(start = 12.dp),

                                painter = painterResource(id = DrawableIds.navi_ic_16_new_badge_yellow),
                                contentDescription = null
                            )
                            Spacer(modifier = Modifier.width(2.dp))
                            Text(
                                text = guide,
                                modifier = Modifier.padding(top = 10.dp, end = 14.dp, bottom = 10.dp),
                                color = DesignColorPalette.primary2,
                                style = TypographyKt.body2Regular
                            )
                        }
                    }
                    // The arrow is aligned to the Column's end with a 14dp inset, matching the
                    // bubble text's 14dp end padding.
                    Image(
                        modifier = Modifier
                            .align(Alignment.End)
                            .padding(end = 14.dp),
                        painter = painterResource(id = DrawableIds.navi_tool_tip_arrow_down_message),
                        contentDescription = null
                    )
                }
            }
        }
    }
}

/**
 * Adds an info notice item only when there is no payment error. With an error no item is added at
 * all, so the list gets one fewer item rather than an empty one.
 */
fun LazyListScope.PaymentNoneDescription(
    isPaymentError: Boolean
) {
    if (!isPaymentError) {
        item {
            Surface(
                shape = RoundedCornerShape(4.dp),
                color = DesignColorPalette.messageInfo
            ) {
                Row {
                    Image(
                        modifier = Modifier
                            .align(Alignment.CenterVertically)
                            .padding(start = 12.dp),
                        painter = painterResource(id = DrawableIds.navi_ic_16_content_info),
                        contentDescription = null
                    )
                    Spacer(modifier = Modifier.width(4.dp))
                    Text(
                        text = stringResource(id = NaviVerticalStringIds.navi_vertical_payment_content_description),
                        modifier = Modifier.padding(top = 12.dp, end = 14.dp, bottom = 12.dp),
                        color = DesignColorPalette.neutral2,
                        style = TypographyKt.caption1Regular
                    )
                }
            }
        }
    }
}

/**
 * Draws the clickable card row; the whole box calls clickAction. The highlighted border needs both
 * isNaviCardSelected and naviCardSelectable, so a selected card that is not selectable gets the
 * same neutral6 border as an unselected one.
 */
@Composable
fun SelectBox(
    isNaviCardSelected: Boolean,
    isAddable: Boolean,
    imageUrl: String?,
    naviCardSelectable: Boolean,
    selectBoxTitle: String,
    naviCardSubTitle: String?,
    clickAction : () -> Unit
) {
    Box(modifier = Modifier.fillMaxWidth().singleClickable(onClick = clickAction)) {
        Surface(modifier = Modifier
            .fillMaxWidth()
            .border(
                width = 1.dp,
                color = if (isNaviCardSelected && naviCardSelectable) DesignColorPalette.primary1 else DesignColorPalette.neutral6,
                shape = RoundedCornerShape(4.dp)
            )
            .clip(RoundedCornerShape(4.dp))
            .align(Alignment.CenterStart),
            color = DesignColorPalette.bg2
        ) {
            Row(modifier = Modifier
                .fillMaxWidth()
                .height(56.dp)
                .padding(start = 16.dp, end = 20.dp), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically
            ) {
                // An addable, selectable box shows the blue add icon in place of the card image.
                // Otherwise the card image appears only when imageUrl is non-null.
                if (isAddable && naviCardSelectable) {
                    Image(
                        painter = painterResource(id = DrawableIds.navi_ic_24_add_blue),
                        contentDescription = null,
                        modifier = Modifier.size(24.dp)
                    )
                    Spacer(modifier = Modifier.width(10.dp))
                } else {
                    if (imageUrl != null) {
                        // This image carries a content description from the composite string
                        // resources, unlike the payment image, which has none.
                        AsyncImage(model = imageUrl, contentDescription = stringResource(
                            id = composite.R.string.composite_content_description_select_card), modifier = Modifier
                            .width(36.dp)
                            .height(24.dp))
                        Spacer(modifier = Modifier.width(8.dp))
                    }
                }
                // The title is primary1 for a selected, selectable card, neutral3 for a selectable
                // but unselected card, and neutral1 when the card is not selectable.
                val color = if (isNaviCardSelected && naviCardSelectable) {
                    DesignColorPalette.primary1
                } else if (naviCardSelectable) {
                    DesignColorPalette.neutral3
                } else {
                    DesignColorPalette.neutral1
                }
                Text(modifier = Modifier.weight(1.0f), text = selectBoxTitle,
                    color = color,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    textAlign = TextAlign.Start,
                    style = TypographyKt.body1Regular
                )
                Row (verticalAlignment = Alignment.CenterVertically)
                {
                    Spacer(modifier = Modifier.width(4.dp))
                    // When the subtitle is null, the subtitle and its 6dp gap are skipped, which
                    // leaves the arrow 4dp after the title.
                    if (naviCardSubTitle != null) {
                        Text(
                            text = naviCardSubTitle, color = DesignColorPalette.neutral4, style = TypographyKt.body2Regular
                        )
                        Spacer(modifier = Modifier.width(6.dp))
                    }
                    Image(
                        painter = painterResource(id = DrawableIds.navi_ic_16_arrow_right_big),
                        contentDescription = null
                    )
                }
            }
        }
    }
}
/**
 * Uses the same frame as PaymentLayout around a SelectBox: nothing when not visible, otherwise a
 * title, the box and an optional guide tooltip. This tooltip uses a primary1 bubble with bold text
 * and no badge icon. It sits at the top edge without PaymentLayout's extra 6dp offset and uses its
 * own arrow drawable.
 */
@Composable
fun SelectLayout(
    visible: Boolean,
    title: String,
    isNaviCardSelected: Boolean,
    isAddable: Boolean,
    imageUrl: String?,
    naviCardSelectable: Boolean,
    selectBoxTitle: String,
    naviCardSubTitle: String?,
    guide: String?,
    clickAction: () -> Unit
) {
    if (visible) {
        Box(modifier = Modifier
            .fillMaxWidth()
            .padding(start = 20.dp, top = 2.dp, end = 20.dp)) {
            Column(modifier = Modifier.fillMaxWidth()) {
                Spacer(modifier = Modifier.height(20.dp))
                Text(text = title, color = DesignColorPalette.neutral1, style = TypographyKt.body2Bold)
                Spacer(modifier = Modifier.height(12.dp))
                SelectBox(isNaviCardSelected = isNaviCardSelected, isAddable = isAddable, imageUrl = imageUrl, naviCardSelectable = naviCardSelectable, selectBoxTitle = selectBoxTitle, naviCardSubTitle = naviCardSubTitle, clickAction = clickAction)
            }
            if (guide != null) {
                Column(modifier = Modifier
                    .align(Alignment.TopEnd)) {
                    Surface(
                        shape = RoundedCornerShape(4.dp),
                        color = DesignColorPalette.primary1
                    ) {
                        Text(
                            text = guide,
                            modifier = Modifier.padding(horizontal = 14.dp, vertical = 10.dp),
                            color = DesignColorPalette.primary2,
                            style = TypographyKt.body2Bold
                        )
                    }
                    Image(
                        modifier = Modifier
                            .align(Alignment.End)
                            .padding(end = 14.dp),
                        painter = painterResource(id = DrawableIds.navi_tool_tip_arrow_down),
                        contentDescription = null
                    )
                }
            }
        }
    }
}

/**
 * Draws one agreement row: a check icon, the term title and a link-style text. Both callbacks
 * receive the term's code, not its URL, so the caller must look up the term to toggle it or open
 * its page.
 */
@Composable
fun TermItem(
    termContentItem: TermContentItem,
    clickAction: (String) -> Unit,
    goToWebAction: (String) -> Unit
) {
    Row(modifier = Modifier
        .fillMaxWidth()
        .padding(start = 20.dp, end = 20.dp, bottom = 11.dp), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
        // Only the check icon toggles the term; tapping the title does nothing.
        Image(
            modifier = Modifier.singleClickable(onClick = { clickAction(termContentItem.code) }),
            painter = painterResource(id = if (termContentItem.isChecked) DrawableIds.navi_ic_check_on else DrawableIds.navi_ic_check_off),
            contentDescription = stringResource(id = composite.R.string.composite_content_description_check_box)
        )
        // The title takes the remaining width and is cut to one line, so the link text stays
        // visible at the end.
        Text(termContentItem.title, modifier = Modifier
            .weight(1.0f)
            .padding(start = 8.dp), color = DesignColorPalette.neutral2,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            textAlign = TextAlign.Start,
            style = TypographyKt.body2Regular)
        // The link text is drawn even without a landingUrl, but it is clickable only when
        // landingUrl is non-null.
        Text(text = stringResource(id = NaviVerticalStringIds.navi_vertical_composite_purchase_agreement_show), modifier = Modifier.singleClickable(enabled = termContentItem.landingUrl != null, onClick = {
            goToWebAction(termContentItem.code)
        }), color = DesignColorPalette.neutral4, style = TypographyKt.body2Regular)
    }
}

/**
 * Adds the terms to a lazy list: one item for the agree-all header, then one item per term. The
 * header item is always added but draws nothing when terms is empty. isAllChecked comes from the
 * caller and is not derived from the terms' isChecked flags.
 */
fun LazyListScope.TermLayout(
    terms: List<TermContentItem>,
    isAllChecked: Boolean,
    clickTermAllAction: () -> Unit,
    clickTermAction: (String) -> Unit,
    goToWebAction: (String) -> Unit
) {

    item {
        if (terms.isNotEmpty()) {
            Row(modifier = Modifier.padding(start = 20.dp, top = 24.dp, end = 20.dp), verticalAlignment = Alignment.CenterVertically) {
                Image(
                    modifier = Modifier.singleClickable(onClick = clickTermAllAction),
                    painter = painterResource(id = if (isAllChecked) DrawableIds.navi_ic_checkbox_on else DrawableIds.navi_ic_checkbox_off),
                    contentDescription = stringResource(id = composite.R.string.composite_content_description_check_box_all)
                )
                Spacer(modifier = Modifier.width(8.dp))
                Text(text = stringResource(id = NaviVerticalStringIds.navi_vertical_composite_purchase_agreement_all), color = DesignColorPalette.neutral1, style = TypographyKt.body2Bold)
            }
            Spacer(modifier = Modifier.height(15.dp))
        }
    }

    // Each term is its own lazy item, so the lazy list composes rows as they scroll into view
    // rather than all at once.
    items(terms.size) { index ->
        val term = terms[index]
        TermItem(
            termContentItem = term,
            clickAction =  clickTermAction,
            goToWebAction = goToWebAction
        )
    }
}

/**
 * Shows the same content as TermLayout inside one bordered Column placed in a single lazy item, so
 * all terms are composed together. With an empty list the item is still added but draws nothing,
 * not even the border. The modifier parameter applies only to the outer Column, ahead of the
 * border.
 */
fun LazyListScope.TermLayoutWithBorder(
    modifier: Modifier = Modifier,
    terms: List<TermContentItem>,
    isAllChecked: Boolean,
    clickTermAllAction: () -> Unit,
    clickTermAction: (String) -> Unit,
    goToWebAction: (String) -> Unit
) {
    item {
        if (terms.isNotEmpty()) {
            Column(modifier = modifier
                .fillMaxWidth()
                .border(
                    1.dp,
                    MaterialTheme.colors.secondary,
                    TDesignShapes.tDesignShape.small
                )) {
                Row(
                    modifier = Modifier.padding(start = 20.dp, end = 20.dp, top = 24.dp, bottom = 17.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Image(
                        modifier = Modifier.singleClickable(onClick = clickTermAllAction),
                        painter = painterResource(
                            id = if (isAllChecked) DrawableIds.navi_ic_checkbox_on else DrawableIds.navi_ic_checkbox_off
                        ),
                        contentDescription = stringResource(id = composite.R.string.composite_content_description_check_box_all)
                    )
                    Spacer(modifier = Modifier.width(8.dp))
                    Text(
                        text = stringResource(id = NaviVerticalStringIds.navi_vertical_composite_purchase_agreement_all),
                        color = DesignColorPalette.neutral1,
                        style = TypographyKt.body2Bold
                    )
                }
                // A Spacer with a background serves as the 1dp rule under the header. Its padding
                // comes before the background, so the line is inset 20dp on each side and followed
                // by 8dp of blank space.
                Spacer(modifier = Modifier
                    .padding(start = 20.dp, end = 20.dp, bottom = 8.dp)
                    .fillMaxWidth()
                    .height(1.dp)
                    .background(DesignColorPalette.neutral6)
                )
                // Terms are drawn with forEach inside the Column rather than as separate lazy
                // items, so they all stay inside the shared border.
                terms.forEach { term ->
                    TermItem(
                        termContentItem = term,
                        clickAction =  clickTermAction,
                        goToWebAction = goToWebAction
                    )
                }
            }
        }
    }
}
