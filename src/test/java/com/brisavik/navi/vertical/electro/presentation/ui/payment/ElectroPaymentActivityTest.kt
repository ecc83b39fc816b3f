package com.brisavik.navi.vertical.electro.presentation.ui.payment

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.electro.model.ElectroVerifyResult
import app.identity2.PinResult
import app.resources6.StringIds
import app.electro.model.getCouplerWhenPaymentString
import app.result.ui.ListBottomSheet
import app.resources6.ViewIds
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.ResponseBody.Companion.toResponseBody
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
        for (i in 0 until 200) {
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
    fun theUsersElectricCarIsShownAndItsIdIsSentWithThePrepay() {
        val prepays = java.util.Collections.synchronizedList(mutableListOf<String>())
        navi.common.LocalApiServiceProvider.answerApiLocally(200, "{}", seen = { request ->
            if (request.url.encodedPath.endsWith("/electro/prepay")) prepays += okio.Buffer().also { request.body!!.writeTo(it) }.readUtf8()
        }) { path ->
            when {
                path.endsWith("/vehicle/user-cars") -> """[{"id":"77","number":"12가3456","display_name":"My EV","fuel":"ELECTRIC","identity_verified":false}]"""
                path.endsWith("/user/agreement") -> "[]"
                else -> null
            }
        }
        // The payment SDK: one registered card, no point policy, an unregistered point user.
        navi.common.LocalSdkHttpClient.answerSdkLocally(200, "{\"limited_point_rate\":0}") { request ->
            val path = request.url.encodedPath
            when {
                path.endsWith("/payments/methods") -> CARD_METHODS
                path.endsWith("/policies") -> "[]"
                path.endsWith("/users/user") -> POINT_USER
                else -> null
            }?.let { 200 to it.toResponseBody("application/json".toMediaType()) }
        }
        val verified = ElectroVerifyResult(501, "Gangnam Station", 7, "Charger 2", "FAST", listOf("DC_COMBO"), 1, null, null, null)
        val activity = Robolectric.buildActivity(ElectroPaymentActivity::class.java,
            ElectroPaymentActivity.newIntent(app, null, null, verified)).setup().get()
        var shown = emptyList<String>()
        for (i in 0 until 200) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            shown = shownTexts(activity.window.decorView)
            if (shown.any { "12가3456" in it } && shown.any { "Card 1234" in it }) break
            Thread.sleep(20)
        }
        assertTrue(shown.toString(), shown.any { "12가3456" in it } && shown.any { "Card 1234" in it })
        assertFalse(shown.toString(), app.getString(StringIds.electro_payment_no_electro_car) in shown)
        // The pay button, as the user taps it.
        Thread.sleep(450) // the app's click debounce
        activity.findViewById<View>(ViewIds.btn_request).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The card's PIN screen opens; it answers as it does once the PIN is right.
        val pin = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(pin.intent, android.app.Activity.RESULT_OK,
            android.content.Intent().putExtra("data", PinResult.Success as android.os.Parcelable))
        for (i in 0 until 200) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (prepays.isNotEmpty()) break
            Thread.sleep(20)
        }
        val sent = com.google.gson.JsonParser.parseString(prepays.firstOrNull() ?: "{}").asJsonObject
        assertTrue(sent.toString(), sent.has("pick_id") && sent["pick_id"].asInt == 501)
        assertTrue(sent.toString(), sent.has("vehicle_id") && sent["vehicle_id"].asInt == 77)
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

    companion object {
        private const val CARD_METHODS = """{"card":{"status":"ok","methods":[{"autopay_card_key":"card-1","name":"Card 1234",
            "corp_display_name":"Bank","bin":"123456","method_type":"credit","user_type":"personal","autopay_status":"ok","nickname":null,
            "card_corp_image_small":null,"bg_color":null,"img_url":null,"installment_month_list":null,"free_installment_month_list":null,
            "min_installment_amount":null,"autopay_status_name":null}]},"limited_point_rate":0}"""
        private const val POINT_USER = """{"product_code":"CAR_ELECTRO","user_id":"u-1","user_status":"UNREGISTER","pay_status":"OFF","min_amount":0,
            "max_amount":0,"unit_amount":10,"payment_available_amount":0,"refund_available_amount":0,"charge_available_amount":0,
            "persistent_amount":0,"expirable_amount":0,"bank_name":null,"bank_code":null,"bank_account_number":null,
            "total_available_amount":0,"auto_charge_unit_amount":0}"""
    }
}
