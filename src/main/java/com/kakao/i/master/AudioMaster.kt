/*
 * Runs three players (alarm, speech and content) on one shared background looper, over two media
 * caches and an audio-focus helper used while speech is being recognized. Each player is built by
 * its create method, and until then the matching getters return null and the ongoing checks return
 * false. Every player state change reaches an outside handler (alarm manager, speech synthesizer
 * or audio player) and then updatePlaybackState. That method pushes content to the background
 * while alarm, speech or recognition is active, stops speech during recognition, retries a
 * deferred cache clear and refreshes the idle time. dispatchAudioStates turns player states into a
 * playing flag per route and notifies listeners only when a flag changes.
 */
package com.kakao.i.master

import android.content.Context
import androidx.annotation.Keep
import androidx.media.AudioAttributesCompat
import android.os.HandlerThread
import app.executor.ExecutorPool
import com.kakao.i.TelteVio
import com.kakao.i.council.AlarmItem
import com.kakao.i.council.AudioPlayer
import com.kakao.i.council.SpeechSynthesizer
import com.kakao.i.message.Events
import com.kakao.i.service.Inflow
import com.kakao.i.util.MediaCache
import io.reactivex.subjects.PublishSubject
import io.reactivex.Observable
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Future
import java.util.concurrent.TimeUnit
import org.apache.commons.io.FileUtils
import timber.log.Timber

