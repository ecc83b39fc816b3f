/*
 * Shows the payment setup step, choosing a landscape or portrait layout from the current
 * configuration and passing the state, build info and click callbacks to it. Like the coupon
 * screen, it logs the first non-null setup info once. Back presses go to one of three handlers
 * picked by the current scene type. In landscape, nullable selection callbacks are wrapped so that
 * null selections are dropped before reaching the caller's handlers.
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
import app.payment6.PaymentSetupState.PaymentState.SceneType
import app.wallet.PaymentMethod
import app.wallet.PaymentSetupInfo
import app.wallet.WalletCard
import appinfo.BuildInfo
import payment3.CouponSelection
import payment3.PaymentProviders

@Composable
fun PaymentScreen(
    scene: PaymentSetupState.PaymentState,
    buildInfo: BuildInfo,
    onApplyClick: () -> Unit,
    onCouponBoxClick: () -> Unit,
    onCouponClick: (CouponSelection.Selected) -> Unit,
    onApplyTemporalCouponClick: () -> Unit,
    onChargeTPointClick: () -> Unit,
    onAddPaymentMethodSceneClick: () -> Unit,
    onPointCheckedChange: (Boolean) -> Unit,
    onCouponCheckedChange: (Boolean) -> Unit,
    onPaymentMethodItemSelected: (PaymentMethod) -> Unit,
    onAddPaymentMethodClick: (PaymentProviders.PaymentType) -> Unit,
    onAddCouponClick: (String) -> Unit,
    onDummyItemClick: (WalletCard.DummyCard) -> Unit,
    logFirstPaymentState: (PaymentSetupInfo) -> Unit,
    onAddPaymentBackClick: () -> Unit,
    onCouponBackClick: () -> Unit,
    onPaymentSetupBackClick: () -> Unit,
) {
    // rememberSaveable keeps the flag across rotation, so switching between the two layouts does
    // not trigger a second log.
    var isFirstRender by rememberSaveable { mutableStateOf(true) }
    val configuration = LocalConfiguration.current

    // A change in setup info restarts the effect. Once the flag is false the body does nothing, so
    // only the first non-null info is ever logged.
    LaunchedEffect(isFirstRender, scene.paymentSetupInfo) {
        if (isFirstRender && scene.paymentSetupInfo != null) {
            logFirstPaymentState(scene.paymentSetupInfo)
            isFirstRender = false
        }
    }

    BackHandler {
        // Only ADD_PAYMENT, COUPON and PAYMENT_SETUP have a handler. The BackHandler is always
        // enabled, so any other scene type still consumes the back press and does nothing.
        when (scene.sceneType) {
            SceneType.ADD_PAYMENT -> onAddPaymentBackClick()
            SceneType.COUPON -> onCouponBackClick()
            SceneType.PAYMENT_SETUP -> onPaymentSetupBackClick()
            else -> Unit
        }
    }

    if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
        // The landscape layout hands back nullable values for coupon, payment method and provider
        // selection. Each is wrapped with ?.let, so a null selection is silently ignored and the
        // caller's handlers receive only non-null values.
        PaymentLandscapeScreen(
            paymentSetupState = scene,
            buildInfo = buildInfo,
            onBackClick = onApplyClick,
            onPaymentSetupClick = onCouponBoxClick,
            onCouponSelected = { it?.let(onCouponClick) },
            onConfirmClick = onApplyTemporalCouponClick,
            onAddCouponClick = onChargeTPointClick,
            onProceedClick = onAddPaymentMethodSceneClick,
            onPointToggle = onPointCheckedChange,
            onCouponToggle = onCouponCheckedChange,
            onPaymentMethodSelected = { it?.let(onPaymentMethodItemSelected) },
            onProviderSelected = { it?.let(onAddPaymentMethodClick) },
            onCouponRegister = onAddCouponClick,
            onCardClick = onDummyItemClick,
        )
    } else {
        // The portrait layout takes the callbacks directly under their own names, with no null
        // wrapping, since its selection callbacks already carry non-null types.
        PaymentPortraitScreen(
            scene = scene,
            buildInfo = buildInfo,
            onApplyClick = onApplyClick,
            onCouponBoxClick = onCouponBoxClick,
            onCouponClick = onCouponClick,
            onApplyTemporalCouponClick = onApplyTemporalCouponClick,
            onChargeTPointClick = onChargeTPointClick,
            onAddPaymentMethodSceneClick = onAddPaymentMethodSceneClick,
            onPointCheckedChange = onPointCheckedChange,
            onCouponCheckedChange = onCouponCheckedChange,
            onPaymentMethodItemSelected = onPaymentMethodItemSelected,
            onAddPaymentMethodClick = onAddPaymentMethodClick,
            onAddCouponClick = onAddCouponClick,
            onDummyItemClick = onDummyItemClick,
        )
    }
}
