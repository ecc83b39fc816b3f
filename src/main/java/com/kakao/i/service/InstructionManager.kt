/*
 * Forwards events from the audio player, speech recognizer and speech synthesizer to one optional
 * InstructionListener. Play and fade-out events pass straight through. Synthesized speech is
 * posted to the main thread. For an expected reply, the spoken text from the synthesizer and the
 * bot details from an EXPECT_REPLY recognizer event are gathered into one shared WakeWordState.
 * That state is checked after each update and reset once it is reported or when the dialog resets.
 */
package com.kakao.i.service

import androidx.annotation.Keep
import com.kakao.i.council.AudioPlayer
import com.kakao.i.council.SpeechRecognizer
import com.kakao.i.council.SpeechSynthesizer
import com.kakao.i.message.ExpectSpeechBody
import com.kakao.i.message.FadeOutBody
import com.kakao.i.message.Header
import com.kakao.i.message.MetaInfo
import com.kakao.i.message.PlayBody
import com.kakao.i.message.SpeakBody
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

@Keep
class InstructionManager(
    audioPlayer: AudioPlayer,
    speechRecognizer: SpeechRecognizer,
    speechSynthesizer: SpeechSynthesizer
) {
    /**
     * Both the speak and expect-speech callbacks write here: name holds the spoken text, text the
     * bot id and label the bot name.
     */
    private val expectSpeechContent = WakeWordState()

    init {
        speechSynthesizer.addListener(object : SpeechSynthesizer.SpeakListener {
            override fun onSpeak(header: Header, body: SpeakBody) {
                val tag = expectSpeechContent
                tag.name = body.text.orEmpty()
                tag.setEnabled(true)
                // The check runs after each half arrives, so whichever event comes second can
                // trigger the report.
                checkAndClearExpectSpeech()
                // A new MainScope on every call posts this callback to the main thread, while the
                // expected-speech report above runs on the caller's thread.
                MainScope().launch { listener?.onSynthesizerSpeak(body.text.orEmpty(), body.mood.orEmpty()) }
            }
        })
        speechRecognizer.addListener(object : SpeechRecognizer.RecognizerListener {
            override fun onExpectSpeech(header: Header, body: ExpectSpeechBody, metaInfo: MetaInfo?) {
                // Other activator types leave the shared state untouched.
                if (body.activator?.type == "EXPECT_REPLY") {
                    val tag = expectSpeechContent
                    tag.setReady(true)
                    tag.text = metaInfo?.botId.orEmpty()
                    tag.label = metaInfo?.botName.orEmpty()
                    checkAndClearExpectSpeech()
                }
            }

            override fun onDialogReset() = expectSpeechContent.reset()
        })
        audioPlayer.addListener(object : AudioPlayer.Listener {
            // The elvis yields Unit, so the expression body still returns Unit when no listener is
            // set.
            override fun onPlay(body: PlayBody, metaInfo: MetaInfo?, header: Header?) =
                listener?.onAudioPlay() ?: Unit

            override fun onFadeOut(fadeOutBody: FadeOutBody) =
                listener?.onAudioStop() ?: Unit
        })
    }

    private var listener: InstructionListener? = null

    /**
     * The state is reported and then reset, so each collected pair is delivered at most once; with
     * no listener set, the state is still reset.
     */
    internal fun checkAndClearExpectSpeech() {
        if (expectSpeechContent.isActive()) {
            listener?.onExpectedSpeech(
                expectSpeechContent.name,
                expectSpeechContent.text,
                expectSpeechContent.label
            )
            expectSpeechContent.reset()
        }
    }

    /**
     * Replaces any earlier listener; events that arrive before this call are not delivered.
     */
    fun setOnInstructionListener(listener: InstructionListener) {
        this.listener = listener
    }
}
