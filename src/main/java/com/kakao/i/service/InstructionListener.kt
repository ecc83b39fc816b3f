/*
 * Empty open callbacks let a subclass override only the audio, speech and expected-speech events
 * it needs.
 */
package com.kakao.i.service

import androidx.annotation.Keep

@Keep
abstract class InstructionListener {
    open fun onAudioPlay() {}
    open fun onAudioStop() {}
    open fun onSynthesizerSpeak(text: String, mood: String) {}
    open fun onExpectedSpeech(text: String, botId: String, botName: String) {}
}
