/*
 * Draws a full-width, bordered and tappable payment row with an icon, a one-line label and a
 * trailing change hint and arrow, plus an optional error message under it. The caller passes in
 * all state and gets taps back through clickPayment, so the composable keeps no state of its own.
 * The border color, icon and label text are each picked by a `when` whose first matching branch
 * wins. Four previews show the inactive, error, active and active-with-error combinations.
 */
package parking.garrivex.detail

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
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import app.coupon.PaymentMethod
import app.design.typography.TDesignTheme
import app.design.typography.bg2
import app.design.typography.body1Regular
import app.design.typography.body2Regular
import app.design.typography.neutral1
import app.design.typography.neutral3
import app.design.typography.neutral6
import app.design.typography.primary1
import app.design.typography.primary5
import app.navigation2.DrawableIds
import app.navigation2.NaviVerticalStringIds
import coil.compose.AsyncImage
import vertical.common.compose.singleClickable

@Composable
fun NextMonthPaymentBox(
    imageUrl: String?,
    label: String?,
    isActive: Boolean,
    hasError: Boolean,
    paymentMethod: PaymentMethod?,
    clickPayment: () -> Unit
) {
    // isActive is checked before hasError, so with both true the border is primary1 and not
    // primary5. The error text further down still appears, because it tests hasError alone.
    val borderColor = when {
        isActive -> primary1
        hasError -> primary5
        else -> neutral6
    }

    // The column stacks the bordered row above the error line, which appears only when hasError is
    // set.
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Box(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.TopStart
        ) {
            // The border and the clip use the same 4dp rounded shape, so the outline matches the
            // clipped corners. The click modifier comes after clip, so its touch area is the
            // clipped, rounded surface.
            Surface(
                modifier = Modifier
                    .fillMaxWidth()
                    .border(1.dp, borderColor, RoundedCornerShape(4.dp))
                    .clip(RoundedCornerShape(4.dp))
                    .singleClickable { clickPayment() },
                color = bg2
            ) {
                // The row has a fixed height of 56dp. The text in the middle has weight 1f, so
                // with SpaceBetween the change hint is pushed to the end.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(56.dp)
                        .padding(start = 16.dp, end = 12.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Only the first matching branch draws. For example, when isActive is true the
                    // add icon shows even if paymentMethod is a TPointMethod. If no branch matches
                    // (inactive, another method type, and imageUrl null), the row has no icon and
                    // no spacer, and the text starts right at the 16dp padding.
                    when {
                        isActive -> {
                            Image(
                                painter = painterResource(id = DrawableIds.navi_ic_24_add_blue),
                                contentDescription = null,
                                modifier = Modifier.size(24.dp)
                            )
                            // A 24dp bundled icon is followed by a 10dp gap. The 36dp-wide remote
                            // image below gets an 8dp gap instead.
                            Spacer(modifier = Modifier.width(10.dp))
                        }
                        paymentMethod is PaymentMethod.TPointMethod -> {
                            Image(
                                painter = painterResource(id = DrawableIds.navi_img_24_point_on),
                                contentDescription = null,
                                modifier = Modifier.size(24.dp)
                            )
                            Spacer(modifier = Modifier.width(10.dp))
                        }
                        paymentMethod is PaymentMethod.PhoneMethod -> {
                            Image(
                                painter = painterResource(id = DrawableIds.navi_img_24_card_mobile),
                                contentDescription = null,
                                modifier = Modifier.size(24.dp)
                            )
                            Spacer(modifier = Modifier.width(10.dp))
                        }
                        // imageUrl is used only when the row is inactive and paymentMethod is
                        // neither TPointMethod nor PhoneMethod. It is loaded with coil's
                        // AsyncImage into a 36x24dp box.
                        imageUrl != null -> {
                            AsyncImage(
                                model = imageUrl,
                                contentDescription = null,
                                modifier = Modifier
                                    .width(36.dp)
                                    .height(24.dp)
                            )
                            Spacer(modifier = Modifier.width(8.dp))
                        }
                    }

                    // A non-null label overrides everything. Otherwise a null method shows the
                    // empty-state string, a PhoneMethod has its name put into the phone string
                    // resource, and any other method shows name.toString(). Example: label null
                    // with a TPointMethod gives that method's name as the text.
                    val text = label ?: when (paymentMethod) {
                        null -> stringResource(NaviVerticalStringIds.navi_vertical_payment_content_empty)
                        is PaymentMethod.PhoneMethod -> stringResource(NaviVerticalStringIds.navi_vertical_payment_phone, paymentMethod.name.toString())
                        else -> paymentMethod.name.toString()
                    }
                    val textColor = when {
                        isActive -> primary1
                        isActive -> neutral3
                        else -> neutral1
                    }
                    // The weight keeps the change hint visible. A long name is cut to a single
                    // line that ends in an ellipsis, instead of pushing the hint off the row.
                    Text(
                        modifier = Modifier.weight(1f),
                        text = text,
                        color = textColor,
                        textAlign = TextAlign.Start,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = body1Regular
                    )
                    // The change hint and arrow have no click handler of their own, so taps on
                    // them reach the Surface's clickPayment.
                    Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(
                            text = stringResource(NaviVerticalStringIds.navi_vertical_change),
                            color = neutral3,
                            style = body2Regular
                        )

                        // The arrow image is centered inside a fixed 24dp square.
                        Column(
                            modifier = Modifier.size(24.dp),
                            verticalArrangement = Arrangement.Center,
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            Image(
                                painter = painterResource(id = DrawableIds.navi_ic_16_arrow_right_big),
                                contentDescription = null
                            )
                        }
                    }
                }
            }
        }

        // The error message depends only on hasError, so it also shows while the row is active.
        if (hasError) {
            Spacer(modifier = Modifier.height(8.dp))
            Text(
                text = stringResource(NaviVerticalStringIds.navi_vertical_payment_error),
                color = primary5,
                style = body2Regular
            )
        }

    }
}

