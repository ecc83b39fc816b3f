package ad

import android.net.Uri
import app.navigation.ScreenNavigator
import com.brisavik.navi.home.ui.main.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The app's own action links ("common" host, page in the data JSON), as the action link handler routes them. */
@RunWith(RobolectricTestRunner::class)
class ActionLinkRouteTest {

    @After
    fun tearDown() = stopKoin()

    private fun link(data: String?, host: String = "common"): Uri =
        Uri.Builder().scheme("dortalor").authority(host).apply { if (data != null) appendQueryParameter("data", data) }.build()

    private fun route(uri: Uri) {
        val app = RuntimeEnvironment.getApplication()
        ActionLinkRoute.processScheme(uri, app, GlobalContext.get().get<ScreenNavigator>())
    }

    @Test
    fun onlyCommonLinksWithAKnownPageAreSupported() {
        assertTrue(ActionLinkRoute.isSupported(link("""{"page":"setting_coupon"}""")))
        assertFalse(ActionLinkRoute.isSupported(link("""{"page":"no_such_page"}""")))
        assertFalse(ActionLinkRoute.isSupported(link("""{"page":"setting_coupon"}""", host = "other")))
        // A common link without data is the home page.
        assertTrue(ActionLinkRoute.isSupported(link(null)))
    }

    @Test
    fun aSearchPlaceLinkOpensHomeOnTheSearchWithItsKeyword() {
        route(link("""{"page":"search_place","keyword":"cafe"}"""))
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(MainActivity::class.java.name, started.component!!.className)
        assertEquals("moveSearch", started.data!!.host)
        assertEquals("cafe", started.data!!.getQueryParameter("keyword"))
    }

    @Test
    fun aTrendLinkWithAKeywordButNoCoordinatesOpensNothing() {
        route(link("""{"page":"search_trend","keyword":"cafe"}"""))
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
    }

    @Test
    fun aReportLinkWithoutContentOpensTheReportTabWithNoContent() {
        route(link("""{"page":"navi_report"}"""))
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals("GROUP_DRIVE_REPORT", started.data!!.getQueryParameter("pageGroupId"))
        assertNull(started.data!!.getQueryParameter("content"))
    }

    @Test
    fun aHistoryLinkWithATextIdStillOpensTheApp() {
        route(link("""{"page":"setting_history","vertical_code":"PARKING","id":"first"}"""))
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(MainActivity::class.java.name, started.component!!.className)
    }
}
