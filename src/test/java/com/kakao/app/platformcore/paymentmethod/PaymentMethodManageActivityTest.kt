package com.kakao.app.platformcore.paymentmethod

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.identity2.IntentFactory
import app.resources2.StringIds
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import com.kakao.t.platformcore.pin.management.PinManagementActivity
import navi.common.LocalSdkHttpClient
import org.junit.Assert.assertEquals
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PaymentMethodManageActivityTest {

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

    private fun clickables(node: SemanticsNode): List<SemanticsNode> =
        listOfNotNull(node.takeIf { SemanticsActions.OnClick in it.config }) + node.children.flatMap(::clickables)

    @Test
    fun offlineTheMethodsShowTheRetryErrorAndBackCloses() {
        val app = RuntimeEnvironment.getApplication()
        // As the SDK's payment-method intent and the payment dialog build it.
        val activity = Robolectric.buildActivity(PaymentMethodManageActivity::class.java, IntentFactory.paymentMethodManage(app, "CARD"))
            .setup().get()
        val failed = app.getString(StringIds.base_error_common_main)
        // The methods request runs off the main thread; its failure comes back to the screen.
        for (i in 0 until 500) {
            if (failed in texts(composeRoot(activity.window.decorView)!!)) break
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
        val root = composeRoot(activity.window.decorView)!!
        assertTrue(texts(root).toString(), app.getString(StringIds.home_payment_method) in texts(root))
        assertTrue(texts(root).toString(), failed in texts(root))

        // The app bar's back button is the topmost control.
        clickables(root).minBy { it.boundsInRoot.top }.config[SemanticsActions.OnClick].action!!.invoke()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun theClosingPinSettingLinkOpensPinManagement() {
        val app = RuntimeEnvironment.getApplication()
        // The SDK answers the methods and the PIN status locally: no method groups, PIN not locked.
        LocalSdkHttpClient.answerSdkLocally(200, "{\"limited_point_rate\":0}")
        val activity = Robolectric.buildActivity(PaymentMethodManageActivity::class.java, IntentFactory.paymentMethodManage(app, null))
            .setup().get()
        val link = app.getString(StringIds.base_passcode_setup_passcode)
        for (i in 0 until 500) {
            if (link in texts(composeRoot(activity.window.decorView)!!)) break
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
        val root = composeRoot(activity.window.decorView)!!
        assertTrue(texts(root).toString(), link in texts(root))
        clickables(root).single { link in texts(it) }.config[SemanticsActions.OnClick].action!!.invoke()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(PinManagementActivity::class.java.name, shadowOf(activity).nextStartedActivityForResult.intent.component!!.className)
    }
}
