package app.electro.search

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.work.Configuration
import androidx.work.impl.WorkManagerImpl
import app.electro.nav.ElectroNavigator
import app.navigation2.NaviVerticalStringIds
import app.result.ui.CommonBottomSheetDialog
import app.torravan.VerticalPluginHub
import com.brisavik.navi.home.ui.main.MainActivity
import navi.common.ComposeKoinDefaults
import navi.common.LocalApiServiceProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ElectroMainFragmentTest {
    private var main: ActivityController<MainActivity>? = null

    @Before
    fun answerLocally() {
        LocalApiServiceProvider.answerApiLocally()
        ComposeKoinDefaults.readThisTestsKoin()
        // The app gets WorkManager from the library's startup provider, which the main screen's widget update
        // reaches; this one runs no work, as the library's test helper sets it.
        WorkManagerImpl.setDelegate(WorkManagerImpl(RuntimeEnvironment.getApplication(), Configuration.Builder().setExecutor { }.build()))
    }

    // Each test starts the application, and with it Koin, afresh.
    @After
    fun tearDown() {
        main?.pause()?.stop()?.destroy()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        WorkManagerImpl.setDelegate(null)
        stopKoin()
    }

    private fun fragments(manager: FragmentManager): List<Fragment> =
        manager.fragments.flatMap { listOf(it) + fragments(it.childFragmentManager) }

    private fun texts(view: View?): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Off-main-thread work comes back slowly in a full suite: up to ~10 s, leaving early. */
    private fun awaitUntil(ready: () -> Boolean) {
        for (i in 0 until 500) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (ready()) return
            Thread.sleep(20)
        }
    }

    @Test
    fun theEvPartsLayoutNumbersNameTheirOwnLayouts() {
        // The rows, markers and tool tips of the EV part, drawn or kept: aapt gives none of their numbers to another layout.
        val resources = RuntimeEnvironment.getApplication().resources
        for (field in app.resources6.LayoutIds::class.java.fields) assertEquals(field.name, resources.getResourceEntryName(field.getInt(null)))
    }

    @Test
    fun theEvLinkOpensThePageWhoseFirstLoadShowsTheApiErrorOffline() {
        val app = RuntimeEnvironment.getApplication()
        // The EV links are refused without the internet capability, which Robolectric's network lacks.
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)

        // The screen's animations run endlessly: frames come only as the test's clock moves.
        ShadowChoreographer.setPaused(true)
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
        // The page is a destination of the main screen's graph, bound by the EV plugin.
        main = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = main!!.get()
        awaitUntil { ElectroNavigator.navController != null }
        assertNotNull("the main screen's graph holds no EV page", ElectroNavigator.navController)

        // The EV link to the current location (DeepLinkHandler.goToCurrentLocation) opens the page on a search there.
        val link = Uri.parse("navi://car_electro?data=" + Uri.encode("{\"page\":\"currentlocation\"}"))
        VerticalPluginHub.processDeepLink(activity, link)
        awaitUntil { fragments(activity.supportFragmentManager).any { it is ElectroMainFragment } }
        val page = fragments(activity.supportFragmentManager).filterIsInstance<ElectroMainFragment>().firstOrNull()
        assertNotNull("no EV page opened", page)

        // The page's first load fetches the home sheet; offline the user-info call fails and the page says so.
        val title = app.getString(NaviVerticalStringIds.navi_vertical_unknown_error)
        fun sheet() = fragments(activity.supportFragmentManager).filterIsInstance<CommonBottomSheetDialog>().firstOrNull()
        awaitUntil { title in texts(sheet()?.dialog?.window?.decorView) }
        assertTrue(texts(sheet()?.dialog?.window?.decorView).toString(), title in texts(sheet()?.dialog?.window?.decorView))
    }
}
