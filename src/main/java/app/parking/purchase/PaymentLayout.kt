/*
 * Draws the payment-method section of a purchase screen from plain parameters; it holds no state
 * of its own. PaymentLayout either emits nothing or a padded Box holding a header, the PaymentBox
 * row and an optional message bubble overlaid at the top end. PaymentBox draws the bordered,
 * clickable row with an optional icon, a resolved title, coupon and point availability labels and
 * a trailing arrow, plus an error line underneath. Taps leave only through the clickPayment
 * lambda, so the caller owns selection and error state. The previews render the layout across
 * null, selected, error and per-method inputs.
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
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import app.coupon.PaymentMethod
import app.coupon.getDefaultImageResId
import app.design.typography.DesignColorPalette as TDesignColor
import app.design.typography.TDesignTheme
import app.design.typography.body1Regular
import app.design.typography.body2Bold
import app.design.typography.body2Regular
import app.design.typography.caption1Regular
import app.navigation2.DrawableIds
import app.navigation2.NaviVerticalStringIds
import coil.compose.AsyncImage
import vertical.common.compose.singleClickable
import app.review.toTPointString

/**
 * Renders one payment row. The nullable flags isCouponAble and isTPointAble work as three-way
 * switches: null hides that label, true draws it in neutral1 and false draws it dimmed in
 * neutral4. The border colour is chosen by priority: selected beats error, and error beats
 * neutral. So isSelected=true with isError=true gives a primary1 border, while the error text
 * below is still shown because it depends only on isError.
 */