class AudioMaster(
    private val context: Context,
    config: TelteVio.Config
) {

    /**
     * Speech and content players store their files here, in the "media" folder under the
     * configured cache directory.
     */
    private val mediaCache = MediaCache(
        context,
        File(config.cacheDir, "media"),
        config.mediaCacheMaxSize
    )

    /**
     * When ringtoneCacheMaxSize is zero or negative, the alarm player shares the mediaCache object
     * itself, so alarm files count against the media size limit.
     */
    private val ringtoneCache = if (config.ringtoneCacheMaxSize > 0) {
        MediaCache(
            context,
            File(config.cacheDir, "ringtone"),
            config.ringtoneCacheMaxSize
        )
    } else mediaCache

    /**
     * Used only by notifyRecognizing, so focus is held with assistant/speech attributes while
     * recognition runs.
     */
    private val audioFocusHelper = AudioFocusHelper(
        context,
        buildAttributes(AudioAttributesCompat.USAGE_ASSISTANT, AudioAttributesCompat.CONTENT_TYPE_SPEECH),
        "recognize"
    )

    val audioRoutables = mutableMapOf<String, AudioRoutable>()
    val stateCallbacks = mutableListOf<(String) -> Unit>()
    /**
     * Started at construction, and its looper is passed to all three players, so their playback
     * work shares this one thread; -16 is passed as the thread priority.
     */
    private val playerThread = HandlerThread("audio-master", -16).also { it.start() }

    private fun buildAttributes(usage: Int, contentType: Int) =
        AudioAttributesCompat.Builder()
            .setUsage(usage)
            .setContentType(contentType)
            .build()

    /**
     * Set only by notifyRecognizing, and read by updatePlaybackState and playContent to decide
     * whether content must yield.
     */
    private var inRecognizing = false
    /**
     * Set when clearCache is called while a player is busy; updatePlaybackState retries the clear
     * on each later state change until nothing is ongoing.
     */
    private var cacheClearPending = false

    @get:Keep
    val alarmPlayer: Player<AlarmItem>?
        get() = _alarmPlayer

    @get:Keep
    val speechPlayer: Player<Item.SpeakBodyItem>?
        get() = _speechPlayer

    @get:Keep
    val contentPlayer: Player<Item.PlayBodyItem>?
        get() = _contentPlayer

    val speakItem: Item.SpeakBodyItem?
        get() = _speechPlayer?.item

    /**
     * Null unless the speech player is in PLAYING, so a loaded but stopped or finished item is not
     * returned, unlike speakItem.
     */
    val playingSpeakItem: Item.SpeakBodyItem?
        get() = _speechPlayer?.takeIf { it.state == Player.State.PLAYING }?.item

    val contentItem: Item.PlayBodyItem?
        get() = _contentPlayer?.item

    val contentState: Player.State?
        get() = _contentPlayer?.state

    val pendingContentItem: Item.PlayBodyItem?
        get() = _contentPlayer?.lastPlayItem

    val alarmItem: AlarmItem?
        get() = _alarmPlayer?.item

    /**
     * Any player state other than PLAYING or FAILED, including STOPPED, reads as FINISHED here.
     */
    val alarmState: AlarmState?
        get() = _alarmPlayer?.let { AlarmState.from(it.state) }

    @Keep
    fun isAlarmOngoing(): Boolean = _alarmPlayer?.isBusy() == true

    @Keep
    fun isContentOngoing(): Boolean = _contentPlayer?.isBusy() == true

    @Keep
    fun isSpeechOngoing(): Boolean = _speechPlayer?.isBusy() == true

    fun isContentPlaying(): Boolean = contentState == Player.State.PLAYING

    fun isAnyOngoing(): Boolean = isAlarmOngoing() || isSpeechOngoing() || isContentOngoing()

    fun isSpeaking(): Boolean = speakState == SpeakState.PLAYING

    var extraInfoHolder: String? = null

    /**
     * Called from every player state listener and from notifyRecognizing, and synchronized so
     * these callers apply the rules one at a time.
     */
    @Synchronized
    private fun updatePlaybackState() {
        Timber.d("alarmState $alarmState, speakState $speakState, inRecognizing $inRecognizing")

        _contentPlayer?.let { contentPlayer ->
            contentPlayer.item?.inRecognizing = inRecognizing
            // The first flag sends content to the background; the second is true only for an
            // alarm. With an alarm ringing the call is (true, true); with speech only it is (true,
            // false); with nothing active it is (false, false), which brings content back.
            contentPlayer.postBackground(
                isAlarmOngoing() || isSpeechOngoing() || inRecognizing || holdAudioFocus,
                isAlarmOngoing()
            )
        }

        // Speech is stopped, not backgrounded, once recognition starts, because a new utterance
        // replaces the old reply.
        if (isSpeechOngoing() && (inRecognizing || holdAudioFocus)) {
            _speechPlayer?.postStop()
        }

        // clearCache checks isAnyOngoing again, so if another player is still busy the clear just
        // stays pending.
        if (cacheClearPending) {
            clearCache()
        }

        TelteVio.getSuite().idleManager().updateIdleAt()
    }

    @Keep
    fun notifyRecognizing(inRecognizing: Boolean) {
        Timber.d("inRecognizing $inRecognizing")
        // A repeated value returns early, so focus is not requested twice and a delayed abandon is
        // not scheduled again.
        if (this.inRecognizing == inRecognizing) {
            return
        }
        this.inRecognizing = inRecognizing

        if (inRecognizing) {
            // The gain type is derived from the helper's own assistant/speech attributes.
            audioFocusHelper.requestFocus(AudioFocusHelper.focusGainOf(audioFocusHelper.attrCompat))
        } else {
            audioFocusHelper.abandonFocusWithDelay()
        }
        updatePlaybackState()
    }

    /**
     * Deletes the whole configured cache directory, so both the "media" and "ringtone" folders go
     * at once; it is deferred rather than done while any player is busy.
     */
    fun clearCache() {
        if (isAnyOngoing()) {
            cacheClearPending = true
            return
        } else {
            Timber.d("Try to clear cache!")
            cacheClearPending = false

            // The cache proxy is stopped before the files are deleted and restarted after both
            // caches are released, so nothing reads from the proxy while the directory is being
            // removed.
            Player.stopMelonCacheProxy()
            FileUtils.deleteQuietly(File(TelteVio.getConfig().cacheDir))
            mediaCache.releaseCache()
            ringtoneCache.releaseCache()
            Player.startMelonCacheProxy()
        }
    }

    private var _alarmPlayer: Player<AlarmItem>? = null

    @Keep
    fun createAlarmPlayer() {
        // Unlike the speech and content players, this one uses ringtoneCache, alarm/music
        // attributes and false for the fourth argument.
        _alarmPlayer = Player<AlarmItem>(
            context,
            ringtoneCache,
            buildAttributes(AudioAttributesCompat.USAGE_ALARM, AudioAttributesCompat.CONTENT_TYPE_MUSIC),
            false,
            playerThread.looper,
            "alarm"
        ).apply {
            // Each volume emission from the speaker makes the player run its volume restore.
            TelteVio.getSuite().speaker.getVolumeObservable().subscribe {
                runRestoreVolume()
            }
            addStateListener(object : Player.StateListener<AlarmItem> {
                override fun onStateChanged(player: Player<AlarmItem>, new: Player.State, old: Player.State) {
                    val prevState = AlarmState.from(old)
                    val newState = AlarmState.from(new)
                    val item: AlarmItem? = player.item
                    // The alarm manager is called only when the mapped AlarmState changes and an
                    // item is loaded. PLAYING to STOPPED maps to PLAYING to FINISHED and is
                    // forwarded; two states that both map to FINISHED are not, and then
                    // updatePlaybackState is skipped too.
                    if (item != null && newState != prevState) {
                        TelteVio.getSuite().alarmManager.onAlarmStateChanged(player, item, newState)
                        updatePlaybackState()
                    }
                }
            })
            addProgressListener(object : Player.ProgressListener<AlarmItem> {
                override fun onProgressChanged(
                    player: Player<AlarmItem>,
                    oldProgress: Long,
                    newProgress: Long,
                    duration: Long,
                    oldCumulativePlayTime: Long,
                    newCumulativePlayTime: Long
                ) {
                    TelteVio.getSuite().alarmManager.onPlaybackProgress(player.item, oldProgress, newProgress, duration, oldCumulativePlayTime, newCumulativePlayTime)
                }
            })
            addItemReplaceListener(object : Player.ItemReplaceListener<AlarmItem> {
                override fun onItemReplaced(player: Player<AlarmItem>, old: AlarmItem, new: AlarmItem) {
                    // 같은 토큰의 알람으로 교체되면 첫 재생 플래그를 해제한다.
                    if(old.token == new.token){
                        old.isFirst = false
                        new.isFirst = false
                    }
                    else{
                        // A replacement by a different token reports the old alarm's item events
                        // before it is dropped.
                        TelteVio.getSuite().alarmManager.sendItemEvents(old)
                    }
                }
            })
        }
    }

    /**
     * Speech is stopped before the alarm starts, so the two never play at the same time; the
     * player is asked with false, unlike playContent.
     */
    fun startAlarm2(item: AlarmItem, behavior: Player.Behavior) {
        if (isSpeechOngoing()) {
            Timber.d("Stop speech, right now!!")
            stopSpeech()
        }
        _alarmPlayer?.playTask(item, behavior, false)
    }

    /**
     * Case-insensitive match, true only while the alarm is PLAYING; a null item or token gives
     * false.
     */
    fun isAlarmForToken(token: String): Boolean =
        alarmState == AlarmState.PLAYING && alarmItem?.token.equals(token, ignoreCase = true)

    @Keep
    fun stopAlarm() {
        _alarmPlayer?.postStop()
    }

    private var _speechPlayer: Player<Item.SpeakBodyItem>? = null

    var inflow: Inflow = Inflow.builtIn

    /**
     * The cache proxy starts when the object is built; clearCache is the only code here that stops
     * it and starts it again.
     */
    init {
        Player.startMelonCacheProxy()
    }

    @Keep
    fun createSpeechPlayer(speechSynthesizer: SpeechSynthesizer) {
        // Speech uses the shared media cache and the same assistant/speech attributes as the
        // recognition focus helper.
        _speechPlayer = Player<Item.SpeakBodyItem>(
            context,
            mediaCache,
            buildAttributes(AudioAttributesCompat.USAGE_ASSISTANT, AudioAttributesCompat.CONTENT_TYPE_SPEECH),
            true,
            playerThread.looper,
            "speech"
        ).apply {
            initAudioMediator()
            TelteVio.getSuite().speaker.getVolumeObservable().subscribe {
                runRestoreVolume()
            }
            addStateListener(object : Player.StateListener<Item.SpeakBodyItem> {
                override fun onStateChanged(
                    player: Player<Item.SpeakBodyItem>,
                    new: Player.State,
                    old: Player.State
                ) {
                    val prevState = SpeakState.from(old)
                    val newState = SpeakState.from(new)
                    // Only changes of the mapped SpeakState are forwarded, so two raw states that
                    // both map to FINISHED produce no callback and no updatePlaybackState.
                    if (newState != prevState) {
                        player.item?.let { item ->
                            if (item.hasWakeWord && newState != SpeakState.PLAYING) {
                                // A wake-word utterance that leaves PLAYING opens a 500 ms grace
                                // window; ending at t=10 000 ms sets the deadline to 10 500 ms.
                                wakeWordDeadline = System.currentTimeMillis() + 500L
                            }
                            speechSynthesizer.notifySpeakState(item, newState)
                        }
                        updatePlaybackState()
                    }
                }
            })
        }
    }

    /**
     * Returns null when the speech player has not been created yet.
     */
    fun startSpeech(item: Item.SpeakBodyItem, behavior: Player.Behavior): Boolean? =
        _speechPlayer?.playTask(item, behavior, false)

    // 텍스트를 발화하는 Speak 이벤트를 보낸다.
    @JvmOverloads
    fun playSpeech(text: String, clearQueue: Boolean = false) {
        // Nothing is played here: a text-to-speech event is sent, and clearQueue chooses
        // REPLACE_ALL over ENQUEUE. The wake-word flag comes from checking the text itself.
        TelteVio.sendEvent(
            Events.FACTORY.synthesizerTextToSpeech(
                text,
                if (clearQueue) {
                    Player.Behavior.REPLACE_ALL
                } else {
                    Player.Behavior.ENQUEUE
                },
                TelteVio.getWakeWordDetector().containsWakeWord(text)
            )
        )
    }

    @JvmOverloads
    fun stopSpeech(cause: String? = null) {
        _speechPlayer?.postStop(cause = cause)
    }

    @Keep
    fun stopSpeechAndDialog() {
        stopSpeech()

        // Content is stopped only when it belongs to the dialog channel, so ordinary media keeps
        // playing.
        _contentPlayer?.let { contentPlayer ->
            val item = contentPlayer.item
            if (item != null && item.isDialogChannel) {
                contentPlayer.postStop()
            }
        }
    }

    /**
     * A recognition that the server took starts a new dialog: the speech and the dialog-channel
     * content of any other dialog stop.
     */
    fun stopDialog(dialogRequestId: String?) {
        // Speech of the same dialog survives, and with a null id any speech that has a non-null id
        // stops.
        if (speakItem != null && speakItem?.dialogRequestId != dialogRequestId) {
            stopSpeech("stopDialog")
        }
        _contentPlayer?.let { contentPlayer ->
            val item = contentPlayer.item
            if (item != null && item.isDialogChannel && item.dialogRequestId != dialogRequestId) {
                contentPlayer.postStop(cause = "stopDialog")
            }
        }
    }

    /** The route the dialog's audio came in by; Player follows it for the dialog's replies. */
    fun setRoute(inflow: Inflow) {
        this.inflow = inflow
    }

    val speakState: SpeakState?
        get() = _speechPlayer?.let { SpeakState.from(it.state) }

    /**
     * Zero means no grace window is open; otherwise it is an epoch time in milliseconds.
     */
    private var wakeWordDeadline = 0L

    // 웨이크워드가 있는 발화 중이거나, 그 발화가 끝난 뒤 유예 시간 안이면 true
    fun isWakeWordHolding() = playingSpeakItem.let {
        // Parsed as hasWakeWord || (deadline > 0 && now < deadline). The also block resets the
        // deadline once now reaches it, and the comparison then reads the reset value. With a
        // deadline of 10 500, now 10 400 gives true, and now 10 500 resets it to 0 and compares 10
        // 500 < 0, giving false.
        it?.hasWakeWord == true || wakeWordDeadline > 0 && System.currentTimeMillis().also {
            if (it >= wakeWordDeadline) {
                wakeWordDeadline = 0L
            }
        } < wakeWordDeadline
    }

    var alarmStateListener: IAlarmStateChangedListener? = null
        private set

    @Keep
    fun setOnAlarmStateChangedListener(listener: IAlarmStateChangedListener) {
        this.alarmStateListener = listener
    }

    @Keep
    interface IAlarmStateChangedListener {
        fun startAlarm(item: AlarmItem)
        fun stopAlarm()
    }

    private var _contentPlayer: Player<Item.PlayBodyItem>? = null

    @Keep
    fun createContentPlayer(
        audioPlayer: AudioPlayer
    ) {
        // Content uses the media cache and media/music attributes.
        _contentPlayer = Player<Item.PlayBodyItem>(
            context,
            mediaCache,
            buildAttributes(AudioAttributesCompat.USAGE_MEDIA, AudioAttributesCompat.CONTENT_TYPE_MUSIC),
            true,
            playerThread.looper,
            "content"
        ).apply {
            initAudioMediator()
            TelteVio.getSuite().speaker.getVolumeObservable().subscribe {
                runRestoreVolume()
            }
            addStateListener(object : Player.StateListener<Item.PlayBodyItem> {
                override fun onStateChanged(player: Player<Item.PlayBodyItem>, new: Player.State, old: Player.State) {
                    // Unlike the other players, content forwards every raw state change, with its
                    // current position, and calls updatePlaybackState each time without comparing
                    // mapped states.
                    player.item?.let { item ->
                        audioPlayer.onPlayerStateChanged(item, player.getCurrentPosition(), new, old)
                    }
                    updatePlaybackState()
                }
            })
            addProgressListener(object : Player.ProgressListener<Item.PlayBodyItem> {
                override fun onProgressChanged(
                    player: Player<Item.PlayBodyItem>,
                    lastProgress: Long,
                    currentProgress: Long,
                    duration: Long,
                    lastCumulativePlayTime: Long,
                    currentCumulativePlayTime: Long
                ) {
                    player.item?.let { item ->
                        audioPlayer.onPlaybackProgress(item, lastProgress, currentProgress, duration, lastCumulativePlayTime, currentCumulativePlayTime)
                    }
                }
            })
        }
    }

    /**
     * The last argument is true when an alarm, speech or recognition is active at call time;
     * holdAudioFocus is not part of it, unlike in updatePlaybackState.
     */
    fun playContent(item: Item.PlayBodyItem, behavior: Player.Behavior): Boolean? =
        _contentPlayer?.playTask(item, behavior, isAlarmOngoing() || isSpeechOngoing() || inRecognizing)

    @Keep
    fun stopContent(resetCumulativeStopWatch: Boolean = true): Unit? =
        _contentPlayer?.postStop(true, resetCumulativeStopWatch)

    fun stopContentAndInvoke(requestStop: Boolean, invoker: () -> Unit): Unit? =
        _contentPlayer?.postStop(requestStop, invoker = invoker)

    fun seekContent(seekTo: Long): Boolean? = _contentPlayer?.seekTo(seekTo)

    /**
     * Same call as seekContent, with its result thrown away.
     */
    fun postSeekContent(ms: Long) {
        _contentPlayer?.seekTo(ms)
    }

    fun pauseContent(): Boolean? = _contentPlayer?.pause()

    fun resumeContent(): Boolean? = _contentPlayer?.runResumeInternal()

    // 볼륨 변경이 끝나면 100ms 뒤 콘텐츠를 정지한다.
    fun fadeContent(newVolume: Float, duration: Long): Boolean? =
        _contentPlayer?.setVolume(newVolume, duration) {
            ExecutorPool.scheduledThreadPool.schedule(Runnable { stopContent() }, 100L, TimeUnit.MILLISECONDS)
        }

    // 재생 중이면 1초 동안 볼륨을 줄인 뒤 정지하고, 아니면 바로 정지한다.
    fun fadeOutAndStopContent(): Any? = _contentPlayer?.let { contentPlayer ->
        if (contentState == Player.State.PLAYING) {
            contentPlayer.setVolume(0.0f, 1000L)
            ExecutorPool.scheduledThreadPool.schedule(Runnable { stopContent() }, 1000L, TimeUnit.MILLISECONDS)
                .also { fadeOutStopFuture = it }
        } else {
            stopContent()
        }
    }

    private var fadeOutStopFuture: Future<*>? = null

    fun cancelContentFadeOut() {
        Timber.d("cancelContentFadeOut() = ${_contentPlayer?.isVolumeChanging()}")
        val contentPlayer = _contentPlayer
        // Acts only while a volume change is still running, and cancel(false) does not interrupt a
        // stop that has already begun.
        if (contentPlayer != null && contentPlayer.isVolumeChanging()) {
            contentPlayer.disposeVolumeChanger()
            fadeOutStopFuture?.cancel(false)
            fadeOutStopFuture = null
            // Puts the volume back to its normal level after the fade is dropped.
            contentPlayer.runRestoreVolume()
        }
    }

    private var holdAudioFocus = false

    /**
     * A PublishSubject, so subscribers only get values emitted after they subscribe.
     */
    val audioFocusSubject: PublishSubject<PlayerAudioFocusData> = PublishSubject.create<PlayerAudioFocusData>()

    @Keep
    fun observePlayerAudioFocus(): Observable<PlayerAudioFocusData> = audioFocusSubject

    @Keep
    enum class PlayerType {
        CONTENT,
        SPEECH,
        ALARM
    }

    @Keep
    data class PlayerAudioFocusData(
        val playerType: PlayerType,
        val audioFocusValue: Int,
        val audioRoute: String
    )

    @Keep
    enum class SpeakState {
        PLAYING,
        STOPPED,
        FAILED,
        FINISHED;

        companion object {
            /**
             * SpeakState keeps STOPPED separate, while AlarmState folds it into FINISHED.
             */
            fun from(playerState: Player.State) = when (playerState) {
                Player.State.PLAYING -> PLAYING
                Player.State.STOPPED -> STOPPED
                Player.State.FAILED -> FAILED
                else -> FINISHED
            }
        }
    }

    @Keep
    enum class AlarmState {
        PLAYING,
        FINISHED,
        FAILED;

        companion object {
            fun from(playerState: Player.State) = when (playerState) {
                Player.State.PLAYING -> PLAYING
                Player.State.FAILED -> FAILED
                else -> FINISHED
            }
        }
    }

    interface AudioStateListener {
        fun onAudioStateChanged(target: String, isStarted: Boolean)
    }

    // 오디오 라우트별 재생 여부
    private val audioStateMap = mutableMapOf<String, Boolean>().apply {
        put("TELTEVIO", false)
    }

    /**
     * Each dispatch walks a snapshot of the list, so listeners added during a callback do not
     * break the loop.
     */
    private val audioStateListeners = CopyOnWriteArrayList<AudioStateListener>()

    @Synchronized
    fun dispatchAudioStates() {
        // player의 playing 정보를 수집하고 audioStateMap에 반영하면서 변경된 항목에 대해서만 콜백을 발송하도록 한다.
        audioStateMap.entries.iterator().forEach {
            val route = it.key
            val prevState = it.value
            // A route counts as playing when any player is PLAYING and its state message equals
            // the route key. Content in PLAYING with message "TELTEVIO" and a previous false sends
            // ("TELTEVIO", true); calling again with nothing changed sends nothing.
            val playing =
                listOf(_alarmPlayer, _speechPlayer, _contentPlayer).any {
                    it?.let {
                        it.state == Player.State.PLAYING && it.getPlayerStateMsg() == route
                    } == true
                }
            Timber.tag("MiniLink")
                .d("onAudioStateChanged $route $prevState -> $playing ${audioStateListeners.size}")
            audioStateMap[route] = playing
            if (prevState != playing) {
                audioStateListeners.forEach { audioStateListener ->
                    audioStateListener.onAudioStateChanged(route, playing)
                }
            }
        }
    }
}
