/*
 * Shows the coupon step of the payment setup, choosing a landscape or portrait layout from the
 * current configuration. It logs the first non-null setup info once. On back press it hands the
 * current setup info to setFragmentResult before dismissing.
 */
package paymentdialog.screen

import android.content.res.Configuration
import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalConfiguration
import app.payment6.PaymentSetupState
import app.wallet.PaymentSetupInfo
import payment3.CouponSelection

@Composable
fun CouponScreen(
    scene: PaymentSetupState.CouponState,
    onCouponClick: (CouponSelection.Selected) -> Unit,
    onApplyTemporalCouponClick: () -> Unit,
    onAddCouponClick: (String) -> Unit,
    logFirstCouponState: (PaymentSetupInfo) -> Unit,
    setFragmentResult: (PaymentSetupInfo) -> Unit,
    onDismiss: () -> Unit,
) {
    // Saved with rememberSaveable so the flag survives rotation; with plain remember, switching
    // orientation would log the first state again.
    var isFirstRender by rememberSaveable { mutableStateOf(true) }
    val configuration = LocalConfiguration.current

    // Keyed on the setup info so the effect reruns when it arrives later; while it is null nothing
    // is logged.
    LaunchedEffect(isFirstRender, scene.paymentSetupInfo) {
        if (isFirstRender && scene.paymentSetupInfo != null) {
            logFirstCouponState(scene.paymentSetupInfo)
            isFirstRender = false
        }
    }

    BackHandler {
        // A null setup info skips the result but the screen still dismisses.
        scene.paymentSetupInfo?.let(setFragmentResult)
        onDismiss()
    }

    if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
        CouponLandscapeScreen(
            scene = scene,
            onCouponClick = onCouponClick,
            onApplyTemporalCouponClick = onApplyTemporalCouponClick,
            onAddCouponClick = onAddCouponClick,
        )
    } else {
        CouponPortraitScreen(
            scene = scene,
            onCouponClick = onCouponClick,
            onApplyTemporalCouponClick = onApplyTemporalCouponClick,
            onAddCouponClick = onAddCouponClick,
        )
    }
}