@Composable
fun PaymentBox(
    image: String?, title: String?, isSelected: Boolean, isError: Boolean,
    tPoint: Int, paymentMethod: PaymentMethod?, isCouponAble: Boolean?, isTPointAble: Boolean?,
    clickPayment: () -> Unit
) {

    // Stacks the clickable row and the optional error line. The error line sits outside the
    // bordered Surface, so tapping it does not call clickPayment.
    Column(
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.Top,
        modifier = Modifier.fillMaxWidth(),
    ) {
        //Main Payment Method Box
        Box(
            Modifier
                .fillMaxWidth(),
            contentAlignment = Alignment.TopStart
        ) {
            // The border and the clip use the same 4dp rounded shape. Because clip comes before
            // the click modifier in the chain, the click feedback is cut to the outline that the
            // border draws.
            Surface(
                modifier = Modifier
                    .fillMaxWidth()
                    .border(
                        1.dp,
                        if (isSelected) TDesignColor.primary1
                        else if (isError) TDesignColor.primary5
                        else TDesignColor.neutral6,
                        RoundedCornerShape(4.dp)
                    )
                    .clip(RoundedCornerShape(4.dp))
                    .singleClickable { clickPayment() },
                color = TDesignColor.bg2
            ) {
                // The row has a fixed height of 56dp. The title gets weight(1f), so it takes
                // whatever width is left after the icon, labels and arrow. Long titles are cut
                // with an ellipsis on one line instead of pushing the labels or the arrow out of
                // the row.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(56.dp)
                        .padding(start = 16.dp, end = 20.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Payment Method Icon
                    if (!isSelected) {
                        // The icon appears only while the row is not selected. A server image URL
                        // wins over the default drawable. When both image and paymentMethod are
                        // null, no icon and no spacer are emitted, so the title starts right at
                        // the 16dp start padding.
                        if (image != null) {
                            //Use server icon
                            AsyncImage(
                                model = image,
                                contentDescription = null,
                                modifier = Modifier
                                    .width(36.dp)
                                    .height(24.dp)
                            )
                            // The server icon is 36x24dp and is followed by 8dp. The default icon
                            // is 24x24dp and is followed by 10dp, so the gap before the title
                            // depends on which branch ran.
                            Spacer(Modifier.width(8.dp))
                        } else if (paymentMethod != null) {
                            //Use default icon
                            Image(
                                painter = painterResource(
                                    id = paymentMethod.getDefaultImageResId()
                                ),
                                contentDescription = null,
                                modifier = Modifier.size(24.dp),
                                contentScale = ContentScale.Crop
                            )
                            Spacer(Modifier.width(10.dp))
                        }
                    }
                    // An explicit title always wins. Without one, a null method gives the
                    // empty-content string. A PhoneMethod has its name formatted into the phone
                    // template, and any other method shows name.toString() as is. For example,
                    // title=null with PhoneMethod(name="AIRTAG") yields the phone template filled
                    // with "AIRTAG". Preview10 passes a title, so that name is never shown there.
                    val titleOrDefault =
                        title ?: if (paymentMethod == null) stringResource(id = NaviVerticalStringIds.navi_vertical_payment_content_empty)
                        else if (paymentMethod is PaymentMethod.PhoneMethod) stringResource(
                            id = NaviVerticalStringIds.navi_vertical_payment_phone,
                            paymentMethod.name.toString()
                        )
                        else paymentMethod.name.toString()
                    // Payment Method Text
                    Text(
                        text = titleOrDefault,
                        color = if (isSelected) TDesignColor.primary1
                        else if (isSelected) TDesignColor.neutral3
                        else TDesignColor.neutral1,
                        style = body1Regular,
                        modifier = Modifier.weight(1f),
                        textAlign = TextAlign.Start,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                    // Point Box
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Start
                    ) {
                        // Coupon
                        if(isCouponAble != null) {
                            // The coupon label is shown whenever isCouponAble is non-null. A false
                            // value only dims it and does not remove it.
                            Spacer(Modifier.width(4.dp))
                            Text(
                                text = stringResource(id = NaviVerticalStringIds.navi_vertical_coupon),
                                color = if (isCouponAble) TDesignColor.neutral1 else TDesignColor.neutral4,
                                style = body2Regular
                            )
                        }
                        //TPoint
                        if(paymentMethod !is PaymentMethod.TPointMethod && isTPointAble != null) {
                            // The point label is skipped when the method itself is a TPointMethod
                            // or when isTPointAble is null. The separator dot is drawn only when
                            // both the coupon label and the point label are present, so a single
                            // label never has a stray dot in front of it.
                            if(isCouponAble != null) {
                                Spacer(Modifier.width(4.dp))
                                Text(
                                    text = stringResource(id = NaviVerticalStringIds.navi_vertical_dot),
                                    color = TDesignColor.neutral4,
                                    style = caption1Regular
                                )
                            }
                            // The tPoint count is formatted with toTPointString using the current
                            // Context, and the result is inserted into the point template string.
                            // Every preview passes 201021 to show how a large balance renders.
                            Spacer(Modifier.width(4.dp))
                            Text(
                                text = stringResource(
                                    id = NaviVerticalStringIds.navi_vertical_payment_t_point,
                                    tPoint.toTPointString(LocalContext.current)
                                ),
                                color = if (isTPointAble) TDesignColor.neutral1 else TDesignColor.neutral4,
                                style = body2Regular
                            )
                        }
                        // The 6dp gap and the arrow are drawn for every combination of flags. They
                        // are the only part of the trailing group that is always present.
                        Spacer(Modifier.width(6.dp))
                        Image(
                            painter = painterResource(id = DrawableIds.navi_ic_16_arrow_right_big),
                            contentDescription = null
                        )
                    }
                }
            }
        }
        // Error Box
        if (isError) {
            // The error message uses primary5, the same colour as the error border. It is shown
            // whenever isError is true, even when a selected row has already overridden the border
            // colour.
            Spacer(Modifier.height(8.dp))
            Text(
                text = stringResource(id = NaviVerticalStringIds.navi_vertical_payment_error),
                color = TDesignColor.primary5,
                style = body2Regular
            )
        }
    }
}

/**
 * Wraps PaymentBox in a section with a bold header and forwards the row parameters unchanged. It
 * can also overlay a speech-bubble message over the top end of the section.
 */
