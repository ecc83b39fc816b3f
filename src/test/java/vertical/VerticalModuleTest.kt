package vertical

import android.net.Uri
import app.torravan.VerticalPluginRegistry
import com.brisavik.navi.vertical.composite.presentation.ui.booking.CompositeBookingActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import viewtype.ViewType

@RunWith(RobolectricTestRunner::class)
class VerticalModuleTest {

    // Each test starts the application again, and with it Koin.
    @After
    fun tearDown() {
        stopKoin()
    }

    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun theCompositePluginOpensABookingAndClaimsOnlyItsOwnDeepLinks() {
        // Found and initialized by the application's start through the plugin registry.
        val plugin = VerticalPluginRegistry.verticalPluginList.last { it is VerticalModule }
        assertTrue(plugin.isSupportedDeepLink(Uri.parse("navi://package?data={}")))
        assertFalse(plugin.isSupportedDeepLink(Uri.parse("navi://biz_navi")))

        plugin.moveVerticalPage(app, ViewType.BookingViewType("b-1"), null)

        val started = shadowOf(app).nextStartedActivity
        assertEquals(CompositeBookingActivity::class.java.name, started.component?.className)
        assertEquals("PACKAGE", started.getStringExtra("productCode"))
        assertEquals("b-1", started.getStringExtra("bookingId"))

        plugin.moveVerticalPage(app, ViewType.UrlViewType("https://package.example"), null)
        assertNull(shadowOf(app).nextStartedActivity)
    }
}
