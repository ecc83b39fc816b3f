package com.kakao.t.platformcore.paypal

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.work.Configuration
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import app.resources2.StringIds
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import java.util.concurrent.Executor

@RunWith(RobolectricTestRunner::class)
class PaypalConnectActivityTest {

    @After
    fun tearDown() {
        stopKoin()
        // WorkManager keeps its instance for the whole JVM: the next test that starts it gets its own.
        WorkManagerImpl.setDelegate(null)
    }

    @Test
    fun offlineTheVaultRequestFailsToItsClientTokenAndCancels() {
        val app = RuntimeEnvironment.getApplication()
        // A built app gets WorkManager (which Braintree's analytics use) from the library's startup provider.
        WorkManager.initialize(app, Configuration.Builder().setExecutor(Executor { }).build())
        // As the payment-method screen starts it.
        val intent = Intent(app, PaypalConnectActivity::class.java).setData(Uri.parse("app://register_paypal"))
        val activity = Robolectric.buildActivity(PaypalConnectActivity::class.java, intent).setup().get()
        // The client token request runs off the main thread; its failure ends the PayPal flow.
        for (i in 0 until 500) {
            if (activity.isFinishing) break
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
        assertEquals(app.getString(StringIds.base_network_check_detail), ShadowToast.getTextOfLatestToast())
    }
}
