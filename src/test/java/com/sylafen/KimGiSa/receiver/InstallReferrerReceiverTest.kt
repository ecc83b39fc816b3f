package com.sylafen.KimGiSa.receiver

import android.content.Intent
import com.sylafen.KimGiSa.application.TestGlobalApplication
import com.sylafen.KimGiSa.preference.AppPreference
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = TestGlobalApplication::class)
class InstallReferrerReceiverTest {

    @Test
    fun remembersTheAppThatReferredTheInstall() {
        val intent = Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", """{"appName":"Partner"}""")

        InstallReferrerReceiver().onReceive(RuntimeEnvironment.getApplication(), intent)

        assertEquals("Partner", AppPreference.getInstance().otherAppTitle)
    }
}
