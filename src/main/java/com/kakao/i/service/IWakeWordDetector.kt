package com.kakao.i.service

import androidx.annotation.Keep

@Keep
interface IWakeWordDetector {
    /**
     * Only the first length bytes of buffer hold audio to check.
     */
    fun check(buffer: ByteArray, length: Int)
    fun stop()
    fun changeWakeWord(wakeWord: String): String?
    fun clearWakeWord()
    fun availableWakeWords(): List<String>
    val wakeWord: String
    val isCustomWord: Boolean
    var listener: WakeWordDetectListener?
    val isHopeless: Boolean
    val version : String?
}
