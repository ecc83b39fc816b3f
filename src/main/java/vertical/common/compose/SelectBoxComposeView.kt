/*
 * Composable UI for titled selection sections. PaymentLayout and SelectLayout each draw a bold
 * title above a fixed-height bordered box (PaymentBox or SelectBox, respectively). When given a
 * tooltip string, each also overlays a speech-bubble tooltip at the section's top end. Data flows
 * one way: callers pass flags and strings, and the box derives its border color, leading icon,
 * main text and trailing labels from them. Clicks go back only through the supplied lambda, via
 * singleClickable. Nothing here holds state, so after a click the caller must recompose with new
 * values for the UI to change; both layouts emit nothing while visible is false.
 */
package vertical.common.compose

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
import androidx.compose.ui.unit.dp
import app.navigation2.DrawableIds
import app.navigation2.NaviVerticalStringIds
import app.coupon.PaymentMethod
import app.coupon.getDefaultImageResId
import app.design.typography.DesignColorPalette
import app.design.typography.body1Regular
import app.design.typography.body2Bold
import app.design.typography.body2Regular
import app.design.typography.caption1Regular
import app.review.toTPointString
import coil.compose.AsyncImage

/**
 * Renders one payment section with 20dp side padding. The outer Box lets the tooltip Column
 * overlap the title area at TopEnd instead of pushing the payment box down.
 */
@Composable
fun PaymentLayout(
    visible: Boolean,
    title: String,
    imageUrl: String?,
    text: String?,
    selected: Boolean,
    hasError: Boolean,
    point: Int,
    tooltip: String?,
    paymentMethod: PaymentMethod?,
    hasTPoint: Boolean,
    hasCoupon: Boolean,
    clickPayment: () -> Unit
) {
    // When visible is false nothing is emitted, so no space is reserved for the section at all.
    if (visible) {
        // Box stacks its children, so the title/box Column and the optional tooltip are laid out
        // independently and overlap.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 20.dp, end = 20.dp, top = 2.dp),
            contentAlignment = Alignment.TopStart
        ) {

            Column(
                modifier = Modifier
                    .fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The 20dp gap above the title is where the tooltip (offset only 6dp from the top)
                // mostly sits, so the bubble floats over the title line rather than the box.
                Spacer(modifier = Modifier.height(20.dp))
                Text(
                    text = title,
                    style = body2Bold,
                    color = DesignColorPalette.neutral1
                )

                Spacer(modifier = Modifier.height(12.dp))
                // visible and tooltip are consumed at this level; every remaining argument goes to
                // PaymentBox unchanged.
                PaymentBox(
                    imageUrl = imageUrl,
                    text = text,
                    selected = selected,
                    hasError = hasError,
                    point = point,
                    paymentMethod = paymentMethod,
                    hasCoupon = hasCoupon,
                    hasTPoint = hasTPoint,
                    clickPayment = clickPayment
                )
            }

            // A null tooltip skips the bubble entirely, but any non-null string, including an
            // empty one, still draws an empty bubble and arrow.
            tooltip?.let {
                Column(
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .padding(top = 6.dp)
                ) {
                    Surface(
                        shape = RoundedCornerShape(4.dp),
                        color = DesignColorPalette.message
                    ) {
                        Row(
                            modifier = Modifier,
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.Top
                        ) {
                            // The badge is centered vertically even though the Row aligns to Top,
                            // and its 12dp start padding acts as the bubble's left inset because
                            // the Surface itself has no padding.
                            Image(
                                modifier = Modifier
                                    .align(Alignment.CenterVertically)
                                    .padding(start = 12.dp),
                                painter = painterResource(id = DrawableIds.navi_ic_16_new_badge_yellow),
                                contentDescription = null
                            )
                            Spacer(modifier = Modifier.width(2.dp))
                            // The text padding supplies the bubble's top, end and bottom insets,
                            // so the bubble's height is the text height plus 20dp.
                            Text(
                                modifier = Modifier.padding(top = 10.dp, end = 14.dp, bottom = 10.dp),
                                text = it,
                                style = body2Regular,
                                color = DesignColorPalette.primary2
                            )
                        }

                    }
                    // The arrow hangs under the bubble's end edge; its 14dp end padding matches
                    // the text's end padding so it lines up with the text edge.
                    Image(
                        modifier = Modifier
                            .align(Alignment.End)
                            .padding(start = 0.dp, top = 0.dp, end = 14.dp, bottom = 0.dp),
                        painter = painterResource(id = DrawableIds.navi_tool_tip_arrow_down_message),
                        contentDescription = null
                    )
                }
            }
        }
    }

}

