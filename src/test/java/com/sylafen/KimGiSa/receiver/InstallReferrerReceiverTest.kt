package com.sylafen.KimGiSa.receiver

import android.content.Intent
import android.os.Looper
import com.sylafen.KimGiSa.application.TestGlobalApplication
import com.sylafen.KimGiSa.preference.AppPreference
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = TestGlobalApplication::class)
class InstallReferrerReceiverTest {

    @Test
    fun remembersTheAppThatReferredTheInstall() {
        val app = RuntimeEnvironment.getApplication()
        // As the store sends it to the installed package.
        val intent = Intent("com.android.vending.INSTALL_REFERRER").setPackage(app.packageName).putExtra("referrer", """{"appName":"Partner"}""")

        app.sendBroadcast(intent)
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("Partner", AppPreference.getInstance().otherAppTitle)
    }
}
