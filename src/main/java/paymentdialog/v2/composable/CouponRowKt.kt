/*
 * Draws one selectable discount coupon as a ticket-shaped row, with its name, description, expiry
 * and optional note on the left and the discount amount on the right, split by a dashed divider.
 * Selection and usability decide the background image, the text and divider colours, and whether
 * the row takes taps. The discount amount shrinks to fit and reports its final size through
 * layout, and the suffix beside it is sized from that value on the next composition. A small
 * circle is drawn over the right edge.
 */
package paymentdialog.v2.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.paint
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import org.threeten.bp.ZoneId
import org.threeten.bp.format.DateTimeFormatter
import payment3.Coupon
import app.payment6.DrawableIds
import app.resources2.StringIds
import core.compose.stringResourceFormat
import app.payment.display.getDiscountText
import app.payment.display.getDiscountExpressionText
import text.RenbezaText
import text.TextSizeMode
import coil.compose.rememberAsyncImagePainter
import unnamed.ThemeTokens as AppTheme

/**
 * 할인 쿠폰
 */
@Composable
fun CouponRow(
    coupon: Coupon,
    onCouponClick: () -> Unit,
    modifier: Modifier = Modifier,
    isSelected: Boolean = false,
) {

    // Only needed to build the discount amount text.
    val context = LocalContext.current

    // Selection wins over usability, so a selected coupon always uses primary1, and unusable
    // coupons are greyed with neutral4. Every text in the row uses this colour.
    val titleColor = if (isSelected)
        AppTheme.colors.primary1
    else
    if (coupon.isUsable())
        AppTheme.colors.neutral1
    else
        AppTheme.colors.neutral4

    // Kept across recompositions. The system zone lets the formatter print an expiry value in
    // dot-separated year.month.day form.
    val dateFormatter by remember { mutableStateOf(DateTimeFormatter.ofPattern("yyyy.MM.dd").withZone(ZoneId.systemDefault())) }
    // Starts at 12.sp, so the suffix first renders at 6.sp. It is overwritten with the size the
    // shrinking amount text actually settled on, which recomposes the suffix.
    var bodyFontSize by remember { mutableStateOf(12.sp) }

    // Box lets the circle be layered over the coupon row at its right edge.
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart,
    ) {
        // The 20dp padding comes first, so the background image, clip and tap area are all inset
        // from the Box edges. Taps are disabled for unusable coupons, so onCouponClick fires only
        // for usable ones.
        Row(
            Modifier
                .padding(horizontal = 20.dp)
                .paint(
                    painter = rememberAsyncImagePainter(if(isSelected) DrawableIds.bg_coupon_item_on else DrawableIds.bg_coupon_item_off),
                    contentScale = ContentScale.FillBounds,
                )
                .clip(RoundedCornerShape(12.dp))
                .clickable(
                    enabled = coupon.isUsable()
                ) { onCouponClick() }
                .semantics {
                    // Accessibility reads the selection state from isSelected, whether or not the
                    // row is enabled.
                    stateDescription = if (isSelected) "선택됨" else "선택 안 됨"
                    role = Role.Button
                },
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Spacer(modifier = Modifier.width(20.dp))
            // Weight gives this column all width left after the fixed spacers, the divider and the
            // 98dp amount area.
            Column (
                modifier = Modifier
                    .weight(1f)
                    .padding(vertical = 20.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    text = coupon.name,
                    color = titleColor,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = AppTheme.typography.body1B,
                )
                // Pushes the description and the later lines down when the row is taller than its
                // content.
                Spacer(modifier = Modifier.weight(1f))
                Text(
                    text = coupon.description,
                    color = titleColor,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = AppTheme.typography.caption1B,
                )
                // Expired coupons show a fixed label instead of a date. Otherwise the formatted
                // expiry fills the "date" placeholder of the format string.
                Text(
                    text = if (coupon.isExpired()) {
                        stringResource(StringIds.lib_pay_set_coupon_expired)
                    } else stringResourceFormat(StringIds.lib_pay_set_coupon_exp_format, "date" to dateFormatter.format(coupon.expiredAt)),
                    color = titleColor,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = AppTheme.typography.caption1,
                )
                // The note line is added only when subDescription is non-null and not blank.
                if( coupon.subDescription?.isNotBlank() == true) {
                    Text(
                        text = coupon.subDescription.orEmpty(),
                        color = titleColor,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = AppTheme.typography.caption1,
                    )
                }
            }

            Spacer(modifier = Modifier.width(10.dp))

            // Unlike the title colour, a usable but unselected coupon gets neutral3 here.
            val dashedColor =
                if (isSelected)
                    AppTheme.colors.primary1
                else if(coupon.isUsable())
                    AppTheme.colors.neutral3
                else
                    AppTheme.colors.neutral4

            // A 1dp-wide divider that spans the row height minus 16dp at the top and bottom.
            DashedSingleLine(
                modifier = Modifier
                    .width(1.dp)
                    .fillMaxHeight()
                    .padding(vertical = 16.dp),
                color = dashedColor,
            )

            // Bottom alignment sets the small suffix on the same bottom line as the large amount.
            Row(
                modifier = Modifier
                    .padding(start = 8.dp, end = 12.dp)
                    .width(98.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Bottom,
            ) {
                // The amount starts at 30.sp and may shrink down to 10.sp to fit in one line.
                // onTextLayout stores the size that was used.
                RenbezaText(
                    coupon.getDiscountText(context, true),
                    Modifier.weight(1f, fill = false),
                    TextSizeMode.Shrink(10.sp),
                    color = titleColor,
                    fontSize = 30.sp,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.End,
                    maxLines = 1,
                    onTextLayout = { result -> bodyFontSize = result.layoutInput.style.fontSize },
                )
                // The suffix is half the amount size, lifted by a sixth of it. At 30.sp it gets
                // 15.sp with 5dp padding, and after a shrink to 18.sp it gets 9.sp with 3dp.
                Text(
                    text = coupon.getDiscountExpressionText().toString(),
                    modifier = Modifier.padding(bottom = bodyFontSize.value.dp / 6),
                    color = titleColor,
                    fontWeight = FontWeight.Bold,
                    fontSize = bodyFontSize / 2,
                    maxLines = 1,
                )
            }
        }

        // The circle spans 8dp to 24dp from the Box's right edge. Because the row is inset 20dp,
        // it overlaps the coupon background by 4dp and is shown for every state.
        Spacer(
            Modifier
                .padding(end = 8.dp)
                .size(16.dp)
                .background(AppTheme.colors.primary2, shape = CircleShape)
                .align(Alignment.CenterEnd)
        )
    }
}