@Composable
fun PaymentLayout(
    show: Boolean, title: String,
    image: String?, paymentTitle: String?,
    isSelected: Boolean, isError: Boolean,
    tPoint: Int, message: String?,
    paymentMethod: PaymentMethod?,
    isTPointAble: Boolean?, isCouponAble: Boolean?,
    clickPayment: () -> Unit
) {
    // When show is false, nothing is composed at all, including the outer padding, so the section
    // takes up no space.
    if (show) {
        // A Box is used so that the message bubble can overlap the header column instead of adding
        // its own height and pushing the row down.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 20.dp, end = 20.dp, top = 2.dp),
            contentAlignment = Alignment.TopStart
        ) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
                modifier = Modifier.fillMaxWidth()
            ) {
                // The Box adds 2dp of top padding and the column adds 20dp, then the header, then
                // 12dp before the row. The bubble is offset only 6dp from the Box top, so it sits
                // over the right end of this header band, above the row.
                Spacer(Modifier.height(20.dp))
                Text(
                    text = title,
                    color = TDesignColor.neutral1,
                    style = body2Bold
                )
                Spacer(Modifier.height(12.dp))
                // The arguments are positional. PaymentBox lists isCouponAble before isTPointAble,
                // which is the reverse of this function's signature, and both are Boolean?.
                // Reordering either signature without switching to named arguments would swap the
                // two flags without any compile error.
                PaymentBox(
                    image,
                    paymentTitle,
                    isSelected,
                    isError,
                    tPoint,
                    paymentMethod,
                    isCouponAble,
                    isTPointAble,
                    clickPayment
                )
            }
            // The bubble is composed after the column inside the Box, so it is drawn on top of the
            // header. Its top end alignment keeps it at the right edge whatever the title width.
            if (message != null) {
                Column(
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .padding(top = 6.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // The rounded message-coloured Surface holds a badge icon and the message text
                    // in one row. The tooltip arrow is drawn below it, outside the Surface.
                    Surface(
                        shape = RoundedCornerShape(4.dp),
                        color = TDesignColor.message
                    ) {
                        Row(
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.Top
                        ) {
                            // The row aligns its children to the top, but this badge overrides
                            // that with CenterVertically, so it stays centred if the message text
                            // grows taller.
                            Image(
                                painter = painterResource(id = DrawableIds.navi_ic_16_new_badge_yellow),
                                contentDescription = null,
                                modifier = Modifier
                                    .align(Alignment.CenterVertically)
                                    .padding(start = 12.dp)
                            )
                            Spacer(Modifier.width(2.dp))
                            // The 10dp top and bottom padding on the text sets the height of the
                            // bubble. The 14dp end padding matches the arrow's end padding below.
                            Text(
                                modifier = Modifier
                                    .padding(
                                        top = 10.dp,
                                        bottom = 10.dp,
                                        start = 0.dp,
                                        end = 14.dp
                                    ),
                                text = message,
                                color = TDesignColor.primary2,
                                style = body2Regular
                            )
                        }
                    }
                    // The downward arrow is aligned to the column's end with 14dp of end padding,
                    // so it points down from near the bubble's right edge toward the payment row.
                    Image(
                        painter = painterResource(id = DrawableIds.navi_tool_tip_arrow_down_message),
                        contentDescription = null,
                        modifier = Modifier
                            .align(Alignment.End)
                            .padding(end = 14.dp)
                    )
                }
            }
        }
    }
}

/**
 * Every optional input is null here. The row therefore has no icon, shows the empty-content title,
 * has no coupon or point labels and no bubble, and only the arrow remains on the right.
 */
@Preview
@Composable
private fun PaymentLayoutPreview1() {
    TDesignTheme {
        PaymentLayout(
            show = true,
            title = "결제 수단",
            image = null,
            paymentTitle = null,
            isSelected = false,
            isError = false,
            tPoint = 201021,
            message = null,
            paymentMethod = null,
            isTPointAble = null,
            isCouponAble = null
        ) {

        }
    }
}

