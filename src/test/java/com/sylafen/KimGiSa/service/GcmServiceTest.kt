package com.sylafen.KimGiSa.service

import android.app.Application
import android.content.Intent
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GcmServiceTest {

    @Test
    fun logsEachMessageItReceives() {
        val message = Intent().putExtra("from", "sender").putExtra("message", "hello")
        Robolectric.buildService(GcmService::class.java, message).create().startCommand(0, 1)

        assertTrue(ShadowLog.getLogsForTag("KimGiSa").any { it.msg == "GcmService.onMessageReceived()" })
    }
}
