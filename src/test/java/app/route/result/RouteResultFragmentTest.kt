package app.route.result

import analytics2.AnalyticsLogger
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.DialogFragment
import app.home.route.DriveStartController
import app.navi.settings2.NaviSettingRepository
import app.car3.RoutePriority
import app.error2.ErrorDetails
import app.geom.IntPoint
import app.place.PlaceInfo
import app.route.RouteResponseHandler
import app.route.map.RouteResultSearchMenuUIModel.FuelButtonState
import app.route2.NppPoi
import app.route2.NppPoiLocation
import app.route4.Distance2
import app.route4.RouteResultTripItem
import app.route4.TripData
import app.route8.RoutePlanner
import com.brisavik.navi.home.ui.main.MainServiceFragmentActivity
import kotlinx.coroutines.runBlocking
import navi.common.LocalApiServiceProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class RouteResultFragmentTest {
    @Before fun answerLocally() = LocalApiServiceProvider.answerApiLocally()

    // Each test starts the application, and with it Koin, afresh.
    @After
    fun tearDown() {
        stopKoin()
    }

    private fun composeRoot(view: View): SemanticsNode? = when (view) {
        is RootForTest -> view.semanticsOwner.unmergedRootSemanticsNode
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { composeRoot(view.getChildAt(it)) }
        else -> null
    }

    private fun texts(node: SemanticsNode): List<String> =
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + node.children.flatMap(::texts)

    @Test
    fun onlineTheRouteRequestGoesPastTheUserCheckToTheEngineAndShowsItsErrorSheet() {
        val application = RuntimeEnvironment.getApplication()
        // The device is online, so the route page's request (FullRouteManager.requestFullRoute) is sent.
        val connectivity = application.getSystemService(ConnectivityManager::class.java)
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
        // The loading dialog's spinner runs endlessly: frames come only as the test's clock moves.
        ShadowChoreographer.setPaused(true)
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
        // As the navigator's moveRouteScreenToNewActivity builds it for a place picked elsewhere.
        val intent = MainServiceFragmentActivity.newInstanceRoute(application, PlaceInfo("Harbour Library", 309946, 552085), AnalyticsLogger.EntryPoint.SEARCH)
        val activity = Robolectric.buildActivity(MainServiceFragmentActivity::class.java, intent).setup().get()
        // The request first asks the user's details (UserRepositoryImpl.getUserInfo, the first call after the
        // repository's creation), then the route engine for a trip.
        // The engine starts only against its own server, which a test can't have: the trip is refused with
        // C116 and the request ends at the error sheet, with the loading dialog gone.
        fun dialogs() = activity.supportFragmentManager.fragments.filterIsInstance<DialogFragment>()
        fun sheetTexts() = dialogs().mapNotNull { it.dialog?.window?.decorView?.let(::composeRoot) }.flatMap(::texts)
        val message = application.getString(ui.vectorres.R.string.msg_error_code, "C116")
        for (i in 0 until 500) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (message in sheetTexts()) break
            Thread.sleep(20)
        }
        assertTrue(sheetTexts().toString(), message in sheetTexts())
        assertTrue(dialogs().map { it.tag }.toString(), dialogs().none { it.tag == "tag_dlg" })
        assertFalse(activity.isFinishing)
    }

    @Test
    fun theRouteControllerIsBuiltWithTheUsersFuelTypeUnselected() {
        RuntimeEnvironment.getApplication()
        // As the route page's view model is handed it (SearchViewModelFactory).
        val controller = GlobalContext.get().get<DriveStartController>()
        val fuelType = GlobalContext.get().get<NaviSettingRepository>().fuelType
        assertEquals(FuelButtonState.UnSelected(fuelType), controller.searchMenuUIModel.value.fuelButtonState)
    }

    @Test
    fun aRouteAnswerWithAnEmptyBodyStillEndsTheRequestWithAnError() {
        // As RoutePlanner.reqRouteWithJsonDic hands the server's answer on: no error, but a body that holds no JSON.
        var error: ErrorDetails? = null
        RouteResponseHandler(RoutePlanner(), { e, _, _ -> error = e }, 0, IntPoint(), RoutePriority.KNRoutePriority_Recommand, -1)
            .invoke(ByteArray(0), null)
        assertNotNull(error)
    }

    @Test
    fun aViaAddedAfterTheLastViaClearsThatViasFiguresToTheGoal() = runBlocking<Unit> {
        fun poi(name: String) = NppPoi(NppPoiLocation(name = name), newAddress = "Jung-gu, Seoul")
        val trip = TripData.create(
            listOf(
                RouteResultTripItem.Start(poi("Home"), Distance2("10분", "3km"), true),
                RouteResultTripItem.Via1(poi("Harbour Library"), Distance2("20분", "8km"), true),
                RouteResultTripItem.End(poi("Seoul Station"), true),
            )
        )
        // The via's leg now ends at the new via, not at the goal.
        val added = trip.addVia(poi("Central Market"))
        assertEquals(Distance2("-", "-"), (added.tripItemList[1] as RouteResultTripItem.Via1).distance)
    }
}
