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
import com.brisavik.navi.vertical.electro.presentation.ui.error.ElectroQRErrorActivity
import com.brisavik.navi.vertical.electro.presentation.ui.qrscan.ElectroQrScanActivity
import navi.common.ComposeKoinDefaults
import navi.common.LocalApiServiceProvider
import org.junit.After
import android.app.Activity
import android.content.Intent
import app.checkpoint.SearchDestination
import app.config.server.GeoPoint
import app.search.SearchLocation
import app.search.SearchResult2
import com.brisavik.navi.vertical.electro.presentation.ui.search.ElectroSearchActivity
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
import viewtype.ViewType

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

    private fun online() {
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
    }

    private fun station(id: Int, name: String) = """{"id":$id,"name":"$name","lati":37.5,"longi":127.0,"address":"$id Main St","busi_nm":"EV Co",""" +
        """"stat_id":"S$id","limit_yn":false,"parking_free":true,"dortalor":true,"route":{"distance":${id * 100},"time":60}}"""

    // A user with one electric car, two bookmarked stations and two stations around.
    private val answers: (String) -> String? = { path ->
        when (path) {
            "/api/v1/vehicle/user-cars" -> """[{"id":"car1","number":"12A3456","display_name":"EV One","fuel":"ELECTRIC","charging_connector_types":["DC_COMBO"]}]"""
            "/api/v1/electro/user" -> """{"group":"B","non_member_price":347,"charging_price":292,"charging_pass":{"subscribe":false,"title":"Pass","message":"Join"}}"""
            "/api/v1/electro/bookmarks" -> """[{"id":11,"seq":1,"category":null,"meta_station":${station(11, "Bookmarked One")}},""" +
                """{"id":12,"seq":2,"category":null,"meta_station":${station(12, "Bookmarked Two")}}]"""
            "/api/v2/electro/meta-stations" -> "[" + station(21, "Around One") + "," + station(22, "Around Two") + "]"
            "/api/v1/electro/search-filter" -> """{"chger_type":{"default":"DC_COMBO","filter":[{"key":"AC","value":"AC","seq":1},{"key":"DC_COMBO","value":"DC combo","seq":2}]},""" +
                """"public":{"default":"ALL","filter":[{"key":"ALL","value":"All","seq":1}]},"distance":{"default":"0","filter":[{"key":"0","value":"Any","seq":1}]},""" +
                """"navipay_yn":{"default":"N","filter":[{"key":"N","value":"All","seq":1}]},"busi_list":{"default":"ALL","filter":[{"key":"ALL","value":"All","seq":1}]},"banner_text":null}"""
            else -> null
        }
    }

    private fun fragmentsOf(activity: MainActivity) = fragments(activity.supportFragmentManager)

    /** The EV main page as the app's EV entry (NavigatorImpl.moveVerticalScreen) opens it, for a user with a car. */
    private fun openTheEvPage(): ElectroMainFragment? {
        online()
        LocalApiServiceProvider.answerApiLocally(200, "{}", bodyFor = answers)
        ShadowChoreographer.setPaused(true)
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
        main = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = main!!.get()
        awaitUntil { ElectroNavigator.navController != null }
        VerticalPluginHub.moveVerticalMain(activity, "CAR_ELECTRO", ViewType.ServiceTarget(null))
        fun page() = fragmentsOf(activity).filterIsInstance<ElectroMainFragment>().firstOrNull()
        awaitUntil { page()?.viewModel?.uiState?.value?.invoke()?.common?.invoke()?.stations?.size == 2 }
        return page()
    }

    @Test
    fun theEvEntryOpensThePageOnTheStationsAroundAndTheBookmarks() {
        val page = openTheEvPage()
        val state = page?.viewModel?.uiState?.value?.invoke()
        assertNotNull("the page stays on its placeholder: ${page?.viewModel?.uiState?.value}", state)
        assertEquals(listOf("Around One", "Around Two"), state!!.common.invoke()!!.stations.map { it.station.name })
        awaitUntil { page!!.viewModel.uiState.value.invoke()?.home?.invoke() != null }
        assertEquals(listOf("Bookmarked One", "Bookmarked Two"),
            page!!.viewModel.uiState.value.invoke()?.home?.invoke()?.mainBookmark?.bookmarks?.map { it.name })
        assertEquals(View.GONE, page.binding.viewBridge.visibility)
        assertEquals(View.VISIBLE, page.binding.containerMain.visibility)
    }

    @Test
    fun aPointChosenInTheEvSearchOpensItsSheet() {
        val page = openTheEvPage()!!
        // The search bar's click opens the EV search for a result; the user picks a place there.
        page.openSearch()
        val shadow = shadowOf(main!!.get())
        val request = shadow.nextStartedActivityForResult
        val chosen = SearchResult2(SearchLocation("Chosen Place", "9 Side St", GeoPoint(37.51, 127.01)))
        // The search covers the page while open; its result reaches the page before the page resumes.
        main!!.pause()
        shadow.receiveResult(request.intent, Activity.RESULT_OK, Intent().putExtra(ElectroSearchActivity.KEY_SEARCH_RESULT, chosen))
        main!!.resume()
        awaitUntil { page.viewModel.commonUiState.value.invoke()?.searchLocation?.name == "Chosen Place" }
        assertEquals(SearchDestination.DismissDestination, page.viewModel.backstackManager.backstackFlow.value)
        assertEquals("Chosen Place", page.viewModel.commonUiState.value.invoke()?.searchLocation?.name)
        assertEquals(View.VISIBLE, page.binding.cdlMainSearch.visibility)
    }

    @Test
    fun theWidgetsQrScanAfterTheMainPageClosedOpensTheScanner() {
        main = Robolectric.buildActivity(MainActivity::class.java).setup()
        awaitUntil { ElectroNavigator.navController != null }
        main!!.pause().stop().destroy()
        main = null

        // The EV QR path of the widget (EvbeLioBridge.moveToQrScanWithElectroHome), from an EV screen a push opened later.
        val app = RuntimeEnvironment.getApplication()
        val screen = Robolectric.buildActivity(ElectroQRErrorActivity::class.java, ElectroQRErrorActivity.newIntent(app, "x")).setup().get()
        ElectroNavigator.goToQrScanPageFromWidget(screen)
        shadowOf(Looper.getMainLooper()).idle()
        val started = generateSequence { shadowOf(screen).nextStartedActivity }.map { it.component?.className }.toList()
        assertTrue(started.toString(), ElectroQrScanActivity::class.java.name in started)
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
