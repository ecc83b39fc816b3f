/*
 * Adds one lazy-list item to a LazyListScope that shows a payment summary. The summary runs, top
 * to bottom, through an optional dotted divider, a labelled row with paidAmount, optional discount
 * and point rows shown as negative amounts, a second dotted divider, and a bold total row with
 * expectedAmount. The discount row and the point cap use the same test: discountLabel is non-null
 * and discountAmount is above zero. So points are capped against the amount left after the
 * discount only when that discount row is visible. The previews at the end render combinations of
 * these settings inside a LazyColumn.
 */
package app.parking.purchase

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import app.design.typography.DesignColorPalette
import app.design.typography.TDesignTheme
import app.design.typography.body1Bold
import app.design.typography.body1Regular
import app.design.typography.title2Bold
import app.util5.toKoreanWonString
import app.review.toTPointString
import app.navigation2.NaviVerticalStringIds
import vertical.common.compose.DottedShape

/**
 * As an extension on LazyListScope, this can only be called from a lazy list's content block.
 * expectedAmount is displayed exactly as passed and is not computed from paidAmount,
 * discountAmount or pointAmount.
 */
fun LazyListScope.ExpectedPaymentAmountLayout(
    label: String?,
    expectedAmount: Long,
    showDivider: Boolean,
    paidAmount: Long,
    discountLabel: String?,
    discountAmount: Long,
    showPoint: Boolean,
    pointAmount: Long,
) {
    // Every row is emitted inside this one item block, so the whole summary is a single list entry
    // rather than one entry per row.
    item {
        // The top divider is optional, and when it is off the item starts directly with the 24dp
        // spacer.
        if (showDivider) {
            Column(
                modifier = Modifier
                    .padding(start = 20.dp, top = 24.dp, end = 20.dp)
            ) {
                // A full-width box 1dp high, filled with neutral5 through DottedShape(10.dp),
                // draws the dotted rule. The same construction is repeated below the breakdown
                // rows.
                Box(
                    modifier = Modifier
                        .height(1.dp)
                        .fillMaxWidth()
                        .background(DesignColorPalette.neutral5, DottedShape(10.dp))
                )
            }
        }

        Spacer(modifier = Modifier.height(24.dp))

        // Each row gives its label weight(1f), so the label takes the leftover width and pushes
        // the amount to the row's end.
        Row(modifier = Modifier.padding(horizontal = 20.dp)) {
            // A null label renders as empty text, so this row and its amount still appear, as in
            // the third and fourth previews.
            Text(
                text = label ?: "",
                modifier = Modifier.weight(1f),
                color = DesignColorPalette.neutral2,
                style = body1Regular
            )
            Text(
                text = paidAmount.toKoreanWonString(LocalContext.current).toString(),
                color = DesignColorPalette.neutral2,
                style = body1Regular
            )
        }

        // This row is shown only with a label and a positive discount, so a zero or negative
        // discountAmount hides it even when a label is given.
        if (discountLabel != null && discountAmount > 0) {
            Spacer(modifier = Modifier.height(4.dp))
            Row(modifier = Modifier.padding(horizontal = 20.dp)) {
                Text(
                    text = discountLabel,
                    modifier = Modifier.weight(1f),
                    color = DesignColorPalette.neutral2,
                    style = body1Regular
                )
                // The discount is negated before formatting so it reads as a deduction, for
                // example 500 is formatted from -500.
                Text(
                    text = (-1 * discountAmount).toKoreanWonString(LocalContext.current).toString(),
                    color = DesignColorPalette.neutral2,
                    style = body1Regular
                )
            }
        }

        // This row needs both the flag and a positive pointAmount, so zero points never produce a
        // row even when showPoint is true.
        if (showPoint && pointAmount > 0) {
            // Points are capped by the amount that is left to pay
            val verifiedPointAmount =
                if (discountLabel != null && discountAmount > 0) {
                    // In the second preview, 4,500 paid minus a 500 discount gives a fare of
                    // 4,000. The 200 points stay 200, while 5,000 points would be cut to 4,000.
                    val fare = paidAmount - discountAmount
                    if (fare < pointAmount) fare else pointAmount
                } else {
                    // Without a visible discount, the cap is paidAmount itself, for example 300
                    // points against 200 paid shows 200.
                    if (paidAmount < pointAmount) paidAmount
                    else pointAmount
                }

            Spacer(modifier = Modifier.height(4.dp))
            Row(modifier = Modifier.padding(horizontal = 20.dp)) {
                Text(
                    text = stringResource(NaviVerticalStringIds.navi_vertical_point),
                    modifier = Modifier.weight(1f),
                    color = DesignColorPalette.neutral2,
                    style = body1Regular
                )
                // The capped amount is negated and converted to Int, because toTPointString is
                // called on an Int here.
                Text(
                    text = (-1 * verifiedPointAmount).toInt().toTPointString(LocalContext.current).toString(),
                    color = DesignColorPalette.neutral2,
                    style = body1Regular
                )
            }
        }

        // This second divider is drawn unconditionally and separates the breakdown rows from the
        // total.
        Column(
            modifier = Modifier
                .padding(horizontal = 20.dp, vertical = 16.dp)
        ) {
            Box(
                modifier = Modifier
                    .height(1.dp)
                    .fillMaxWidth()
                    .background(DesignColorPalette.neutral5, DottedShape(10.dp))
            )
        }

        Row(modifier = Modifier.padding(horizontal = 20.dp)) {
            Text(
                text = stringResource(
                    NaviVerticalStringIds.navi_vertical_parking_season_ticket_purchase_expected_payment_amount,
                ),
                modifier = Modifier.weight(1f),
                color = DesignColorPalette.neutral1,
                style = body1Bold
            )
            // The total uses title2Bold and neutral1, heavier than the neutral2 breakdown rows,
            // and shows expectedAmount unchanged whatever discount or points appear above.
            Text(
                text = expectedAmount.toKoreanWonString(LocalContext.current).toString(),
                color = DesignColorPalette.neutral1,
                style = title2Bold
            )
        }
    }
}

