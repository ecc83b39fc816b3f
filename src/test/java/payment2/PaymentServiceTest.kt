package payment2

import android.os.Looper
import app.bootstrap.AppHolder
import app.navi2.ResultCode
import app.torravan.ServicePluginRegistry
import com.brisavik.navi.payment.ui.unpaid.UnPaidActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PaymentServiceTest {

    @After
    fun tearDown() = stopKoin()

    @Test
    fun theVerticalsUnpaidRequestOpensThePaymentPluginsUnpaidScreen() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(ServicePluginRegistry.otherServicePluginList.any { it is PaymentService })

        // As a vertical asks the host: the host's payment API is the plugin's PaymentNavigator.
        AppHolder.delegate.payment.showUnpaid(app, "PARKING", 7L)

        val started = shadowOf(app).nextStartedActivity
        assertEquals(UnPaidActivity::class.java.name, started?.component?.className)
        assertEquals("PARKING", started?.getStringExtra("key_vertical_code"))
        assertEquals(7L, started?.getLongExtra("key_unpaid_id", 0L))

        // Offline, the unpaid list can't load: the screen closes and tells the vertical it failed.
        val screen = Robolectric.buildActivity(UnPaidActivity::class.java, started).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(screen.isFinishing)
        assertEquals(ResultCode.FAIL.value, shadowOf(screen).resultIntent.getIntExtra("NaviUnPaidScreenResultExtra", 0))
    }
}
