package net.daum.mf.tiara

import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TiaraReferrerBroadcastReceiverTest {

    private class Receiver : TiaraReferrerBroadcastReceiver() {
        var param: String? = null
        override fun onReceiveCampaignParam(context: Context, intent: Intent, referrer: String) {
            param = referrer
        }
    }

    private fun referrer(action: String, value: String) = Intent(action).putExtra("referrer", value)

    @Test
    fun theStoresBroadcastToThePackageReachesItAndItKeepsTheCampaign() {
        val app = RuntimeEnvironment.getApplication()
        app.sendBroadcast(referrer("com.android.vending.INSTALL_REFERRER", "te2=summer&te3=card").setPackage(app.packageName))
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("summer", TiaraManager.getInstance().campaignTe2)
        assertEquals("card", TiaraManager.getInstance().campaignTe3)
    }

    @Test
    fun keepsTheCampaignOfAnInstallReferrerAndHandsOnItsParameter() {
        val receiver = Receiver()
        receiver.onReceive(
            RuntimeEnvironment.getApplication(),
            referrer("com.android.vending.INSTALL_REFERRER", "te2=spring&te3=banner&param=coupon")
        )

        assertEquals("spring", TiaraManager.getInstance().campaignTe2)
        assertEquals("banner", TiaraManager.getInstance().campaignTe3)
        assertEquals("coupon", receiver.param)
    }

    @Test
    fun theCampaignUrlOfAReferrerGivesAWesternTimeZoneInWholeHours() {
        val default = TimeZone.getDefault()
        TimeZone.setDefault(TimeZone.getTimeZone("GMT-05:00"))
        try {
            TiaraManager.getInstance().initializeEventTrack(RuntimeEnvironment.getApplication())
            val builder = TiaraCampaignTrackParamsBuilder()
            builder.resolveRefererParameters("te1=campaign&te2=summer&te3=card")

            val url = builder.build()
            assertTrue(url, Regex("&tz=-5(&|$)").containsMatchIn(url))
        } finally {
            TimeZone.setDefault(default)
        }
    }

    @Test
    fun ignoresOtherActionsAndReferrersShorterThanTwoCharacters() {
        val receiver = Receiver()
        receiver.onReceive(RuntimeEnvironment.getApplication(), referrer("other.ACTION", "te2=x&param=y"))
        receiver.onReceive(RuntimeEnvironment.getApplication(), referrer("com.android.vending.INSTALL_REFERRER", " a "))

        assertNull(receiver.param)
    }
}
