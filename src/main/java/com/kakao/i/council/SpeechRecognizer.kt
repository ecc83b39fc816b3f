/*
 * Handles Recognizer directives and tracks the local side of each voice recognition. Directives
 * routed by the Handle annotations go to the agent, and ExpectSpeech also goes to registered
 * RecognizerListeners. RequestText instead builds and sends a text event, which counts as pending
 * until its send callback runs. A listener on the agent resets the dialog and stops alarm or
 * speech when recognition starts. On a final stop keyword it ends recognition and may stop content
 * playback. The state provider reports the current wake word.
 */
package com.kakao.i.council

import android.content.Context
import android.os.SystemClock
import com.kakao.i.TelteVio
import com.kakao.i.master.AudioMaster
import com.kakao.i.message.Division
import com.kakao.i.message.Events
import com.kakao.i.message.ExpectSpeechBody
import com.kakao.i.message.Handle
import com.kakao.i.message.Header
import com.kakao.i.message.InformAnalyzedBody
import com.kakao.i.message.InformRecognizedBody
import com.kakao.i.message.MetaInfo
import com.kakao.i.message.RecognizerStateBody
import com.kakao.i.message.RequestTextBody
import com.kakao.i.message.StateProvide
import com.kakao.i.message.StopCaptureBody
import com.kakao.i.service.Inflow
import com.kakao.i.service.TelteVioAgent
import com.kakao.i.service.Recognition
import timber.log.Timber
import app.launch.ListenerProxy
import java.util.UUID
import java.util.concurrent.atomic.AtomicInteger

