package paymentdialog.screen

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.payment6.PaymentSetupState
import app.payment6.PaymentSetupState.PaymentState.SceneType
import payment3.CouponSelection
import paymentdialog.v2.composable.AddCouponSection
import paymentdialog.v2.composable.BottomButtonSection
import paymentdialog.v2.composable.CouponListSection
import paymentdialog.v2.composable.PriceSection
import paymentdialog.v2.composable.TitleSection

/**
 * The coupon box in portrait: title, coupon-code field, coupon list, the price with the pending
 * coupon, and the apply button, top to bottom. Nothing but the title and button shows until the
 * setup info has loaded.
 */
@Composable
fun CouponPortraitScreen(
    scene: PaymentSetupState.CouponState,
    onCouponClick: (CouponSelection.Selected) -> Unit,
    onApplyTemporalCouponClick: () -> Unit,
    onAddCouponClick: (String) -> Unit,
) {
    Column(modifier = Modifier.fillMaxWidth()) {
        TitleSection(sceneType = SceneType.COUPON)
        if (scene.paymentSetupInfo != null) {
            Spacer(Modifier.height(8.dp))
            CouponBoxInput(
                scene = scene,
                onCouponClick = onCouponClick,
                onAddCouponClick = onAddCouponClick,
                listModifier = Modifier
                    .fillMaxWidth()
                    .weight(1f, fill = false),
            )
            // The price shows only when the calculator is visible and the pending price exists.
            if (scene.isVisibleCalculator) {
                scene.temporalPriceSectionData?.let {
                    PriceSection(priceSectionData = it, modifier = Modifier.fillMaxWidth())
                }
            }
        }
        BottomButtonSection(
            modifier = Modifier.fillMaxWidth(),
            enabled = scene.paymentSetupInfo != null,
            onClick = onApplyTemporalCouponClick,
        )
    }
}

/**
 * The coupon-code field above the coupon list, shared by both coupon box layouts.
 */
@Composable
internal fun CouponBoxInput(
    scene: PaymentSetupState.CouponState,
    onCouponClick: (CouponSelection.Selected) -> Unit,
    onAddCouponClick: (String) -> Unit,
    listModifier: Modifier,
) {
    val info = scene.paymentSetupInfo ?: return
    AddCouponSection(
        coupons = info.coupons,
        onAddCouponClick = onAddCouponClick,
        initialText = scene.registerCouponErrorMessage,
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 20.dp)
    )
    Spacer(modifier = Modifier.height(16.dp))
    CouponListSection(
        coupons = info.coupons,
        selectedCoupon = info.temporalCoupon,
        onCouponSelected = { selected -> selected?.let(onCouponClick) },
        newCouponId = scene.addedCouponId,
        modifier = listModifier,
    )
}
