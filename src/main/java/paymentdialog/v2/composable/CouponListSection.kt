package paymentdialog.v2.composable

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import payment3.Coupon
import payment3.CouponSelection

/**
 * The coupon box's list. Tapping a coupon makes it the pending selection, and tapping the
 * selected one again clears it. A newly registered coupon is scrolled into view.
 */
@Composable
fun CouponListSection(
    coupons: List<Coupon>,
    selectedCoupon: CouponSelection.Selected?,
    onCouponSelected: (CouponSelection.Selected?) -> Unit,
    newCouponId: String?,
    modifier: Modifier = Modifier,
) {
    val listState = rememberLazyListState()

    LaunchedEffect(newCouponId, coupons) {
        val index = coupons.indexOfFirst { it.id == newCouponId }
        if (index >= 0) {
            listState.animateScrollToItem(index)
        }
    }

    LazyColumn(modifier = modifier, state = listState) {
        items(coupons, key = { it.id }) { coupon ->
            val isSelected = selectedCoupon?.coupon?.id == coupon.id
            CouponRow(
                coupon = coupon,
                onCouponClick = {
                    onCouponSelected(if (isSelected) null else CouponSelection.Selected(coupon, true))
                },
                modifier = Modifier.padding(horizontal = 20.dp),
                isSelected = isSelected,
            )
            CouponListSpacer()
        }
    }
}
