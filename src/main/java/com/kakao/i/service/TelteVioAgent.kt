/*
 * Runs a single voice-recognition session at a time as a small state machine. Wake-word
 * detections, direct calls and server expect-speech directives all enter through
 * requestRecognition, which builds a RecognizeTask and moves the state from IDLE to AWAKENING or
 * RECOGNIZING. Every transition goes through setState, which queues listener callbacks on
 * ExecutorPool, prepares or releases recognition resources, and calls updateAuditorium.
 * updateAuditorium hands the auditorium to at most one audience: the wake-word detector, the
 * active task or the favored audience. Server messages and the task callbacks then drive the state
 * on to RECOGNIZING, BUSY and back to IDLE. start must run before any request is accepted.
 */
package com.kakao.i.service

import android.media.AudioManager
import android.os.SystemClock
import androidx.annotation.Keep
import app.launch.VolumeUtils
import com.kakao.i.TelteVio
import com.kakao.i.TelteVioListeningBinder
import com.kakao.i.http.TelteVioClient
import com.kakao.i.master.AudioMaster
import com.kakao.i.message.DebugItemBody
import com.kakao.i.message.Events
import com.kakao.i.message.ExpectSpeechBody
import com.kakao.i.message.InformAnalyzedBody
import com.kakao.i.message.InformRecognizedBody
import com.kakao.i.service.headset.HeadsetSupporter
import app.executor.ExecutorPool
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Receives wake-word detector events through onWakeWordDetected. client is used for connection
 * checks, reachability probes and sending debug traces, and audioMaster for speech and alarm
 * status and for the recognizing flag.
 */