/**
 * Preview of the minimal case: a label and the paid amount only, with no divider, discount or
 * points.
 */
@Preview
@Composable
private fun LayoutPreview1() {
    TDesignTheme {
        Column(modifier = Modifier.background(DesignColorPalette.whitebg)) {
            LazyColumn(modifier = Modifier.fillMaxWidth()) {
                ExpectedPaymentAmountLayout(
                    label = "아이스아메리카노",
                    expectedAmount = 4_500,
                    showDivider = false,
                    paidAmount = 4_500,
                    discountLabel = null,
                    discountAmount = 0,
                    showPoint = false,
                    pointAmount = 0,
                )
            }
        }
    }
}

/**
 * Preview with every optional part on: the divider, the discount row, and points capped against
 * the 4,000 fare.
 */
@Preview
@Composable
private fun LayoutPreview2() {
    TDesignTheme {
        Column(modifier = Modifier.background(DesignColorPalette.whitebg)) {
            LazyColumn(modifier = Modifier.fillMaxWidth()) {
                ExpectedPaymentAmountLayout(
                    label = "5,200원",
                    expectedAmount = 5_200,
                    showDivider = true,
                    paidAmount = 4_500,
                    discountLabel = "적용된 할인 외 1건",
                    discountAmount = 500,
                    showPoint = true,
                    pointAmount = 200,
                )
            }
        }
    }
}

/**
 * Same inputs as the second preview but with a null label, which shows the empty first-row label.
 */
@Preview
@Composable
private fun LayoutPreview3() {
    TDesignTheme {
        Column(modifier = Modifier.background(DesignColorPalette.whitebg)) {
            LazyColumn(modifier = Modifier.fillMaxWidth()) {
                ExpectedPaymentAmountLayout(
                    label = null,
                    expectedAmount = 5_200,
                    showDivider = true,
                    paidAmount = 4_500,
                    discountLabel = "적용된 할인 외 1건",
                    discountAmount = 500,
                    showPoint = true,
                    pointAmount = 200,
                )
            }
        }
    }
}

/**
 * Preview with a null label and no divider, discount or points.
 */
@Preview
@Composable
private fun LayoutPreview4() {
    TDesignTheme {
        Column(modifier = Modifier.background(DesignColorPalette.whitebg)) {
            LazyColumn(modifier = Modifier.fillMaxWidth()) {
                ExpectedPaymentAmountLayout(
                    label = null,
                    expectedAmount = 5_200,
                    showDivider = false,
                    paidAmount = 4_500,
                    discountLabel = null,
                    discountAmount = 0,
                    showPoint = false,
                    pointAmount = 0,
                )
            }
        }
    }
}
