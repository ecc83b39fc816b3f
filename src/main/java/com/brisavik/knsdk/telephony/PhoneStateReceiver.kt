/*
 * Pauses SoundPlayer while a phone call rings or is off hook, and resumes it when the call state
 * returns to idle. It reads the call state from the TelephonyManager of SimulNavigator.appContext,
 * not from the intent or the context it receives.
 */
package com.brisavik.knsdk.telephony

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.telephony.TelephonyManager
import playback.SoundPlayer
import app.car3.SimulNavigator

class PhoneStateReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        // A null intent or any other action is ignored.
        if (intent?.action == TelephonyManager.ACTION_PHONE_STATE_CHANGED) {
            val manager = SimulNavigator.appContext.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
            manager?.let {
                // Ringing followed by off hook pauses twice. Only idle resumes playback.
                when (manager.callState) {
                    TelephonyManager.CALL_STATE_OFFHOOK -> {
                        SoundPlayer.pause()
                    }
                    TelephonyManager.CALL_STATE_RINGING -> {
                        SoundPlayer.pause()
                    }
                    TelephonyManager.CALL_STATE_IDLE -> {
                        SoundPlayer.resume()
                    }
                }
            }
        }
    }
}