/**
 * The server image and the explicit title both take precedence over the PhoneMethod's name and its
 * default icon. With isCouponAble true and isTPointAble false, the row shows a normal coupon
 * label, a dot and a dimmed point label, and the message bubble is shown as well.
 */
@Preview
@Composable
private fun PaymentLayoutPreview10() {
    TDesignTheme {
        PaymentLayout(
            show = true,
            title = "결제 수단",
            image = "http://images.example/payment/icon.png",
            paymentTitle = "샘플 결제",
            isSelected = false,
            isError = false,
            tPoint = 201021,
            message = "마지막 사용",
            paymentMethod = PaymentMethod.PhoneMethod(id = "", name = "AIRTAG", number = "010-1234-1234"),
            isTPointAble = false,
            isCouponAble = true
        ) {

        }
    }
}

/**
 * With no image and no title, the icon comes from getDefaultImageResId and the title falls through
 * to name.toString(). The raw names passed here therefore appear on screen as the row text.
 */
@Preview
@Composable
private fun PaymentLayoutPreview11() {
    TDesignTheme {
        // The previews from here on differ only in the external method's name, to show each default
        // icon and name with no server image.
        PaymentLayout(
            show = true,
            title = "결제 수단",
            image = null,
            paymentTitle = null,
            isSelected = false,
            isError = false,
            tPoint = 201021,
            message = "마지막 사용",
            paymentMethod = PaymentMethod.ExternalMethod(id = "T_MONEY", name = "T_MONEY", displayType = null, description = null),
            isTPointAble = false,
            isCouponAble = true
        ) {

        }
    }
}

/**
 * Same inputs as the previous preview; only the external method name changes, and with it the
 * default icon and the row text.
 */
@Preview
@Composable
private fun PaymentLayoutPreview12() {
    TDesignTheme {
        PaymentLayout(
            show = true,
            title = "결제 수단",
            image = null,
            paymentTitle = null,
            isSelected = false,
            isError = false,
            tPoint = 201021,
            message = "마지막 사용",
            paymentMethod = PaymentMethod.ExternalMethod(id = "CONVENIENCE", name = "CONVENIENCE", displayType = null, description = null),
            isTPointAble = false,
            isCouponAble = true
        ) {

        }
    }
}

/**
 * Same inputs again with another method name, so this preview differs from its neighbours only in
 * the default icon and the title text.
 */
@Preview
@Composable
private fun PaymentLayoutPreview13() {
    TDesignTheme {
        PaymentLayout(
            show = true,
            title = "결제 수단",
            image = null,
            paymentTitle = null,
            isSelected = false,
            isError = false,
            tPoint = 201021,
            message = "마지막 사용",
            paymentMethod = PaymentMethod.ExternalMethod(id = "DELI_MONEY", name = "DELI_MONEY", displayType = null, description = null),
            isTPointAble = false,
            isCouponAble = true
        ) {

        }
    }
}

/**
 * This preview shows the selected state. The icon branch is skipped, so the row starts with the
 * title, and both the border and the title use primary1.
 */
@Preview
@Composable
private fun PaymentLayoutPreview2() {
    TDesignTheme {
        PaymentLayout(
            show = true,
            title = "결제 수단",
            image = null,
            paymentTitle = null,
            isSelected = true,
            isError = false,
            tPoint = 201021,
            message = "마지막 사용",
            paymentMethod = PaymentMethod.ExternalMethod(id = "PAYCO", name = "PAYCO", displayType = null, description = null),
            isTPointAble = false,
            isCouponAble = true
        ) {

        }
    }
}

/**
 * This preview shows the error state. The border uses primary5, and the error message appears
 * below the row with an 8dp gap.
 */
