package com.brisavik.navi.vertical.valet.presentation.ui.register

import android.os.Looper
import android.view.View
import android.widget.TextView
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.After
import org.junit.Assert.assertEquals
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
import resources.R
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ValetRegisterActivityTest {
    @Before
    fun answerLocally() {
        navi.common.LocalApiServiceProvider.answerApiLocally()
        // The payment SDK, which the screen asks for the payment method as it opens: one registered card, no point policy, an unregistered point user.
        navi.common.LocalSdkHttpClient.answerSdkLocally(200, "{}") { request ->
            val path = request.url.encodedPath
            when {
                path.endsWith("/payments/methods") -> CARD_METHODS
                path.endsWith("/policies") -> "[]"
                path.endsWith("/users/user") -> POINT_USER
                else -> null
            }?.let { 200 to it.toResponseBody("application/json".toMediaType()) }
        }
    }

    // Each test starts the application, and with it Koin, afresh.
    @After fun tearDown() { stopKoin() }

    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun aCarOpensTheRegistrationAndItsBackArrowCloses() {
        // As the valet main page opens it for a chosen car.
        val activity = Robolectric.buildActivity(ValetRegisterActivity::class.java,
            ValetRegisterActivity.newIntent(app, "12가3456", "Sonata")).setup().get()
        val card = activity.findViewById<TextView>(R.id.text_card_name)
        for (i in 0 until 500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (card.text.toString() == "Card 1234") break
            Thread.sleep(20)
        }
        assertFalse(activity.isFinishing)
        assertTrue(activity.findViewById<View>(R.id.cv_register_payment).isShown)
        assertEquals("Card 1234", card.text.toString())

        // The arrow takes one click each 400 ms of the clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        activity.findViewById<View>(R.id.btn_back).performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun withoutACarNumberTheScreenCloses() {
        val intent = ValetRegisterActivity.newIntent(app, "x", null).apply { removeExtra(ValetRegisterActivity.KEY_CAR_NUMBER) }
        val activity = Robolectric.buildActivity(ValetRegisterActivity::class.java, intent).setup().get()
        assertTrue(activity.isFinishing)
    }

    private companion object {
        const val CARD_METHODS = """{"card":{"status":"ok","methods":[{"autopay_card_key":"card-1","name":"Card 1234",
            "corp_display_name":"Bank","bin":"123456","method_type":"credit","user_type":"personal","autopay_status":"ok"}]}}"""
        const val POINT_USER = """{"product_code":"VALET","user_id":"u-1","user_status":"UNREGISTER","pay_status":"OFF","min_amount":0,
            "max_amount":0,"unit_amount":10,"payment_available_amount":0,"refund_available_amount":0,"charge_available_amount":0,
            "persistent_amount":0,"expirable_amount":0,"total_available_amount":0,"auto_charge_unit_amount":0}"""
    }
}