@Division(value = "Recognizer", version = "1.1")
open class SpeechRecognizer(
  context: Context,
  private val agent: TelteVioAgent,
  audioMaster: AudioMaster
) {

  /**
   * Calls made through getProxy() reach the listeners registered with addListener.
   */
  private val listeners: ListenerProxy<RecognizerListener> =
    ListenerProxy(RecognizerListener::class.java, javaClass.classLoader)
  /**
   * Counts RequestText events that were sent but whose send callback has not run yet;
   * hasPendingRequests reads it.
   */
  private val pendingRequests: AtomicInteger = AtomicInteger(0)

  init {
    agent.addListener(object : TelteVioAgent.ListenerAdapter() {

      // Uptime when the agent was awakened, or 0 when no awaken is recorded for the current
      // recognition.
      private var awakenTimeMillis = 0L
      // True when starting this recognition already interrupted alarm or speech, or the activator
      // is not local; a later stop keyword then leaves content playing.
      private var stoppedPlayback = false

      override fun onAwaken() {
        this.awakenTimeMillis = SystemClock.uptimeMillis()
      }

      override fun onStartRecognizing(recognition: Recognition) {
        listeners.getProxy().onDialogReset()

        stoppedPlayback = false

        if (audioMaster.isAlarmOngoing()) {
          Timber.d("Stop alarm, right now!!")
          audioMaster.stopAlarm()
          stoppedPlayback = true
        }

        if (audioMaster.isSpeechOngoing()) {
          Timber.d("Stop speech, right now!!")
          audioMaster.stopSpeech()
          stoppedPlayback = true
        }

        // A non-local activator counts as having stopped playback, so content keeps playing if the
        // user then says a stop keyword.
        if (recognition.activator.isLocalType.not()) {
          stoppedPlayback = true
        }
      }

      override fun onFinalResult(text: String?) {
        // This is an exact, case-sensitive match against STOP_KEYWORDS; a null text never matches
        // because the array holds no null.
        if (STOP_KEYWORDS.contains(text)) {
          Timber.i("Stop keyword detected !!")
          agent.stopRecognition()
          // requestStopCapture
          Timber.i("requestStopCapture")
          // Content is stopped only if this recognition did not already interrupt audio and
          // content is actually playing.
          if (stoppedPlayback || audioMaster.isContentOngoing().not()) return
          Timber.d("Stop play, right now!!")
          audioMaster.stopContent()
        }
      }

      override fun onFinishRecognizing() {
        awakenTimeMillis = 0L
      }

      override fun onWakeWordVerified(wakeWord: String?) {
        // Timing is skipped when no awaken time is recorded. For example, an awaken at 1000 ms and
        // a verification at 1450 ms give 450 ms, which is above 300, so a warning is logged.
        if (awakenTimeMillis <= 0) return
        (SystemClock.uptimeMillis() - awakenTimeMillis).let { elapsed ->
          if (elapsed > 300) {
            Timber.w("[#### elapsed onWakeWordVerified %s ms ####]", elapsed)
          } else {
            Timber.d("[#### elapsed onWakeWordVerified %s ms ####]", elapsed)
          }
        }
      }
    })
  }

  @Handle("ExpectSpeech")
  private fun performExpectSpeech(
    header: Header,
    body: ExpectSpeechBody,
    metaInfo: MetaInfo?,
  ) {
    agent.onExpectSpeech(body, header.dialogRequestId)
    listeners.getProxy().onExpectSpeech(header, body, metaInfo)
  }

  @Handle("InformAnalyzed")
  private fun performInformAnalyzed(header: Header, body: InformAnalyzedBody) {
    agent.onInformAnalyzed(header.dialogRequestId, body)
  }

  @Handle("InformRecognized")
  private fun performInformRecognized(header: Header, body: InformRecognizedBody) {
    agent.onInformRecognized(body, header.dialogRequestId)
  }

  @Handle("RequestText")
  private fun performRequestText(body: RequestTextBody) {
    // The count is incremented before sending and decremented in the send callback, so
    // hasPendingRequests stays true while the event is in flight.
    pendingRequests.incrementAndGet()
    Events.FACTORY.recognizerText(
      body.utterance,
      body.token,
      body.source,
      body.triggerType
    ).let {
      // Each text request gets a new random dialog request id instead of one taken from the
      // directive.
      it.dialogRequestId = UUID.randomUUID().toString()

      // Route choice: a parsed mini-link inflow wins, then the built-in route for that exact
      // workflow source, and otherwise the audio master's current inflow.
      val inflow = Inflow.parse(body.source).let { parsed ->
        when {
          parsed.isMiniLink -> parsed
          body.source == "Vendor.HeyKakao.Workflow.ByAlarm" ->
            Inflow.builtIn
          else -> TelteVio.getAudioMaster().inflow
        }
      }
      it.audioRoute = inflow

      TelteVio.sendEvent(it) { pendingRequests.decrementAndGet() }
    }
  }

  @Handle("StopCapture")
  private fun performStopCapture(header: Header, body: StopCaptureBody) {
    // The agent is told first, and the overridable hook runs after it.
    agent.onStopCapture(header.dialogRequestId)
    onStopCaptureRequested(header, body)
  }

  @StateProvide("RecognizerState")
  private fun provideRecognizerState(): RecognizerStateBody {
    val body = RecognizerStateBody()
    val wakeword = TelteVio.suite.wakeWordDetector.getWakeWord()
    body.wakeword = wakeword
    return body
  }

  fun addListener(listener: RecognizerListener) {
    listeners.addListener(listener, false)
  }

  fun hasPendingRequests(): Boolean {
    return pendingRequests.get() > 0
  }

  /**
   * Called after a StopCapture directive was passed to the agent; does nothing by default.
   */
  open fun onStopCaptureRequested(header: Header, body: StopCaptureBody) {}

  interface RecognizerListener {
    fun onDialogReset()

    fun onExpectSpeech(header: Header, body: ExpectSpeechBody, metaInfo: MetaInfo?)
  }

  companion object {
    val STOP_KEYWORDS =
      arrayOf("stop", "스탑", "스톱", "멈춰", "그만", "중지")
  }
}
