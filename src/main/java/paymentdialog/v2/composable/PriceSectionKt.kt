/*
 * Renders a two-row price summary in a column on the bg2 theme background: a discount row with a
 * fixed string-resource label and the discount value, then, after a 4dp gap, a total row whose
 * label and value both come from PriceSectionData. Each row merges its children for accessibility
 * and replaces their semantics with one content description from the same data object, so a screen
 * reader hears one phrase per row. A preview shows the section with sample data.
 */
package paymentdialog.v2.composable

import unnamed.ThemeTokens
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.resources2.StringIds
import app.wallet.PriceSectionData
import text.RenbezaText
import text.TextAutoSize
import text.TextOverflow

@Composable
fun PriceSection(
    priceSectionData: PriceSectionData,
    modifier: Modifier = Modifier
) {
    // The background comes before the caller's modifier in the chain, so padding passed in by the
    // caller lands inside the coloured area.
    Column(
        modifier = Modifier
            .background(color = ThemeTokens.colors.bg2)
            .then(modifier),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // discount amount section
        Row(
            modifier = Modifier.semantics(
                mergeDescendants = true
            ) {
            }.clearAndSetSemantics {
                // clearAndSetSemantics drops the two Text nodes' own semantics, so this
                // description must carry both the label and the value itself.
                contentDescription = priceSectionData.discountContentDesc
            },
            horizontalArrangement = Arrangement.spacedBy(24.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = stringResource(StringIds.lib_pay_set_discount_desc),
                color = ThemeTokens.colors.neutral2,
                style = ThemeTokens.typography.body2,
            )
            // weight(1f) gives the value all width left after the label and the 24dp gap, and
            // TextAlign.End pins it to the right edge; it is set to one line, with auto-size down
            // to 12sp and an ellipsis.
            RenbezaText(
                text = priceSectionData.discountValue,
                modifier = Modifier.weight(1f),
                autoSize = TextAutoSize.AutoSize(minFontSize = 12.sp),
                color = ThemeTokens.colors.neutral2,
                textAlign = TextAlign.End,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = ThemeTokens.typography.body2,
            )
        }
        Spacer(modifier = Modifier.height(4.dp))
        // total amount section
        Row(
            modifier = Modifier.semantics(
                mergeDescendants = true
            ) {
            }.clearAndSetSemantics {
                contentDescription = priceSectionData.amountContentDesc
            },
            horizontalArrangement = Arrangement.spacedBy(24.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Unlike the discount row, this label comes from the data, and both texts use neutral1
            // and bold styles so the total stands out.
            Text(
                text = priceSectionData.totalAmountLabel,
                color = ThemeTokens.colors.neutral1,
                style = ThemeTokens.typography.body1B,
            )
            RenbezaText(
                text = priceSectionData.totalAmountValue,
                modifier = Modifier.weight(1f),
                autoSize = TextAutoSize.AutoSize(minFontSize = 12.sp),
                color = ThemeTokens.colors.neutral1,
                textAlign = TextAlign.End,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = ThemeTokens.typography.title2B,
            )
        }
    }
}

@Preview
@Composable
private fun PriceSectionPreview() {
    // Sample data fills all five PriceSectionData fields.
    PriceSection(
        PriceSectionData(
            totalAmountLabel = "결제예정금액",
            totalAmountValue = "2,000원",
            amountContentDesc = "결제예정금액 desc",
            discountValue = "0P / 1원",
            discountContentDesc = "할인금액 desc"
        )
    )
}
