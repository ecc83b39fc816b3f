package paymentdialog.screen

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.payment6.PaymentSetupState
import app.payment6.PaymentSetupState.PaymentState.SceneType
import payment3.CouponSelection
import paymentdialog.v2.composable.BottomButtonSection
import paymentdialog.v2.composable.PriceSection
import paymentdialog.v2.composable.TitleSection

/**
 * The coupon box in landscape: the coupon-code field and list on the left, the price with the
 * pending coupon on the right when the calculator is visible, and the apply button below.
 */
@Composable
fun CouponLandscapeScreen(
    scene: PaymentSetupState.CouponState,
    onCouponClick: (CouponSelection.Selected) -> Unit,
    onApplyTemporalCouponClick: () -> Unit,
    onAddCouponClick: (String) -> Unit,
) {
    Column(modifier = Modifier.fillMaxWidth()) {
        TitleSection(sceneType = SceneType.COUPON)
        if (scene.paymentSetupInfo != null) {
            Spacer(Modifier.height(8.dp))
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f, fill = false)
            ) {
                Column(modifier = Modifier.weight(1f)) {
                    CouponBoxInput(
                        scene = scene,
                        onCouponClick = onCouponClick,
                        onAddCouponClick = onAddCouponClick,
                        listModifier = Modifier.fillMaxWidth(),
                    )
                }
                // Without a visible calculator the coupon column fills the whole row.
                if (scene.isVisibleCalculator) {
                    scene.temporalPriceSectionData?.let {
                        Column(modifier = Modifier.weight(1f)) {
                            PriceSection(priceSectionData = it, modifier = Modifier.fillMaxWidth())
                        }
                    }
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
