package app.melneno.vertical

import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Looper
import app.braleto.MelneNoManager
import app.navigation2.NaviVerticalStringIds
import app.torravan.VerticalPluginHub
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** The car-insurance plugin's deep links (navi://car_ins?data=...), as the plugin hub hands them on. */
@RunWith(RobolectricTestRunner::class)
class MelneNoVerticalTest {

    private val app = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() = stopKoin()

    private fun online() {
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
    }

    /** The link is handled in the plugins' coroutine scope, off the main thread; every page it opens is gathered. */
    private fun open(data: String, until: (List<Intent>) -> Boolean): List<Intent> {
        VerticalPluginHub.processDeepLink(app, Uri.parse("navi://car_ins?data=" + Uri.encode(data)))
        val started = mutableListOf<Intent>()
        for (i in 0 until 1000) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            generateSequence { shadowOf(app).nextStartedActivity }.forEach { started += it }
            if (until(started)) break
            Thread.sleep(10)
        }
        return started
    }

    private fun Intent.mentions(text: String): Boolean =
        extras?.keySet().orEmpty().any { extras?.get(it)?.toString()?.contains(text) == true } || dataString?.contains(text) == true

    @Test
    fun aCancellationLinkOpensThatPolicysCancellationPage() {
        online()
        val page = "/melneno/my-insurance/c-9/cancellation"
        val started = open("""{"page":"cancellation","id":"c-9"}""") { it.any { i -> i.mentions(page) } }
        assertTrue(started.toString(), started.any { it.mentions(page) })
    }

    @Test
    fun aLinkWhoseDataIsCutShortOpensTheInsuranceHome() {
        online()
        val home = MelneNoManager.getMelneNoHomeUrl()
        val started = open("""{"page":"cancellation","id":"c-9""") { it.any { i -> i.mentions(home) } }
        assertTrue(started.toString(), started.any { it.mentions(home) })
    }

    @Test
    fun offlineALinkOnlySaysTheNetworkIsDown() {
        val started = open("""{"page":"cancellation","id":"c-9"}""") { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(app.getString(NaviVerticalStringIds.navi_vertical_network_error), ShadowToast.getTextOfLatestToast())
        assertTrue(started.none { it.mentions("/melneno") })
    }
}
