/*
 * Handles Synthesizer Speak directives and reports speech playback back as events. Each Speak
 * directive is acknowledged, passed to SpeakListeners, given a player behavior and handed to the
 * AudioMaster. When that behavior replaces everything, any active or expected dialog is cancelled
 * first. Playback state changes come back through notifySpeakState, which turns each one into a
 * started, finished or stopped event. The state provider reports the current token and state.
 */
package com.kakao.i.council

import com.kakao.i.TelteVio
import com.kakao.i.master.AudioMaster
import com.kakao.i.master.Item
import com.kakao.i.master.Player
import com.kakao.i.message.Division
import com.kakao.i.message.Events
import com.kakao.i.message.Handle
import com.kakao.i.message.Header
import com.kakao.i.message.MessageBody
import com.kakao.i.message.SpeakBody
import com.kakao.i.message.SpeakStateBody
import com.kakao.i.message.StateProvide
import com.kakao.i.service.TelteVioAgent
import timber.log.Timber
import app.launch.ListenerProxy

@Division(value = "Synthesizer", version = "1.0")
class SpeechSynthesizer(
  private val audioMaster: AudioMaster,
  private val agent: TelteVioAgent
) {

  init {
    // Creates the audio master's speech player with this instance when the synthesizer is
    // constructed.
    audioMaster.createSpeechPlayer(this)
  }

  private val listeners: ListenerProxy<SpeakListener> =
    ListenerProxy(SpeakListener::class.java, SpeechSynthesizer::class.java.classLoader)

  @Handle("Speak")
  private fun performSpeakInstruction(header: Header, body: SpeakBody) {
    // regard action as REPLACE_ALL if action is missing
    TelteVio.sendEvent(Events.FACTORY.synthesizerSpeakReceived(body.token))
    listeners.getProxy().onSpeak(header, body)
    // A null or blank action means REPLACE_ALL, so an empty action never reaches
    // Player.Behavior.parse; any other action string goes through parse.
    val behavior =
      (if (body.action.isNullOrBlank()) Player.Behavior.REPLACE_ALL else null)
        ?: Player.Behavior.parse(body.action)

    LOG.d("performSpeakInstruction $behavior, ${agent.isRecognizing()}, ${agent.isExpectSpeechPending()}")
    // When the new speech replaces everything while the agent is recognizing or awaiting speech,
    // the dialog is cancelled before the speech starts.
    if (behavior == Player.Behavior.REPLACE_ALL
      && (agent.isRecognizing() || agent.isExpectSpeechPending())
    ) {
      LOG.w("Cancel current dialog by REPLACE_ALL speak instruction")
      agent.cancelDialog()
    }
    audioMaster.startSpeech(Item.SpeakItem(body, header.dialogRequestId), behavior)
  }

  @StateProvide("SpeakState")
  private fun provideSpeakState(): SpeakStateBody {
    val body = SpeakStateBody()
    audioMaster.speakItem?.let {
      body.token = it.token
    }
    audioMaster.speakState?.let { speakState ->
      body.state = when (speakState) {
        AudioMaster.SpeakState.PLAYING,
        AudioMaster.SpeakState.STOPPED,
        AudioMaster.SpeakState.FINISHED -> speakState
        AudioMaster.SpeakState.FAILED -> AudioMaster.SpeakState.STOPPED
      }.name
    }
    return body
  }

  fun getSpeechPlayer(): Player<Item.SpeakBodyItem>? {
    return audioMaster.speechPlayer
  }

  fun addListener(listener: SpeakListener) {
    listeners.addListener(listener, false)
  }

  interface SpeakListener {
    fun onSpeak(header: Header, body: SpeakBody)
  }

  /**
   * Called on each speak state change. PLAYING, FINISHED and STOPPED map to their own events, and
   * playback time falls back to 0 when there is no speech player.
   */
  fun notifySpeakState(item: Item.SpeakBodyItem, newSpeakState: AudioMaster.SpeakState) {
      LOG.d("item %s", item)
      when (newSpeakState) {
        AudioMaster.SpeakState.PLAYING -> {
          TelteVio.sendEvent(
            Events.FACTORY.synthesizerSpeakStarted(
              item.token,
              item.cause,
            )
          )
        }
        AudioMaster.SpeakState.FINISHED -> {
          TelteVio.sendEvent(
            Events.FACTORY.synthesizerSpeakFinished(
              item.token,
              (getSpeechPlayer()?.playbackTime) ?: 0L,
              item.cause,
            )
          )
        }
        AudioMaster.SpeakState.STOPPED -> {
          LOG.d("STOPPED :${item.cause} ,${getSpeechPlayer()?.playbackTime ?: 0}")
          TelteVio.sendEvent(
            Events.FACTORY.synthesizerSpeakStopped(
              item.token,
              (getSpeechPlayer()?.playbackTime) ?: 0L,
              item.cause,
            )
          )
        }
        AudioMaster.SpeakState.FAILED -> {
          // A failure sends a Speech.Failed system exception carrying the item's cause, and then
          // still closes the speech with a finished event.
          val message = MessageBody()
          message.type = "INTERNAL_ERROR"
          message.message = item.cause
          TelteVio.sendEvent(Events.FACTORY.newSystemException("Speech.Failed", message))
          LOG.d("item %s", item)
          TelteVio.sendEvent(
            Events.FACTORY.synthesizerSpeakFinished(
              item.token,
              (getSpeechPlayer()?.playbackTime ) ?: 0L,
              item.cause,
            )
          )
        }
        else -> {
        }
      }
  }

  companion object {
    /**
     * The getter re-tags on every access, because a Timber tag applies only to the next log call.
     */
    val LOG: Timber.Tree
      get() = Timber.tag("SpeechSynthesizer")
  }
}
