package com.sylafen.KimGiSa.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.sylafen.KimGiSa.application.TestGlobalApplication
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.CountDownLatch

@RunWith(RobolectricTestRunner::class)
@Config(application = TestGlobalApplication::class)
class RegistrationIntentServiceTest {

    @Test
    fun announcesThatRegistrationIsDone() {
        val done = CountDownLatch(1)
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) = done.countDown()
        }, IntentFilter(RegistrationIntentService.REGISTRATION_COMPLETE))

        Robolectric.buildService(RegistrationIntentService::class.java, Intent()).create().startCommand(0, 1)

        // the worker thread posts the broadcast to the main looper
        repeat(500) { if (done.count > 0) { Thread.sleep(20); ShadowLooper.idleMainLooper() } }
        assertEquals(0L, done.count)
    }
}
