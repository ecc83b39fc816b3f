package app.navi

import android.content.Context
import android.net.ConnectivityManager
import android.net.Uri
import app.navigation2.NaviVerticalStringIds
import app.torravan.VerticalPluginRegistry
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class NaviVerticalModuleTest {

    // Each test starts the application again, and with it Koin.
    @After
    fun tearDown() {
        stopKoin()
    }

    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun theBizPluginClaimsItsDeepLinksAndTellsWhenOffline() {
        // Found and initialized by the application's start through the plugin registry.
        val plugin = VerticalPluginRegistry.verticalPluginList.last { it is NaviVerticalModule }
        assertTrue(plugin.isSupportedDeepLink(Uri.parse("navi://biz_navi?data={}")))
        assertFalse(plugin.isSupportedDeepLink(Uri.parse("navi://package")))
        val connectivity = shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
        connectivity.clearAllNetworks()
        connectivity.setActiveNetworkInfo(null)

        runBlocking { plugin.processDeepLink(app, "{}") }

        assertEquals(app.getString(NaviVerticalStringIds.navi_vertical_network_error), ShadowToast.getTextOfLatestToast())
    }
}
