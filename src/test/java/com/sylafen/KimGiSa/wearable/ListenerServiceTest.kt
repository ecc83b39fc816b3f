package com.sylafen.KimGiSa.wearable

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.android.gms.wearable.MessageEvent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ListenerServiceTest {

    private fun message(path: String, text: String) = object : MessageEvent {
        override fun getRequestId() = 1
        override fun getPath() = path
        override fun getData() = text.toByteArray()
        override fun getSourceNodeId() = "watch"
    }

    @Test
    fun aStartMessageOpensTheWatchScreenAndAnEndMessageClosesIt() {
        val service = Robolectric.setupService(ListenerService::class.java)
        val closes = mutableListOf<String?>()
        LocalBroadcastManager.getInstance(service).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) { closes += intent.action }
        }, IntentFilter(ListenerService.CLOSE_MESSAGE_FILTER))

        service.onMessageReceived(message("/start/WearNaviActivity", "other"))
        assertNull(shadowOf(service as android.app.Service).nextStartedActivity)

        service.onMessageReceived(message("/start/WearNaviActivity", "WearNaviActivity"))
        val started = shadowOf(service as android.app.Service).nextStartedActivity
        assertEquals(WearNaviActivity::class.java.name, started.component?.className)
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK, started.flags)

        service.onMessageReceived(message("/end/WearNaviActivity", "WearNaviActivity"))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(ListenerService.CLOSE_MESSAGE_FILTER), closes)
    }
}