/**
 * Draws the clickable payment box and, below it, an optional error line. The 56dp row holds a
 * leading icon, a one-line payment label, then coupon and point labels with an arrow.
 */
@Composable
fun PaymentBox(
    imageUrl: String?,
    text: String?,
    selected: Boolean,
    hasError: Boolean,
    point: Int,
    paymentMethod: PaymentMethod?,
    hasCoupon: Boolean,
    hasTPoint: Boolean,
    clickPayment: () -> Unit
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        val backgroundColor = DesignColorPalette.bg2
        // Selection outranks error for the border. For example, selected=true with hasError=true
        // gives a primary1 border while the error text below is still shown.
        val borderColor = if (selected) DesignColorPalette.primary1 else if (hasError) DesignColorPalette.primary5 else DesignColorPalette.neutral6

        // The whole box, including the coupon and point labels, is a single tap target that
        // invokes clickPayment.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .singleClickable {
                    clickPayment.invoke()
                },
            contentAlignment = Alignment.TopStart,
        ) {
            // The border and the clip use the same 4dp rounded shape, so the background does not
            // bleed past the rounded border corners.
            Surface(
                modifier = Modifier
                    .fillMaxWidth()
                    .border(
                        width = 1.dp, color = borderColor,
                        shape = RoundedCornerShape(4.dp)
                    )
                    .clip(RoundedCornerShape(4.dp)),
                color = backgroundColor,
            ) {
                // SpaceBetween together with the weighted label keeps the trailing group pinned to
                // the end, regardless of how long the label is.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(56.dp)
                        .padding(start = 16.dp, end = 20.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {

                    if (selected) {

                    } else {
                        // The icon is chosen in order: a T-point icon, then a phone icon, then the
                        // remote imageUrl. For these two method types imageUrl is ignored, and if
                        // no case matches there is no icon or spacer.
                        if (paymentMethod is PaymentMethod.TPointMethod) {
                            Image(
                                modifier = Modifier.size(24.dp),
                                painter = painterResource(id = DrawableIds.navi_img_24_point_on),
                                contentDescription = null
                            )
                            Spacer(modifier = Modifier.width(10.dp))
                        } else if (paymentMethod is PaymentMethod.PhoneMethod) {
                            Image(
                                modifier = Modifier.size(24.dp),
                                painter = painterResource(id = DrawableIds.navi_img_24_card_mobile),
                                contentDescription = null
                            )
                            Spacer(modifier = Modifier.width(10.dp))
                        } else if (imageUrl != null) {
                            // Remote images get a 36x24 slot with an 8dp gap, while the bundled
                            // method icons use a 24x24 slot with a 10dp gap.
                            AsyncImage(
                                modifier = Modifier
                                    .width(36.dp)
                                    .height(24.dp),
                                model = imageUrl,
                                contentDescription = null
                            )
                            Spacer(modifier = Modifier.width(8.dp))
                        }
                    }

                    // Label priority: an explicit text always wins, then the empty-content string
                    // when there is no method, then a formatted phone string, else the method's
                    // name. For example, with text=null and a PhoneMethod whose name is "A", the
                    // label is the phone resource formatted with "A".
                    val paymentText: String = when {
                        text != null -> text
                        paymentMethod == null -> stringResource(NaviVerticalStringIds.navi_vertical_payment_content_empty)
                        paymentMethod is PaymentMethod.PhoneMethod -> stringResource(
                            NaviVerticalStringIds.navi_vertical_payment_phone,
                            paymentMethod.name.toString()
                        )

                        else -> paymentMethod.name.toString()
                    }

                    val textColor = when {
                        selected -> DesignColorPalette.primary1
                        selected -> DesignColorPalette.neutral3
                        else -> DesignColorPalette.neutral1
                    }
                    // weight(1f) gives the label only the width left after the icon and trailing
                    // group, so a long name is cut to one line with an ellipsis instead of
                    // squeezing the coupon and point labels.
                    Text(
                        modifier = Modifier.weight(1f),
                        text = paymentText,
                        color = textColor,
                        style = body1Regular,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                        textAlign = TextAlign.Start
                    )
                    // The trailing group sizes to its content and sits at the row's end.
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Start
                    ) {
                        Spacer(modifier = Modifier.width(4.dp))
                        // The coupon label is always shown; hasCoupon only switches its color
                        // between neutral1 and neutral4.
                        Text(
                            text = stringResource(NaviVerticalStringIds.navi_vertical_coupon),
                            color = if (hasCoupon) DesignColorPalette.neutral1 else DesignColorPalette.neutral4,
                            style = body2Regular,
                        )

                        // For a T-point method, the dot and point label are left out, so point and
                        // hasTPoint have no visible effect in that case.
                        if (paymentMethod !is PaymentMethod.TPointMethod) {
                            Spacer(modifier = Modifier.width(4.dp))
                            Text(
                                text = stringResource(NaviVerticalStringIds.navi_vertical_dot),
                                color = DesignColorPalette.neutral4,
                                style = caption1Regular,
                            )
                            Spacer(modifier = Modifier.width(4.dp))
                            // The point value is formatted by toTPointString with the current
                            // Context and inserted into the point string resource; hasTPoint only
                            // dims or brightens it.
                            Text(
                                text = stringResource(
                                    NaviVerticalStringIds.navi_vertical_payment_t_point,
                                    point.toTPointString(LocalContext.current)
                                ),
                                color = if (hasTPoint) DesignColorPalette.neutral1 else DesignColorPalette.neutral4,
                                style = body2Regular,
                            )
                        }

                        Spacer(modifier = Modifier.width(6.dp))
                        // Unlike SelectBox, the right arrow here is drawn unconditionally.
                        Image(
                            painter = painterResource(id = DrawableIds.navi_ic_16_arrow_right_big),
                            contentDescription = null,
                        )
                    }
                }
            }
        }
        // The error line sits outside the clickable Box, so tapping it does not trigger
        // clickPayment.
        if (hasError) {
            Spacer(modifier = Modifier.height(8.dp))
            Text(
                text = stringResource(NaviVerticalStringIds.navi_vertical_payment_error),
                color = DesignColorPalette.primary5,
                style = body2Regular
            )
        }
    }
}