/**
 * The inactive PhoneMethod case with no error shows the phone icon, a neutral6 border and the
 * phone string resource as the text.
 */
@Preview
@Composable
private fun NextMonthPaymentBoxPreview1() {
    TDesignTheme {
        NextMonthPaymentBox(
            imageUrl = null,
            label = null,
            isActive = false,
            hasError = false,
            paymentMethod = PaymentMethod.PhoneMethod(id = "", name = "", number = "010-1234-1234"),
            clickPayment = {}
        )
    }
}

/**
 * This preview matches the first one but with hasError set, so the border turns primary5 and the
 * error line appears underneath.
 */
@Preview
@Composable
private fun NextMonthPaymentBoxPreview2() {
    TDesignTheme {
        NextMonthPaymentBox(
            imageUrl = null,
            label = null,
            isActive = false,
            hasError = true,
            paymentMethod = PaymentMethod.PhoneMethod(id = "", name = "", number = "010-1234-1234"),
            clickPayment = {}
        )
    }
}

/**
 * In the active case with no method, the add icon, the empty-state text and the primary1 border
 * are shown.
 */
@Preview
@Composable
private fun NextMonthPaymentBoxPreview3() {
    TDesignTheme {
        NextMonthPaymentBox(
            imageUrl = null,
            label = null,
            isActive = true,
            hasError = false,
            paymentMethod = null,
            clickPayment = {}
        )
    }
}

/**
 * With both flags set, the border stays primary1 because isActive is checked first, but the error
 * line still appears below.
 */
@Preview
@Composable
private fun NextMonthPaymentBoxPreview4() {
    TDesignTheme {
        NextMonthPaymentBox(
            imageUrl = null,
            label = null,
            isActive = true,
            hasError = true,
            paymentMethod = null,
            clickPayment = {}
        )
    }
}
