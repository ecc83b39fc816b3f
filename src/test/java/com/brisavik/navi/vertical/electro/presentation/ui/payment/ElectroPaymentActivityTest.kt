package com.brisavik.navi.vertical.electro.presentation.ui.payment

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.electro.model.ElectroVerifyResult
import app.resources6.StringIds
import app.electro.model.getCouplerWhenPaymentString
import app.result.ui.ListBottomSheet
import app.resources6.ViewIds
import org.junit.After
import org.junit.Assert.assertFalse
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
class ElectroPaymentActivityTest {
    @Before fun answerLocally() = navi.common.LocalApiServiceProvider.answerApiLocally()

    // Each test starts the application, and with it Koin, afresh.
    @After fun tearDown() { stopKoin() }

    private val app = RuntimeEnvironment.getApplication()

    private fun shownTexts(v: View): List<String> = when (v) {
        is TextView -> if (v.isShown) listOf(v.text.toString()) else emptyList()
        is ViewGroup -> (0 until v.childCount).flatMap { shownTexts(v.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun aVerifiedChargerOpensItsPaymentWithTheStationAndCharger() {
        // As ElectroNavigator.goToPaymentPage opens it after a QR code was verified.
        val verified = ElectroVerifyResult(31, "Gangnam Station", 7, "Charger 2", "FAST", listOf("DC_COMBO"), 1, null, null, null)
        val activity = Robolectric.buildActivity(ElectroPaymentActivity::class.java,
            ElectroPaymentActivity.newIntent(app, null, null, verified)).setup().get()
        var shown = emptyList<String>()
        for (i in 0 until 40) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            shown = shownTexts(activity.window.decorView)
            if ("Gangnam Station" in shown) break
            Thread.sleep(20)
        }
        assertTrue(shown.toString(), "Gangnam Station" in shown)
        assertTrue(shown.toString(), shown.any { "Charger 2" in it })
        assertFalse(activity.isFinishing)
    }

    @Test
    fun theUsersElectricCarIsShownAsThePaymentsCar() {
        navi.common.LocalApiServiceProvider.answerApiLocally(200, "{}") { path -> if (path.endsWith("/vehicle/user-cars"))
            """[{"id":"77","number":"12가3456","display_name":"My EV","fuel":"ELECTRIC","identity_verified":false}]""" else null }
        val verified = ElectroVerifyResult(31, "Gangnam Station", 7, "Charger 2", "FAST", listOf("DC_COMBO"), 1, null, null, null)
        val activity = Robolectric.buildActivity(ElectroPaymentActivity::class.java,
            ElectroPaymentActivity.newIntent(app, null, null, verified)).setup().get()
        var shown = emptyList<String>()
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            shown = shownTexts(activity.window.decorView)
            if (shown.any { "12가3456" in it }) break
            Thread.sleep(20)
        }
        assertTrue(shown.toString(), shown.any { "12가3456" in it })
        assertFalse(shown.toString(), app.getString(StringIds.electro_payment_no_electro_car) in shown)
    }

    @Test
    fun aChargerWithTwoConnectorsLetsTheUserChooseOne() {
        val verified = ElectroVerifyResult(31, "Gangnam Station", 7, "Charger 2", "FAST", listOf("chademo", "ccs_type1"), 1, null, null, null)
        val activity = Robolectric.buildActivity(ElectroPaymentActivity::class.java,
            ElectroPaymentActivity.newIntent(app, null, null, verified)).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        activity.findViewById<View>(ViewIds.card_info_coupler).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The list sheet of the two connectors, each row in its own layout; the second is picked.
        val sheet = activity.supportFragmentManager.findFragmentByTag(ListBottomSheet::class.java.simpleName)!!
        val ccs = "ccs_type1".getCouplerWhenPaymentString(activity)
        assertTrue(shownTexts(sheet.requireView()).containsAll(listOf("chademo".getCouplerWhenPaymentString(activity), ccs)))
        fun row(v: View): View? = if (v is TextView && v.text == ccs) v.parent as View
            else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { row(g.getChildAt(it)) } }
        Thread.sleep(450) // the app's click debounce, shared by every row
        row(sheet.requireView())!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(shownTexts(activity.window.decorView).toString(), ccs in shownTexts(activity.window.decorView))
    }

    @Test
    fun withNeitherAPickNorAVerifiedChargerThePaymentCloses() {
        val activity = Robolectric.buildActivity(ElectroPaymentActivity::class.java,
            ElectroPaymentActivity.newIntent(app, null, null, null)).setup().get()
        assertTrue(activity.isFinishing)
    }
}
