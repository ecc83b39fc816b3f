package com.brisavik.navi.vertical.parking.presentation.ui.register

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.brisavik.navi.vertical.parking.presentation.ui.register.bridge.ParkingPassRegisterBridgeActivity.BridgeEntryPoints.FromPage
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ParkingPassRegisterActivityTest {
    @Before fun answerLocally() = navi.common.LocalApiServiceProvider.answerApiLocally()

    // Each test starts the application, and with it Koin, afresh.
    @After fun tearDown() { stopKoin() }

    private val app = RuntimeEnvironment.getApplication()

    private fun composeRoot(view: View): SemanticsNode? = when (view) {
        is RootForTest -> view.semanticsOwner.unmergedRootSemanticsNode
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { composeRoot(view.getChildAt(it)) }
        else -> null
    }

    private fun texts(node: SemanticsNode): List<String> =
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + node.children.flatMap(::texts)

    @Test
    fun aPlaceFromItsDetailOpensTheRegistrationForACarAndAPaymentMethod() {
        // As ParkingNavigator.goToPassRegisterPageFromBridge opens it for a parking lot.
        val intent = ParkingPassRegisterActivity.newInstanceFromBridge(app, 309000, 552000, "City Hall Lot", "Seoul",
            FromPage.FromPoiDetail("poi-1", "City Hall Lot"))
        val activity = Robolectric.buildActivity(ParkingPassRegisterActivity::class.java, intent).setup().get()
        var shown = emptyList<String>()
        for (i in 0 until 200) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            shown = composeRoot(activity.window.decorView)?.let(::texts).orEmpty()
            if ("결제수단을 등록해 주세요." in shown) break
            Thread.sleep(20)
        }
        assertTrue(shown.toString(), "차량과 결제수단을 등록해 주세요" in shown)
        assertTrue(shown.toString(), "결제수단을 등록해 주세요." in shown)
    }

    @Test
    fun aPlaceWithoutItsCoordinatesClosesAtOnce() {
        val intent = ParkingPassRegisterActivity.newInstanceFromBridge(app, 309000, 552000, "City Hall Lot", null,
            FromPage.FromPoiDetail(null, null)).apply { removeExtra("katecY") }
        val activity = Robolectric.buildActivity(ParkingPassRegisterActivity::class.java, intent).setup().get()
        assertTrue(activity.isFinishing)
        assertTrue(composeRoot(activity.window.decorView) == null)
    }

    @Test
    fun fromTheParkingHomeWithNoCarChosenTheRegistrationCloses() {
        // As ParkingNavigator.goToPassRegisterPageFromHome opens it; offline no car is selected.
        val intent = ParkingPassRegisterActivity.newInstanceFromHome(app, FromPage.FromHome(null, null), null, null, null)
        val activity = Robolectric.buildActivity(ParkingPassRegisterActivity::class.java, intent).setup().get()
        for (i in 0 until 300) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (activity.isFinishing) break
            Thread.sleep(20)
        }
        assertTrue(activity.isFinishing)
    }
}