/**
 * Same layout shape as PaymentLayout, but the caller's modifier decides padding and width. Its
 * tooltip is a plain text bubble in primary1 with no top offset and no badge.
 */
@Composable
fun SelectLayout(
    modifier: Modifier,
    visible: Boolean,
    title: String,
    active: Boolean,
    highlighted: Boolean = true,
    addable: Boolean,
    error: Boolean = false,
    imageUrl: String?,
    selected: Boolean,
    selectBoxTitle: String,
    subTitle: String?,
    tooltip: String?,
    clickAction: () -> Unit
) {

    // When visible is false nothing is emitted and the caller's modifier is never applied.
    if (visible) {
        Box(
            modifier = modifier,
            contentAlignment = Alignment.TopStart
        ) {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Spacer(modifier = Modifier.height(20.dp))

                Text(
                    text = title,
                    style = body2Bold,
                    color = DesignColorPalette.neutral1
                )

                Spacer(modifier = Modifier.height(12.dp))
                // A non-null onClick is always passed, so the trailing arrow always appears;
                // paymentMethod is left at its null default, so SelectBox's method-icon fallback
                // is never reached from here.
                SelectBox(
                    modifier = Modifier.fillMaxWidth(),
                    active = active,
                    highlighted = highlighted,
                    addable = addable,
                    error = error,
                    imageUrl = imageUrl,
                    selected = selected,
                    selectBoxTitle = selectBoxTitle,
                    subTitle = subTitle,
                    onClick = clickAction
                )
            }

            // With no top padding, this bubble starts at the very top of the section, inside the
            // 20dp gap above the title.
            tooltip?.let {
                Column(
                    modifier = Modifier.align(Alignment.TopEnd)
                ) {
                    Surface(
                        shape = RoundedCornerShape(4.dp),
                        color = DesignColorPalette.primary1
                    ) {
                        Text(
                            modifier = Modifier.padding(vertical = 10.dp, horizontal = 14.dp),
                            text = it,
                            style = body2Bold,
                            color = DesignColorPalette.primary2
                        )
                    }
                    // The arrow's 14dp end padding matches the text's horizontal padding, aligning
                    // it under the text's end edge.
                    Image(
                        modifier = Modifier
                            .align(Alignment.End)
                            .padding(start = 0.dp, top = 0.dp, end = 14.dp, bottom = 0.dp),
                        painter = painterResource(id = DrawableIds.navi_tool_tip_arrow_down),
                        contentDescription = null
                    )
                }
            }
        }
    }

}

