package paymentdialog.screen

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import app.payment6.PaymentSetupState.PaymentState
import app.wallet.PaymentMethod
import app.wallet.mockPaymentSetupConfig
import app.wallet.mockPaymentSetupInfo
import appinfo.BuildInfo
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import payment3.PaymentProviders.PaymentType

// The payment dialog's setup scene; the app's start stands behind it, where an error left uncaught on the main thread fails the test.
@RunWith(RobolectricTestRunner::class)
class PaymentScreenTest {

    @After
    fun tearDown() = stopKoin()

    /** Shows the setup scene for a product that permits only the app's own external methods, of which there are none. */
    private fun showWithoutMethods(): List<PaymentMethod> {
        val selected = mutableListOf<PaymentMethod>()
        val scene = PaymentState(
            paymentSetupConfig = mockPaymentSetupConfig.copy(permittedPaymentProviders = arrayOf(PaymentType.EXTERN)),
            paymentSetupInfo = mockPaymentSetupInfo,
            paymentMethodVoList = emptyList(),
        )
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent {
            PaymentScreen(
                scene, BuildInfo(false, false, true, "1.0", "1", false),
                {}, {}, {}, {}, {}, {}, {}, {},
                onPaymentMethodItemSelected = { selected += it },
                {}, {}, {}, {}, {}, {}, {},
            )
        }
        ShadowLooper.idleMainLooper()
        return selected
    }

    @Test
    fun aSetupSceneWithoutMethodsSelectsNone() {
        assertEquals(emptyList<PaymentMethod>(), showWithoutMethods())
    }

    @Test
    @Config(qualifiers = "land")
    fun aSetupSceneWithoutMethodsSelectsNoneInLandscape() {
        assertEquals(emptyList<PaymentMethod>(), showWithoutMethods())
    }
}
