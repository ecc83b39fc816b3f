/*
 * Declares a wake-word detector contract: audio chunks arrive through check, and the active word
 * can be changed, cleared or queried, with a settable listener.
 */
package com.kakao.i.service

import androidx.annotation.Keep

@Keep
interface IWakeWordDetector {
    fun check(buffer: ByteArray, length: Int)
    fun stop()
    fun changeWakeWord(wakeWord: String): String?
    fun clearWakeWord()
    fun availableWakeWords(): List<String>
    fun getWakeWord(): String
    fun isCustomWord(): Boolean
    fun setListener(listener: WakeWordDetectListener?)
    fun getListener(): WakeWordDetectListener?
    fun isHopeless(): Boolean
    fun getVersion(): String?
}
