package com.kakao.t.platformcore.pin

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.identity2.PaymentMethod
import app.identity2.PinResult
import app.identity2.PinType
import app.pin.verify.VerifyFragment
import app.resources2.StringIds
import dorrelix.BillingFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.IOException
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PinActivityTest {

    @After
    fun tearDown() {
        stopKoin()
    }

    private val app = RuntimeEnvironment.getApplication()

    private fun composeRoot(view: View): SemanticsNode? = when (view) {
        is RootForTest -> view.semanticsOwner.unmergedRootSemanticsNode
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { composeRoot(view.getChildAt(it)) }
        else -> null
    }

    private fun texts(node: SemanticsNode): List<String> =
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + node.children.flatMap(::texts)

    /** Starts the screen as PaymentBridge and the PIN guide's launcher do: PinActivity.getIntent with a PinType. */
    private fun start(type: PinType): PinActivity =
        Robolectric.buildActivity(PinActivity::class.java, PinActivity.getIntent(app, type)).setup().get()
            .also { shadowOf(Looper.getMainLooper()).idle() }

    /** Lets the off-main-thread calls come back (up to ~10 s in the full suite) until the screen closes. */
    private fun waitUntilFinishing(activity: Activity) {
        for (i in 0 until 500) {
            if (activity.isFinishing) break
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
        assertTrue(activity.isFinishing)
    }

    @Test
    fun afterTheAgreementItAsksForThePinOnASecureWindow() {
        val activity = start(PinType.PinValidationAgreementDone)

        assertTrue(activity.supportFragmentManager.fragments.single() is VerifyFragment)
        val shown = texts(composeRoot(activity.window.decorView)!!)
        assertTrue(shown.toString(), app.getString(StringIds.billing_pin_enter_pin) in shown)
        assertNotEquals(0, activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_SECURE)
    }

    @Test
    fun aPaymentWithoutMethodClosesAtOnceAsCancelled() {
        val activity = start(PinType.Options(PaymentMethod.NoPayment))

        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals(PinResult.Cancel, shadowOf(activity).resultIntent.getParcelableExtra<PinResult>("data"))
    }

    @Test
    fun offlineThePinSettingEndsWithAFailureResult() {
        val activity = start(PinType.PinValidationAgreementNeeded())
        waitUntilFinishing(activity)
        assertTrue(shadowOf(activity).resultIntent.getParcelableExtra<PinResult>("data") is PinResult.Failure)
    }

    @Test
    fun offlineACardPaymentsPinCheckEndsWithAFailureResult() {
        val activity = start(PinType.Options(PaymentMethod.Card))

        // The billing step checks the PIN status first; offline that check fails and ends the payment.
        assertTrue(activity.supportFragmentManager.fragments.single() is BillingFragment)
        waitUntilFinishing(activity)
        val result = shadowOf(activity).resultIntent.getParcelableExtra<PinResult>("data")
        assertTrue(result.toString(), (result as PinResult.Failure).throwable is IOException)
    }
}
