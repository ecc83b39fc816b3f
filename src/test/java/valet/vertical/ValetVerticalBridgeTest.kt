package valet.vertical

import android.app.Activity
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import app.torravan.VerticalPluginHub
import app.torravan.VerticalPluginRegistry
import com.brisavik.navi.vertical.valet.presentation.ui.main.ValetMainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import viewtype.ViewType

// The program finds the valet plugin through ServiceLoader and reaches it through VerticalPluginHub.
@RunWith(RobolectricTestRunner::class)
class ValetVerticalBridgeTest {

    // Each test starts the application again, and with it Koin.
    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun theHubOpensTheValetMainScreenAndTakesOnlyTheValetDeepLink() {
        val app = RuntimeEnvironment.getApplication()
        // The device is online: its active network reaches the internet.
        val cm = app.getSystemService(ConnectivityManager::class.java)
        val online = ShadowNetworkCapabilities.newInstance()
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, online)
        assertTrue(VerticalPluginRegistry.verticalPluginList.any { it is ValetVerticalBridge })

        // The hub is called from a screen of the app.
        val screen = Robolectric.buildActivity(Activity::class.java).setup().get()
        VerticalPluginHub.moveVerticalMain(screen, "VALET", ViewType.CatalogTarget(null))

        assertEquals(ValetMainActivity::class.java.name, shadowOf(screen).nextStartedActivity?.component?.className)
        assertTrue(VerticalPluginHub.isSupportedDeepLink(Uri.parse("navi://valet?data={}")))
        assertFalse(ValetVerticalBridge().isSupportedDeepLink(Uri.parse("navi://car_wash")))
    }
}
