package payment

import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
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
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.coupon.PaymentMethod
import app.coupon.getDefaultImageResId
import app.design.typography.DesignColorPalette
import app.design.typography.TypographyKt
import app.navigation2.DrawableIds
import app.navigation2.NaviVerticalStringIds
import app.review.toTPointString
import coil.compose.AsyncImage
import vertical.common.compose.singleClickable

/**
 * One payment row: the method's logo and name, then the coupon and T-point labels, then an
 * optional arrow. A null selectedCoupon hides the coupon label; the T-point label shows when
 * selectedTPoint is set or points are available, dimmed unless selectedTPoint is true.
 */
@Composable
fun PaymentBox(
    paymentLogo: String?,
    paymentName: String?,
    tPointAvailable: Boolean,
    showArrow: Boolean,
    tPointAmount: Int,
    selectedCid: PaymentMethod?,
    selectedCoupon: Boolean?,
    selectedTPoint: Boolean?,
    paymentClick: () -> Unit
) {
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .border(width = 1.dp, color = DesignColorPalette.neutral6, shape = RoundedCornerShape(4.dp))
            .clip(RoundedCornerShape(4.dp))
            .singleClickable(onClick = paymentClick),
        color = DesignColorPalette.bg2
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(56.dp)
                .padding(start = 16.dp, end = 20.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            if (paymentLogo != null) {
                AsyncImage(model = paymentLogo, contentDescription = null, modifier = Modifier
                    .width(36.dp)
                    .height(24.dp))
                Spacer(modifier = Modifier.width(8.dp))
            } else if (selectedCid != null) {
                Image(
                    painter = painterResource(id = selectedCid.getDefaultImageResId()),
                    contentDescription = null,
                    modifier = Modifier.size(24.dp)
                )
                Spacer(modifier = Modifier.width(10.dp))
            }
            Text(
                modifier = Modifier.weight(1.0f),
                text = paymentName ?: selectedCid?.name?.toString()
                    ?: stringResource(id = NaviVerticalStringIds.navi_vertical_payment_content_empty),
                color = DesignColorPalette.neutral1,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = TypographyKt.body1Regular
            )
            Row(verticalAlignment = Alignment.CenterVertically) {
                if (selectedCoupon != null) {
                    Spacer(modifier = Modifier.width(4.dp))
                    Text(
                        text = stringResource(NaviVerticalStringIds.navi_vertical_coupon),
                        color = if (selectedCoupon) DesignColorPalette.neutral1 else DesignColorPalette.neutral4,
                        style = TypographyKt.body2Regular
                    )
                }
                // The point balance is not repeated when the chosen method is itself the point
                // method.
                if ((selectedTPoint != null || tPointAvailable) && selectedCid !is PaymentMethod.TPointMethod) {
                    if (selectedCoupon != null) {
                        Spacer(modifier = Modifier.width(4.dp))
                        Text(
                            text = stringResource(NaviVerticalStringIds.navi_vertical_dot),
                            color = DesignColorPalette.neutral4,
                            style = TypographyKt.caption1Regular
                        )
                    }
                    Spacer(modifier = Modifier.width(4.dp))
                    Text(
                        text = stringResource(
                            id = NaviVerticalStringIds.navi_vertical_payment_t_point,
                            tPointAmount.toTPointString(LocalContext.current)
                        ),
                        color = if (selectedTPoint == true) DesignColorPalette.neutral1 else DesignColorPalette.neutral4,
                        style = TypographyKt.body2Regular
                    )
                }
                if (showArrow) {
                    Spacer(modifier = Modifier.width(6.dp))
                    Image(
                        painter = painterResource(id = DrawableIds.navi_ic_16_arrow_right_big),
                        contentDescription = null
                    )
                }
            }
        }
    }
}
