/*
 * Renders a booking item's price breakdown in Compose. VerticalPriceItemLayout checks the item's
 * optional amounts in a fixed order: default price, additional charge, coupon, point, then the
 * deductions for the item's subtype. It emits one VerticalPriceContent row for each amount that is
 * present and, apart from the default price, greater than zero. Deductions are shown with a
 * leading minus sign. Parking items can add a shaded list of named discounts, and with showDetails
 * set the rows get a name header above and a shaded total row below.
 */
package app.vertical.price

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import app.design.typography.DesignColorPalette
import app.design.typography.body1Bold
import app.design.typography.body1Regular
import app.design.typography.body2Bold
import app.design.typography.body2Regular
import app.util5.toKoreanWonString
import app.review.toTPointString
import app.navigation2.R
import app.price.VerticalPriceItem
import app.verticalcode.toName

/**
 * Draws one labelled amount as a row: a small dot icon, a gap, the title, and the amount at the
 * end.
 */
@Composable
fun VerticalPriceContent(
    title: String,
    price: String,
) {
    Row(modifier = Modifier.padding(bottom = 8.dp), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
        // The icon's own CenterVertically alignment overrides the Row's Top alignment, so the dot
        // stays centred against the text next to it.
        Image(
            painterResource(id = R.drawable.navi_ic_08_infodot),
            contentDescription = null,
            modifier = Modifier
                .size(8.dp)
                .align(Alignment.CenterVertically),
        )
        Spacer(modifier = Modifier.width(6.dp))
        // weight(1F) gives the title all the width left after the wrap-content price, which pushes
        // the price to the right edge and makes a long title wrap instead of squeezing the amount.
        Text(text = title, modifier = Modifier.weight(1F), color = DesignColorPalette.neutral1, style = body1Regular)
        Text(text = price, modifier = Modifier.wrapContentWidth(), color = DesignColorPalette.neutral1, style = body1Regular)
    }
}

@Composable
fun VerticalPriceItemLayout(
    item: VerticalPriceItem,
    showDetails: Boolean,
) {
    // The context is read once here because every amount-formatting helper below takes it.
    val context = LocalContext.current
    Column(
        modifier = Modifier.padding(top = 6.dp, bottom = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // In details mode a header names the item, built from its verticalCode by toName.
        if (showDetails) {
            Text(
                text = toName(item.verticalCode),
                modifier = Modifier.padding(bottom = 8.dp),
                color = DesignColorPalette.neutral1,
                style = body2Bold,
                textAlign = TextAlign.Center,
            )
        }

        // Unlike the rows after it, the default price has no greater-than-zero check. A non-null
        // defaultPrice of 0 still shows a row with a formatted zero, while an additionalPrice of 0
        // shows nothing.
        item.defaultPrice?.run {
            // This when is an expression with no else branch, so it must name every subtype of the
            // item, and each subtype gets its own default-price label.
            val stringId = when (item) {
                is VerticalPriceItem.Valet -> R.string.navi_vertical_composite_booking_price_content_vertical_valet_default
                is VerticalPriceItem.Electro -> R.string.navi_vertical_composite_booking_price_content_vertical_electro_default
                is VerticalPriceItem.Parking -> R.string.navi_vertical_composite_booking_price_content_vertical_parking_default
            }
            VerticalPriceContent(title = stringResource(id = stringId), price = this.toInt().toKoreanWonString(context).toString())
        }

        item.additionalPrice?.run {
            if (this.toInt() > 0) {
                VerticalPriceContent(
                    title = stringResource(id = R.string.navi_vertical_composite_booking_price_content_additional),
                    price = this.toInt().toKoreanWonString(context).toString(),
                )
            }
        }

        // A coupon is a deduction, so a minus sign is put in front of the formatted amount; for
        // example, a coupon of 1000 shows as "-" followed by the won string for 1000.
        item.coupon?.run {
            if (this.toInt() > 0) {
                VerticalPriceContent(title = stringResource(id = R.string.navi_vertical_coupon), price = "-" + this.toInt().toKoreanWonString(context))
            }
        }

        // Points are also deducted but are formatted with toTPointString, not as won.
        item.tPoint?.run {
            if (this.toInt() > 0) {
                VerticalPriceContent(title = stringResource(id = R.string.navi_vertical_point), price = "-" + this.toInt().toTPointString(context))
            }
        }

        // Deductions that exist only on one subtype are chosen here; Electro items have none.
        when (item) {
            is VerticalPriceItem.Valet -> {
                // A valet's discountPrice uses the same store-discount label as a parking item's
                // visitSale below.
                item.discountPrice?.run {
                    if (this.toInt() > 0) {
                        VerticalPriceContent(
                            title = stringResource(id = R.string.navi_vertical_parking_store_discount),
                            price = "-" + this.toInt().toKoreanWonString(context),
                        )
                    }
                }
            }

            is VerticalPriceItem.Electro -> {
            }

            is VerticalPriceItem.Parking -> {
                item.visitSale?.run {
                    if (this.toInt() > 0) {
                        VerticalPriceContent(
                            title = stringResource(id = R.string.navi_vertical_parking_store_discount),
                            price = "-" + this.toInt().toKoreanWonString(context),
                        )
                    }
                }

                // takeIf drops both a null and an empty list, so the shaded discount box is never
                // drawn with no rows in it.
                item.discounts?.takeIf {
                    it.isNotEmpty()
                }?.run {
                    Column(
                        modifier = Modifier
                            .clip(RoundedCornerShape(2.dp))
                            .background(DesignColorPalette.bg2)
                            .padding(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 4.dp),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                    ) {
                        // Each discount gets one row with its name on the left and its desc on the
                        // right, and both texts carry the same decoration.
                        item.discounts.forEach {
                            // Discounts that were not applied are shown struck through
                            val decoration = if (it.applicated) TextDecoration.None else TextDecoration.LineThrough

                            Row(modifier = Modifier.padding(bottom = 4.dp), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
                                // The 20dp end padding on the weighted name keeps a gap between it
                                // and the right-aligned description, even when the name fills the
                                // row.
                                Text(
                                    text = it.name,
                                    modifier = Modifier
                                        .weight(1F)
                                        .padding(end = 20.dp),
                                    color = DesignColorPalette.neutral2,
                                    style = body2Regular,
                                    textDecoration = decoration,
                                )

                                Text(
                                    text = it.desc,
                                    modifier = Modifier.wrapContentWidth(),
                                    color = DesignColorPalette.neutral1,
                                    style = body2Regular,
                                    textDecoration = decoration,
                                )
                            }
                        }
                    }
                }
            }
        }
        // The total row appears only in details mode, labelled with the item name followed by the
        // composite-price string.
        if (showDetails) {
            Row(
                modifier = Modifier
                    .clip(RoundedCornerShape(2.dp))
                    .background(DesignColorPalette.bg2)
                    .padding(start = 4.dp, top = 6.dp, end = 4.dp, bottom = 6.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                Text(
                    text = toName(
                        item.verticalCode,
                    ) + stringResource(id = R.string.navi_vertical_composite_price),
                    modifier = Modifier.weight(1F),
                    color = DesignColorPalette.neutral1,
                    style = body1Regular,
                )

                // totalPrice is formatted directly, without the toInt conversion used for the
                // other amounts, and it is the only amount shown bold.
                Text(text = item.totalPrice.toKoreanWonString(LocalContext.current).toString(), modifier = Modifier.wrapContentWidth(), color = DesignColorPalette.neutral1, style = body1Bold)
            }
        }
    }
}