@Keep
class TelteVioAgent(
    val client: TelteVioClient,
    val audioMaster: AudioMaster
) : WakeWordDetector.Listener {
    /**
     * Declares no members; its only use is as the type of remoteMicController.
     */
    interface RemoteMicController

    /**
     * Used for wake-up and cancel sounds outside HFP, as the fallback when no HFP effect is set,
     * and for the audio-route sound.
     */
    var wakeUpSoundEffect: WakeUpSoundEffect? = null
    /**
     * Chosen by playSoundEffect only when the caller asks for HFP playback and this is non-null.
     */
    var hfpWakeUpSoundEffect: WakeUpSoundEffect? = null
    /**
     * When true, prepareRecognition does not play the wake-up sound itself.
     */
    var isStandaloneWakeUpSound = false

    /**
     * Changed only inside setState, which holds the agent lock.
     */
    var state: State = State.IDLE
        private set

    /**
     * Replaced on every accepted request and never cleared here, so after the state returns to
     * IDLE it still refers to the last task. The task callbacks compare against it so that a stale
     * task cannot change the state.
     */
    private var recognizeTask: RecognizeTask? = null
    /**
     * Gates updateAuditorium in AWAKENING and RECOGNIZING: the task gets the auditorium only while
     * this is true. Entering AWAKENING and finishing prepareRecognition set it, and
     * releaseRecognition clears it.
     */
    private var recognitionPrepared = false

    /**
     * Set by start and cleared by stop. While it is false, requestRecognition refuses every
     * request and the wake-word detector is not given the auditorium.
     */
    private var isListening = false
    /**
     * The setter re-runs updateAuditorium so the wake-word detector gains or loses the auditorium
     * at once.
     */
    private var wakeupDetectRequired: Boolean = false
        set(value) {
            field = value
            updateAuditorium()
        }
    /**
     * Read from preferences on every access and defaults to false. Writing it also refreshes the
     * auditorium.
     */
    var wakeupDisabled: Boolean
        get() = TelteVio.getSuite().getPreferences().get("WAKE_UP_DISABLED", false)
        set(value) {
            TelteVio.getSuite().getPreferences().set("WAKE_UP_DISABLED", value)
            updateAuditorium()
        }

    /**
     * Starts disposed, so isExpectSpeechPending is false until onExpectSpeech subscribes.
     */
    private var expectSpeechDisposable: Disposable = Disposables.disposed()

    // remote microphones are not supported: the getter always yields null and the setter ignores its value
    var remoteMicController: RemoteMicController?
        get() = null
        set(value) {}

    /**
     * When true, prepareRecognition treats every activator as HFP.
     */
    var useHfpProfile = false
    /**
     * Created only when the configuration enables the Bluetooth mic; when it is null, every
     * headset call is skipped.
     */
    private var headsetSupporter: HeadsetSupporter? = null
    /**
     * Records whether prepareRecognition started headset voice recognition for the task, so
     * releaseRecognition knows to stop it. It also selects the HFP sound effect. For activators
     * other than WAKEWORD and BUTTON_TAP the previous value is reused.
     */
    private var headsetMicUsed = false

    /**
     * Every method has an empty default, so implementers override only what they need. Most
     * callbacks run on ExecutorPool, but onBeforeWakeUp is called directly inside
     * requestRecognition while the agent lock is held.
     */
    @Keep
    interface Listener {
        fun onStateChanged(newState: State, oldState: State) {}
        fun onBeforeWakeUp(byWakeWord: Boolean) {}
        fun onStartRecognizing(recognition: Recognition) {}
        fun onRecognitionPrepared() {}
        fun onFinishRecognizing() {}
        fun onInformAnalyzed(dialogRequestId: String?, body: InformAnalyzedBody) {}
        fun onPartialResult(text: String?) {}
        fun onFinalResult(text: String?) {}
        fun onBeginningOfSpeech() {}
        fun onEndOfSpeech() {}
        fun onUnreachable(message: String?) {}
        fun onError(code: Int) {}
        fun onWakeWordVerified(wakeWord: String?) {}
        fun onAwaken() {}
    }

    /**
     * Elapsed realtime of the last accepted wake-word detection, used to measure the delay when a
     * WAKEUP verification arrives.
     */
    private var detectedAt = 0L
    /**
     * A copy-on-write set lets executor threads iterate while listeners are added or removed.
     * Adding the same listener twice has no effect.
     */
    private val listeners: MutableSet<Listener> = CopyOnWriteArraySet()
    /**
     * Holds dialog ids canceled while no recognition was running, so that requestRecognition
     * rejects later requests carrying them.
     */
    private val canceledItems = CopyOnWriteArrayList<String>()

    /**
     * The audience given the auditorium in FAVORED. When it is non-null, entering FAVORED also
     * stops the current task's sending.
     */
    var favoredAudience: Auditorium.Audience? = null

    /**
     * Collects timing items during a task; onShutdown sends them as one debug-trace event and
     * empties the queue.
     */
    private val debugTraces = LinkedBlockingQueue<DebugItemBody>()

    /**
     * With always-on detection the flag is fixed to true; otherwise it follows the binder subject,
     * and distinctUntilChanged avoids redundant auditorium updates. The final call sets the
     * initial audience.
     */
    init {
        if (TelteVio.getConfig().wakeupDetectionAlwaysOn) {
            wakeupDetectRequired = true
        } else {
            TelteVioListeningBinder.wakeupDetectRequiredSubject
                .distinctUntilChanged()
                .subscribe { wakeupDetectRequired = it }
        }

        if (TelteVio.getConfig().isBTMicEnabled) {
            headsetSupporter = HeadsetSupporter()
        }
        updateAuditorium()
    }

    /**
     * Setting the current state again does nothing. Leaving FAVORED requires force, which only
     * unfavor passes. Example, IDLE to AWAKENING: onStateChanged and onAwaken are queued,
     * recognitionPrepared becomes true, and updateAuditorium then gives the auditorium to the
     * task.
     */
    @Synchronized
    private fun setState(
        newState: State,
        cause: String,
        force: Boolean = false
    ) {
        val oldState = state
        if (oldState == newState) {
            return
        }
        // FAVORED is sticky: only a forced call such as unfavor can leave it.
        if (!force && oldState === State.FAVORED) {
            Timber.tag(TAG).d("setState failed force (true) : $state -> $newState (cause= $cause)")
            return
        }
        state = newState
        Timber.tag(TAG).d("setState : $oldState -> $newState (cause= $cause)")
        ExecutorPool.submit("onStateChanged", Runnable {
            listeners.forEach { it.onStateChanged(newState, oldState) }
        })
        // onAwaken fires on any move out of IDLE, including a move into FAVORED.
        when (oldState) {
            State.IDLE -> {
                Timber.tag(TAG).d("onAwaken")
                ExecutorPool.submit("onAwaken", Runnable { listeners.forEach { it.onAwaken() } })
            }
            State.RECOGNIZING -> {
                Timber.tag(TAG).d("onFinishRecognizing")
                // Clears the prepared flag and stops headset recognition before listeners hear
                // onFinishRecognizing.
                releaseRecognition()
                ExecutorPool.submit("onFinishRecognizing", Runnable { listeners.forEach { it.onFinishRecognizing() } })
            }
            else -> {}
        }
        when (newState) {
            State.AWAKENING -> {
                recognitionPrepared = true
            }
            State.RECOGNIZING -> {
                Timber.tag(TAG).d("onStartRecognizing")
                // Both paths into RECOGNIZING, requestRecognition and the WAKEUP verification,
                // come after requestRecognition has assigned the task, so the non-null assertion
                // holds for them.
                val task = recognizeTask!!
                prepareRecognition(task)
                ExecutorPool.submit("onStartRecognizing", Runnable {
                    listeners.forEach { it.onStartRecognizing(task.recognition) }
                })
            }
            State.FAVORED -> {
                // stopRecognition also takes the agent lock, which the current thread already
                // holds here, so the nested call proceeds.
                if (favoredAudience != null) {
                    stopRecognition()
                }
            }
            else -> {
            }
        }
        // Runs after all the branches above so the audience matches both the new state and the
        // prepared flag.
        updateAuditorium()
        audioMaster.notifyRecognizing(newState === State.RECOGNIZING)
    }

    /**
     * Runs on a new thread because it may sleep and start headset voice recognition. Example with
     * the Bluetooth mic enabled and useHfpProfile false: BUTTON_TAP gives inHfp true and WAKEWORD
     * gives false. headsetMicUsed becomes true only if the speaker route is also active and the
     * supporter starts recognition.
     */
    private fun prepareRecognition(task: RecognizeTask) {
        Schedulers.newThread().scheduleDirect {
            Timber.tag(TAG).d("prepareRecognition")

            val activatorType = task.recognition.activator.type
            val inHfp = when {
                useHfpProfile -> true
                TelteVio.getConfig().isBTMicEnabled -> when (activatorType) {
                    "WAKEWORD" -> false
                    "BUTTON_TAP" -> true
                    else -> headsetMicUsed
                }
                else -> false
            }
            // The chain short-circuits, so the headset is asked only when all earlier conditions
            // hold; a null supporter counts as false.
            headsetMicUsed =
                TelteVio.getConfig().isBTMicEnabled &&
                task.recognition.inflow.isSpeakerRouteActive &&
                inHfp &&
                headsetSupporter?.startVoiceRecognitionIfConnected() ?: false

            // The state may have changed since this thread was scheduled. If it is no longer
            // RECOGNIZING, the work is undone, and no sound plays and no notification goes out.
            if (!isRecognizing()) {
                releaseRecognition()
                return@scheduleDirect
            }
            // The wake-up sound is skipped when it plays standalone or the inflow is a mini link.
            if (!isStandaloneWakeUpSound && !task.recognition.inflow.isMiniLink) {
                playWakeup(activatorType, inHFP = headsetMicUsed)
            }
            // Non-wake-word activations without the headset mic wait 150 ms before being marked
            // prepared, so the task gets the auditorium only after that pause.
            if (activatorType != "WAKEWORD" && !headsetMicUsed) {
                Thread.sleep(150)
            }
            Timber.tag(TAG).d("prepareRecognition: onRecognitionPrepared")
            // This runs off the agent lock. Setting the flag and then calling updateAuditorium is
            // what lets the task start receiving audio.
            recognitionPrepared = true

            ExecutorPool.submit("onRecognitionPrepared", Runnable {
                listeners.forEach { it.onRecognitionPrepared() }
            })
            updateAuditorium()
        }
    }

    /**
     * Stops headset voice recognition only when prepareRecognition started it. headsetMicUsed
     * itself is left unchanged.
     */
    private fun releaseRecognition() {
        recognitionPrepared = false
        if (headsetMicUsed) {
            headsetSupporter?.stopVoiceRecognitionIfConnected()
        }
    }

    /**
     * Public entry point; prepareRecognition also uses it for the wake-up cue.
     */
    fun playWakeup(
        type: String?,
        inHFP: Boolean = false
    ) {
        playSoundEffect(type, inHFP, WakeUpSoundEffect.EffectType.WAKE_UP)
    }

    fun playCancelSound(
        type: String?,
        inHFP: Boolean = false
    ) {
        playSoundEffect(type, inHFP, WakeUpSoundEffect.EffectType.CANCEL)
    }

    fun playAudioRouteChange() {
        wakeUpSoundEffect?.playAudioRouteSound()
    }

    /**
     * Example: with inHfp true and an HFP effect set, voiceGain 0.5 and a volume ratio of 0.25
     * give 2.0, which is capped to 1. A ratio of 1 gives 0.5. Without a supporter the gain is 0,
     * so the volume is 0. With no HFP effect, the normal effect plays at full volume.
     */
    private fun playSoundEffect(
        type: String?,
        inHfp: Boolean = false,
        type2: WakeUpSoundEffect.EffectType
    ) {
        var effect = hfpWakeUpSoundEffect.takeIf { inHfp }
        // the HFP effect is scaled by the headset gain relative to the voice-call stream
        val volume = if (effect != null) {
            ((headsetSupporter?.voiceGain ?: 0f) / VolumeUtils.getVolumeRatio(AudioManager.STREAM_VOICE_CALL))
                .coerceAtMost(1f)
        } else {
            effect = wakeUpSoundEffect
            1f
        }

        // If the chosen effect is null, nothing plays.
        when (type2) {
            WakeUpSoundEffect.EffectType.WAKE_UP -> effect?.playWakeUp(type, volume)
            WakeUpSoundEffect.EffectType.CANCEL -> effect?.playCancel(type, volume)
        }
    }

    /**
     * Does nothing when no task has been created yet.
     */
    @Synchronized
    fun cancelRecognition() {
        Timber.tag(TAG).d("cancelRecognition")
        recognizeTask?.cancelRecognition()
    }

    /**
     * Stopping the sending makes the task's onStop callback move a RECOGNIZING state to BUSY.
     */
    @Synchronized
    fun stopRecognition() {
        Timber.tag(TAG).d("stopRecognition")
        recognizeTask?.stopSending()
    }

    /**
     * Until this runs, requestRecognition rejects every request.
     */
    fun start() {
        isListening = true
        updateAuditorium()
    }

    /**
     * Clearing isListening first drops the wake-word detector from the auditorium. The final
     * setState is not forced, so a FAVORED state stays FAVORED.
     */
    fun stop() {
        Timber.tag(TAG).d("STOP LISTENING")
        isListening = false
        updateAuditorium()
        recognizeTask?.stopSending()
        if (isExpectSpeechPending()) {
            cancelPendingExpectSpeech()
        }
        setState(State.IDLE, "unbind")
    }

    /**
     * The guards run in order and each returns false with no side effects. On success, any pending
     * expect speech is canceled, the time is stored for the 60-second inflow rule in
     * onExpectSpeech, and a task is built. onBeforeWakeUp then runs synchronously, and the state
     * moves to AWAKENING or RECOGNIZING.
     */
    @Synchronized
    fun requestRecognition(recognition: Recognition): Boolean {
        // A disconnected client is refused only when allowIdleState is true.
        if (client.allowIdleState && !client.isConnected) {
            Timber.tag(TAG).d("Ignored requestRecognize : client is not connected ")
            return false
        }
        if (!isListening) {
            Timber.tag(TAG).w("Ignored requestRecognize : not listening")
            return false
        }
        if (state !== State.IDLE) {
            Timber.tag(TAG).w("Ignored requestRecognize : state? $state")
            return false
        }
        if (isCanceledDialog(recognition.dialogRequestId)) {
            Timber.tag(TAG).w("Cancel requestRecognize : ${recognition.dialogRequestId}")
            return false
        }
        Timber.tag(TAG).d("Start requestRecognize : activator? ${recognition.activator}")
        cancelPendingExpectSpeech()
        lastRecognitionElapsed = SystemClock.elapsedRealtime()

        // Used only as the cause text logged by setState.
        var s = "requestRecognize"
        s += " [passAwaken? ${recognition.skipAwakening}"
        s += ", activator? ${recognition.activator}"

        recognizeTask = RecognizeTask(
            recognition,
            object : RecognizeTask.Callback2 {
                // Only the active task, and only while RECOGNIZING, moves the state to BUSY.
                override fun onStop(task: RecognizeTask) {
                    if (isActiveTask(task) && isRecognizing()) {
                        setState(State.BUSY, "RecognizeTask.onStopSending")
                    }
                }

                // Listeners hear only about the active task's errors, but code 2 triggers a
                // reachability check for any task.
                override fun onError2(task: RecognizeTask, code: Int) {
                    if (isActiveTask(task)) {
                        ExecutorPool.submit("onError", Runnable { notifyError(this@TelteVioAgent, code) })
                    }
                    if (code == 2) {
                        reportUnreachable()
                    }
                }

                // The active task returns the state to IDLE, though not out of FAVORED. A BPD
                // message in onInformRecognized updates lastCheckedTime; if it is still older than
                // the task's start, reachability is checked.
                override fun onShutdown(task: RecognizeTask, cause: String) {
                    if (isActiveTask(task)) {
                        setState(State.IDLE, "RecognizeTask.reset <- $cause")
                    }
                    if (task.lastCheckedTime < task.startUptime) {
                        reportUnreachable()
                    }
                    // The queue is copied and then cleared, and the trace is tagged with this
                    // task's HTTP request id before sending.
                    if (!debugTraces.isEmpty()) {
                        val traceBody = Events.FACTORY.debugTrace(ArrayList(debugTraces))
                        debugTraces.clear()
                        traceBody.httpRequestId = task.httpRequestId
                        client.send(traceBody)
                    }
                }

                private fun isActiveTask(task: RecognizeTask): Boolean {
                    return recognizeTask === task
                }

                private fun notifyError(agent: TelteVioAgent, code: Int) {
                    agent.listeners.forEach {
                        it.onError(code)
                    }
                }

                private fun reportUnreachable() {
                    ExecutorPool.submit("onUnreachable", Runnable {
                        checkReachability(this@TelteVioAgent)
                    })
                }

                // A normal return from checkReachable notifies nobody; only a thrown error reaches
                // onUnreachable, with its message.
                private fun checkReachability(agent: TelteVioAgent) {
                    try {
                        agent.client.checkReachable()
                    } catch (cause: Throwable) {
                        agent.listeners.forEach { it.onUnreachable(cause.message) }
                    }
                }
            }
        )
        val byWakeWord = recognition.activator.type == "WAKEWORD"
        listeners.forEach { it.onBeforeWakeUp(byWakeWord) }
        setState(
            if (recognition.skipAwakening) {
                State.RECOGNIZING
            } else {
                State.AWAKENING
            }, s
        )
        return true
    }

    /**
     * The incoming id is only logged; whatever task is current stops sending.
     */
    @Synchronized
    fun onStopCapture(dialogRequestId: String?) {
        Timber.tag(TAG).d(
            "onStopCapture (expected=%s, actual=%s)",
            this.dialogRequestId, dialogRequestId
        )
        recognizeTask?.stopSending()
    }

    /**
     * Only relays to listeners on ExecutorPool; the state is untouched and the ids are not
     * compared.
     */
    fun onInformAnalyzed(dialogRequestId: String?, body: InformAnalyzedBody) {
        Timber.tag(TAG).d(
            "notifyInformAnalyzed (expected=${this.dialogRequestId}, actual=$dialogRequestId)"
        )
        ExecutorPool.submit("onInformAnalyzed(${body.type}", Runnable {
            listeners.forEach { it.onInformAnalyzed(dialogRequestId, body) }
        })
    }

    /**
     * Messages without a type are ignored. In WAKEUP, for example, detection at elapsed 10000 and
     * verification at 10350 give delay 350, and the trace start is wall time minus 350. Already
     * being in RECOGNIZING makes setState a no-op, but listeners still get onWakeWordVerified.
     */
    fun onInformRecognized(body: InformRecognizedBody, dialogRequestId: String?) {
        Timber.tag(TAG).d(
            "notifyInformRecognized (expected=${this.dialogRequestId}, actual=$dialogRequestId)"
        )
        when (body.type ?: return) {
            "WAKEUP" -> {
                Timber.tag(TAG).d("onWakeWordVerified")
                synchronized(this) {
                    if (isRecognizing() || state === State.AWAKENING) {
                        val delay = SystemClock.elapsedRealtime() - detectedAt
                        val startTime = System.currentTimeMillis() - delay

                        Timber.d("#### delayWakeWordVerified $delay ms #### ")
                        addDebugTrace("delayWakeWordVerified", startTime, delay)

                        ExecutorPool.submit("onWakeWordVerified", Runnable {
                            listeners.forEach { it.onWakeWordVerified(body.text) }
                        })
                        setState(State.RECOGNIZING, "wakeWordVerified")
                    }
                }
            }
            "PARTIAL" -> {
                Timber.tag(TAG).d("onPartialResult")
                ExecutorPool.submit("onPartialResult", Runnable {
                    listeners.forEach { it.onPartialResult(body.text) }
                })
            }
            "BPD" -> {
                // This timestamp tells onShutdown that speech was seen, so no reachability check
                // is needed.
                recognizeTask?.lastCheckedTime = SystemClock.uptimeMillis()
                Timber.tag(TAG).d("onBeginningOfSpeech")
                ExecutorPool.submit("onBeginningOfSpeech", Runnable {
                    listeners.forEach { it.onBeginningOfSpeech() }
                })
            }
            "EPD" -> {
                Timber.tag(TAG).d("onEndOfSpeech")
                ExecutorPool.submit("onEndOfSpeech", Runnable {
                    listeners.forEach { it.onEndOfSpeech() }
                })
            }
            "ERROR" -> {
                Timber.tag(TAG)
                    .d("TYPE_ERROR : code = ${body.code} , ${recognizeTask?.recognition?.inflow?.isMiniLink}")
                // Code 4 while RECOGNIZING plays the cancel sound, using the HFP effect when the
                // headset mic is in use. It plays nothing for a mini-link inflow or when no task
                // exists.
                if (body.code == 4 && isRecognizing()) {
                    val inflow: Inflow? = recognizeTask?.recognition?.inflow
                    if (inflow != null && !inflow.isMiniLink) {
                        playCancelSound(null, headsetMicUsed)
                    }
                }
            }
            "FINAL" -> {
                Timber.tag(TAG).d("onFinalResult")
                ExecutorPool.submit("onFinalResult", Runnable {
                    listeners.forEach { it.onFinalResult(body.text) }
                })
            }
        }
    }

    /**
     * Detections are dropped when muted, outside IDLE, or while audio containing the wake word is
     * playing. requestRecognition may still refuse, and its result is ignored.
     */
    override fun onWakeWordDetected(
        reliable: Boolean,
        reliability: Float,
        reliableThreshold: Float,
        sensitivity: Float
    ) {
        if (micMuted) {
            Timber.tag(TAG).d("Ignore wake word detection - mic is muted")
            return
        }
        if (state !== State.IDLE) {
            Timber.tag(TAG).d("Ignore wake word detection - state=$state")
            return
        }
        if (audioMaster.isWakeWordHolding()) {
            Timber.tag(TAG)
                .d("Ignore wake word detection - speech containing wake word is playing")
            return
        }
        detectedAt = SystemClock.elapsedRealtime()
        Timber.tag(TAG).i(
            "onWakeWordDetected : reliable? $reliable, reliability? $reliability"
        )
        requestRecognition(
            Recognition.newRecognitionForWakeup(
                reliable, reliability, reliableThreshold, sensitivity
            )
        )
    }

    override fun onWakeWordChanged(newWakeWord: String) {
    }

    override fun onWakeWordSensitivityChanged(newValue: Float) {
    }

    /**
     * Not forced: from RECOGNIZING this releases recognition, and from IDLE it also fires
     * onAwaken.
     */
    @Synchronized
    fun favor(cause: String) {
        setState(State.FAVORED, cause)
    }

    /**
     * Forced, so it leaves FAVORED; from any other state it also moves to IDLE.
     */
    @Synchronized
    fun unfavor(cause: String) {
        setState(State.IDLE, cause, true)
    }

    fun isFavored(): Boolean {
        return state === State.FAVORED
    }

    fun isRecognizing(): Boolean {
        return state === State.RECOGNIZING
    }

    /**
     * A null id is never treated as canceled.
     */
    fun isCanceledDialog(dialogRequestId: String?): Boolean {
        return dialogRequestId != null && canceledItems.contains(dialogRequestId)
    }

    /**
     * Uses the current or last task's id, falling back to the audio master's speak item. The
     * cancel event is sent on an IO coroutine. While recognizing, the task is canceled; otherwise
     * the id is remembered and pending expect speech is dropped.
     */
    fun cancelDialog() {
        val requestId = dialogRequestId ?: TelteVio.getSuite().audioMaster.speakItem?.dialogRequestId
        if (requestId != null) {
            CoroutineScope(Dispatchers.IO).launch {
                val body = Events.FACTORY.recognizerCanceled()
                body.dialogRequestId = requestId
                TelteVio.sendEvent(body)
            }
            Timber.tag(TAG).w("Cancel dialogRequestId : $requestId")
            if (isRecognizing()) {
                recognizeTask?.cancelRecognition()
            } else {
                canceledItems.add(requestId)
                cancelPendingExpectSpeech()
            }
        }
    }

    fun isExpectSpeechPending() = expectSpeechDisposable.isDisposed.not()

    fun cancelPendingExpectSpeech() {
        expectSpeechDisposable.dispose()
    }

    fun addListener(listener: Listener): Boolean {
        return listeners.add(listener)
    }

    fun removeListener(listener: Listener): Boolean {
        return listeners.remove(listener)
    }

    /**
     * Dropped until the first task exists. Since recognizeTask is never cleared, later traces wait
     * for the next onShutdown flush.
     */
    fun addDebugTrace(name: String, startTime: Long, duration: Long) {
        if (recognizeTask != null) {
            debugTraces.offer(DebugItemBody.create(name, startTime, duration))
        }
    }

    /**
     * True only when a task exists and its stopSent flag is set.
     */
    fun getStopped(): Boolean {
        recognizeTask?.run {
            if (stopSent) {
                return true
            }
        }
        return false
    }

    /**
     * Can still return the last task's id after the state is back to IDLE.
     */
    val dialogRequestId: String?
        get() = recognizeTask?.dialogRequestId

    val recognition: Recognition?
        get() = recognizeTask?.recognition

    /**
     * Starts false; the setter persists each change, but this class never reads the stored value
     * back.
     */
    var micMuted: Boolean = false
        set(value) {
            field = value
            Timber.tag(TAG).d("setMicMuted: $value")
            TelteVio.getSuite().getPreferences().set("micMuted", value)
        }

    fun toggleMicMuted(): Boolean {
        micMuted = !micMuted
        return micMuted
    }

    /**
     * Without an inflow in the body, the audio master's inflow is used, replaced by the built-in
     * one when it is not a mini link and the last recognition was at least 60000 ms ago. For
     * example, 75 s since the last request gives built-in. A speaker inflow also unmutes the mic.
     */
    fun onExpectSpeech(
        expectSpeechBody: ExpectSpeechBody,
        requestId: String?
    ) {
        Timber.tag(TAG).d("onExpectSpeech")
        Timber.tag(TAG).d("isExpectSpeechPending enqueue")

        var inflow = expectSpeechBody.inflow?.let { Inflow.parse(it) }
        if (inflow == null) {
            inflow = TelteVio.getAudioMaster().inflow
            if (!inflow.isMiniLink && SystemClock.elapsedRealtime() - lastRecognitionElapsed >= 60000L) {
                inflow = Inflow.builtIn
            }
        }
        if (inflow.isSpeaker && micMuted) {
            micMuted = false
        }

        // poll until nothing is speaking any more, then start the expected recognition
        expectSpeechDisposable = Observable.interval(500L, 100L, TimeUnit.MILLISECONDS)
            .takeWhile {
                // Unmuting happened above, so this ends the wait only if the mic is muted again
                // while polling.
                if (inflow.isSpeaker && micMuted) {
                    Timber.tag(TAG)
                        .d("The expect speech is canceled because the microphone is disabled.")
                    false
                } else {
                    true
                }
            }
            .takeWhile {
                // An alarm that becomes active while waiting abandons the expected recognition.
                if (audioMaster.isAlarmOngoing()) {
                    Timber.tag(TAG)
                        .d("The expect speech is canceled because an alarm is active.")
                    false
                } else {
                    true
                }
            }
            .takeWhile {
                // The first tick comes at 500 ms, then one every 100 ms. Example: if speech ends
                // at 820 ms, ticks 500 to 800 see it busy and tick 900 submits the request.
                // Returning false completes the stream, which ends the pending state.
                val speechBusy = audioMaster.isSpeaking() || audioMaster.isSpeechOngoing()
                if (!speechBusy) {
                    Timber.tag(TAG).d("inflow for expect speech : $inflow")
                    ExecutorPool.submit("onExpectSpeech", Runnable {
                        val recognition = Recognition.newRecognitionForExpectSpeech(expectSpeechBody, requestId, inflow)
                        if (inflow.isRemoteMic) {
                            remoteMicController
                        } else if (inflow.isMiniLink) {
                            // The request runs later on ExecutorPool, so its guards (listening,
                            // IDLE, canceled id) are checked then and can still refuse it.
                            requestRecognition(
                                recognition.copy(
                                    inflow = inflow
                                )
                            )
                        } else {
                            requestRecognition(recognition)
                        }
                    })
                    Timber.tag(TAG).d("The expect speech is started...")
                }
                speechBusy
            }.subscribe()
    }

    /**
     * AWAKENING waits for the server's WAKEUP verification; BUSY follows a stop of sending until
     * the task shuts down; FAVORED hands the auditorium to favoredAudience.
     */
    @Keep
    enum class State {
        IDLE, AWAKENING, RECOGNIZING, BUSY, FAVORED
    }

    /**
     * Updated on every accepted request.
     */
    private var lastRecognitionElapsed = 0L

    /**
     * Subclasses inherit every listener default and override only what they need.
     */
    open class ListenerAdapter : Listener

    /**
     * Example: in IDLE or BUSY, with wake-up enabled, listening and detection required, the
     * detector attends. In AWAKENING or RECOGNIZING the task attends only once prepared. A null
     * audience leaves the auditorium with no audience.
     */
    private fun updateAuditorium() {
        val audience: Auditorium.Audience? = when (state) {
            State.IDLE, State.BUSY ->
                if (!wakeupDisabled && isListening && wakeupDetectRequired) {
                    TelteVio.getSuite().wakeWordDetector
                } else {
                    null
                }
            State.AWAKENING,
            State.RECOGNIZING -> if (recognitionPrepared) recognizeTask else null
            State.FAVORED -> favoredAudience
        }
        TelteVio.getSuite().auditorium.attendExclusive(audience)
    }

    companion object {
        private const val TAG = "TelteVioAgent"
    }
}
