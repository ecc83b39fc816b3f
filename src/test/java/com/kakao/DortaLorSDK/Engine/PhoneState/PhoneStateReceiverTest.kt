package com.kakao.DortaLorSDK.Engine.PhoneState

import android.content.Intent
import android.telephony.TelephonyManager
import com.kakao.DortaLorSDK.KNSdkInstance
import com.sylafen.KimGiSa.application.TestGlobalApplication
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = TestGlobalApplication::class)
class PhoneStateReceiverTest {

    @Test
    fun mutesGuidanceDuringACallAndRestoresItAfter() {
        val receiver = PhoneStateReceiver()
        val context = RuntimeEnvironment.getApplication()
        val sound = KNSdkInstance.getInstance().knSoundManager

        receiver.onReceive(context, Intent("android.intent.action.PHONE_STATE").putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_OFFHOOK))
        assertFalse(sound.isSoundOn)

        receiver.onReceive(context, Intent("android.intent.action.PHONE_STATE").putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_IDLE))
        assertTrue(sound.isSoundOn)
    }
}