@Preview
@Composable
private fun PaymentLayoutPreview3() {
    TDesignTheme {
        PaymentLayout(
            show = true,
            title = "결제 수단",
            image = null,
            paymentTitle = null,
            isSelected = false,
            isError = true,
            tPoint = 201021,
            message = "마지막 사용",
            paymentMethod = PaymentMethod.ExternalMethod(id = "PAYCO", name = "PAYCO", displayType = null, description = null),
            isTPointAble = false,
            isCouponAble = true
        ) {

        }
    }
}

/**
 * This preview again differs only in the method name, which shows one more default icon and name.
 */
@Preview
@Composable
private fun PaymentLayoutPreview4() {
    TDesignTheme {
        PaymentLayout(
            show = true,
            title = "결제 수단",
            image = null,
            paymentTitle = null,
            isSelected = false,
            isError = false,
            tPoint = 201021,
            message = "마지막 사용",
            paymentMethod = PaymentMethod.ExternalMethod(id = "PAYPAL", name = "PAYPAL", displayType = null, description = null),
            isTPointAble = false,
            isCouponAble = true
        ) {

        }
    }
}

/**
 * One more name in the same series, with every other input unchanged.
 */
@Preview
@Composable
private fun PaymentLayoutPreview5() {
    TDesignTheme {
        PaymentLayout(
            show = true,
            title = "결제 수단",
            image = null,
            paymentTitle = null,
            isSelected = false,
            isError = false,
            tPoint = 201021,
            message = "마지막 사용",
            paymentMethod = PaymentMethod.ExternalMethod(id = "WING", name = "WING", displayType = null, description = null),
            isTPointAble = false,
            isCouponAble = true
        ) {

        }
    }
}

/**
 * The same layout with another method name, which changes only the icon and the title.
 */
@Preview
@Composable
private fun PaymentLayoutPreview6() {
    TDesignTheme {
        PaymentLayout(
            show = true,
            title = "결제 수단",
            image = null,
            paymentTitle = null,
            isSelected = false,
            isError = false,
            tPoint = 201021,
            message = "마지막 사용",
            paymentMethod = PaymentMethod.ExternalMethod(id = "NFC", name = "NFC", displayType = null, description = null),
            isTPointAble = false,
            isCouponAble = true
        ) {

        }
    }
}

/**
 * Another method name in the series; the flags and the message are the same as in the other
 * previews.
 */
@Preview
@Composable
private fun PaymentLayoutPreview7() {
    TDesignTheme {
        PaymentLayout(
            show = true,
            title = "결제 수단",
            image = null,
            paymentTitle = null,
            isSelected = false,
            isError = false,
            tPoint = 201021,
            message = "마지막 사용",
            paymentMethod = PaymentMethod.ExternalMethod(id = "REGISTER", name = "REGISTER", displayType = null, description = null),
            isTPointAble = false,
            isCouponAble = true
        ) {

        }
    }
}

/**
 * Identical to the neighbouring previews except for the name passed to ExternalMethod.
 */
@Preview
@Composable
private fun PaymentLayoutPreview8() {
    TDesignTheme {
        PaymentLayout(
            show = true,
            title = "결제 수단",
            image = null,
            paymentTitle = null,
            isSelected = false,
            isError = false,
            tPoint = 201021,
            message = "마지막 사용",
            paymentMethod = PaymentMethod.ExternalMethod(id = "VIRTUAL", name = "VIRTUAL", displayType = null, description = null),
            isTPointAble = false,
            isCouponAble = true
        ) {

        }
    }
}

/**
 * This is the last preview in the name series; its name is passed as both the id and the name,
 * like the others.
 */
@Preview
@Composable
private fun PaymentLayoutPreview9() {
    TDesignTheme {
        PaymentLayout(
            show = true,
            title = "결제 수단",
            image = null,
            paymentTitle = null,
            isSelected = false,
            isError = false,
            tPoint = 201021,
            message = "마지막 사용",
            paymentMethod = PaymentMethod.ExternalMethod(id = "BANK", name = "BANK", displayType = null, description = null),
            isTPointAble = false,
            isCouponAble = true
        ) {

        }
    }
}