/**
 * Generic 56dp selectable box. A nullable onClick lets callers draw a display-only box without the
 * trailing arrow.
 */
@Composable
fun SelectBox(
    modifier: Modifier,
    active: Boolean,
    highlighted: Boolean = true,
    addable: Boolean,
    error: Boolean = false,
    imageUrl: String?,
    selected: Boolean,
    selectBoxTitle: String,
    subTitle: String?,
    onClick: (() -> Unit)?,
    paymentMethod: PaymentMethod? = null
) {

    // singleClickable is attached even when onClick is null; a tap then calls nothing, because of
    // the safe call.
    Box(modifier = modifier.singleClickable { onClick?.invoke() } , contentAlignment = Alignment.TopStart) {
        val backgroundColor = DesignColorPalette.bg2
        // Here error outranks selection, the reverse of PaymentBox. For example, error=true with
        // selected=true gives a primary5 border; a primary1 border needs both active and selected.
        val borderColor = if (error) DesignColorPalette.primary5 else if (active && selected) DesignColorPalette.primary1 else DesignColorPalette.neutral6

        Surface(
            modifier = Modifier
                .fillMaxWidth()
                .border(
                    width = 1.dp, color = borderColor,
                    shape = RoundedCornerShape(4.dp)
                )
                .clip(RoundedCornerShape(4.dp))
                .align(Alignment.CenterStart),

            color = backgroundColor
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(56.dp)
                    .padding(start = 16.dp, end = 20.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {

                // Leading icon order: the add icon when addable and selected, else the remote
                // imageUrl, else the method's default image cropped into 24dp; with none of these
                // the label starts at the 16dp padding.
                if (addable && selected) {
                    Image(
                        modifier = Modifier.size(24.dp),
                        painter = painterResource(id = DrawableIds.navi_ic_24_add_blue),
                        contentDescription = null
                    )
                    Spacer(modifier = Modifier.width(10.dp))
                } else if (imageUrl != null) {
                    AsyncImage(
                        modifier = Modifier
                            .width(36.dp)
                            .height(24.dp),
                        model = imageUrl,
                        contentDescription = null
                    )
                    Spacer(modifier = Modifier.width(8.dp))
                } else if (paymentMethod != null) {
                    Image(
                        modifier = Modifier.size(24.dp),
                        painter = painterResource(id = paymentMethod.getDefaultImageResId()),
                        contentDescription = null,
                        contentScale = ContentScale.Crop,
                    )
                    Spacer(modifier = Modifier.width(8.dp))
                }

                // highlighted defaults to true; passing false keeps a selected box's title in
                // neutral1.
                val textColor = if (highlighted && selected) DesignColorPalette.primary1 else DesignColorPalette.neutral1
                Text(
                    modifier = Modifier.weight(1f),
                    text = selectBoxTitle,
                    color = textColor,
                    style = body1Regular,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    textAlign = TextAlign.Start
                )
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start
                ) {
                    Spacer(modifier = Modifier.width(4.dp))
                    // A null subTitle drops both the text and its 6dp trailing gap, so the arrow
                    // then follows the 4dp spacer directly.
                    subTitle?.let {
                        Text(
                            text = subTitle,
                            color = DesignColorPalette.neutral4,
                            style = body2Regular
                        )

                        Spacer(modifier = Modifier.width(6.dp))
                    }

                    // The arrow is shown only when a click handler exists, so display-only boxes
                    // carry no arrow.
                    onClick?.let {
                        Image(
                            painter = painterResource(id = DrawableIds.navi_ic_16_arrow_right_big),
                            contentDescription = null
                        )
                    }
                }
            }
        }
    }
}
