/*
 * Base class for phone-call handling: the listener, render and message-handler methods all do
 * nothing until a subclass overrides them, and only the in-call check has a body.
 */
package com.kakao.i.council

import android.content.Context
import android.media.AudioManager

import androidx.annotation.Keep

import com.kakao.i.message.FindContactBody
import com.kakao.i.message.Handle
import com.kakao.i.message.Header
import com.kakao.i.message.MakeCallBody
import com.kakao.i.message.MetaInfo
import com.kakao.i.message.RenderBody

@Keep
abstract class PhoneCallManager(val context: Context) {
    open fun isOnCallState(): Boolean {
            // Reads the mode through the application context; a missing AudioManager gives a null
            // mode, which matches neither constant, so the result is false.
            val manager = context.applicationContext.getSystemService(Context.AUDIO_SERVICE) as? AudioManager
            val mode = manager?.mode
            return mode == AudioManager.MODE_IN_CALL || mode == AudioManager.MODE_IN_COMMUNICATION
    }
    open fun addPhoneCallEventListener(listener: PhoneCallEventListener) {}
    open fun removePhoneCallEventListener(listener: PhoneCallEventListener) {}
    open fun requestRenderInfo(renderBody: RenderBody, meta: MetaInfo?) {}
    @Handle("MakeCall")
    open fun handleMakeCall(header: Header, body: MakeCallBody) {
    }

    @Handle("FindContact")
    open fun handleFindContact(header: Header, body: FindContactBody) {
    }

    @Handle("CancelCall")
    open fun cancelCall() {
    }
}
