/*
 * Plays a queue of items on the thread of the given looper, building a new ExoPlayer for each item
 * and releasing it when the item ends, stops or fails. Public calls mostly post to the handler.
 * playQueueHead picks the head, buildMediaHolder turns its URI into a media source and route, and
 * buildAudioSource creates the player with the route processors in its audio chain. playItem then
 * requests audio focus and starts playback. The state setter is the hub. Each change updates route
 * processors, the audio master, the progress ticker and the listeners, and FINISHED or FAILED
 * posts the next queue head. Audio focus, background, suspend and volume-ramp handling decide
 * whether playback pauses, resumes or plays at a capped volume.
 */
package com.kakao.i.master

import android.content.Context
import android.media.AudioManager
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.annotation.Keep
import androidx.media.AudioAttributesCompat
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player.Listener
import com.google.android.exoplayer2.Player.REPEAT_MODE_OFF
import com.google.android.exoplayer2.Player.STATE_BUFFERING
import com.google.android.exoplayer2.Player.STATE_ENDED
import com.google.android.exoplayer2.Player.STATE_IDLE
import com.google.android.exoplayer2.Player.STATE_READY
import com.google.android.exoplayer2.Renderer
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.audio.AudioAttributes
import com.google.android.exoplayer2.audio.AudioCapabilities
import com.google.android.exoplayer2.audio.AudioProcessor
import com.google.android.exoplayer2.audio.DefaultAudioSink
import com.google.android.exoplayer2.audio.MediaCodecAudioRenderer
import com.google.android.exoplayer2.mediacodec.MediaCodecSelector
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.upstream.AssetDataSource
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.upstream.RawResourceDataSource
import com.brametro.melon.mcache.CacheUrlBuilder
import com.brametro.melon.mcache.MelonStreamCacheManager
import com.kakao.i.TelteVio
import com.kakao.i.council.AlarmItem
import com.kakao.i.message.AudioItemReader
import com.kakao.i.message.Events
import com.kakao.i.service.Inflow
import com.kakao.i.service.SoundLevelMeasurer
import com.kakao.i.util.MediaCache
import app.launch.Stopwatch
import app.launch.VolumeUtils
import app.launch.ThrowableFormatter
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.Observable
import io.reactivex.Single
import kotlinx.coroutines.android.asCoroutineDispatcher
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import com.google.android.exoplayer2.DefaultLoadControl
import org.apache.commons.io.FilenameUtils
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.android.schedulers.AndroidSchedulers
import timber.log.Timber
import com.google.android.exoplayer2.util.Util
import java.io.File
import java.util.LinkedList
import java.util.Locale
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit
import kotlin.math.min

/**
 * Most public methods post to the handler, so queue, player and state are changed on the looper
 * thread. getCurrentPosition blocks the caller until that thread has read the position.
 */
@Suppress("TooManyFunctions")
class Player<T : Item>(
    private val context: Context,
    private val mediaCache: MediaCache,
    private val attrs: AudioAttributesCompat,
    private val useAudioPreprocessor: Boolean,
    looper: Looper,
    name: String
) {

    private val logTag = "Player-$name"
    private val log get() = Timber.tag(logTag)

    private val handler = Handler(looper)

    /**
     * playbackTimer runs only while ExoPlayer is buffering and loading. cumulativeTimer runs from
     * startPlayback until pause, error or release.
     */
    private val playbackTimer = Stopwatch()
    private val cumulativeTimer = Stopwatch()

    val playbackTime get() = playbackTimer.elapsedTime()

    /**
     * cumulativeOffset is seeded from the item's reader each time PLAYING starts the progress
     * ticker. The cumulative time therefore continues from the value an earlier playback of the
     * item reported.
     */
    val cumulativeTime get() = cumulativeTimer.elapsedTime() + cumulativeOffset

    /**
     * Binds an item to its media source and the route chosen when it was built. It also holds the
     * raw-resource or asset data source that release must close, which is null for other schemes.
     */
    @Suppress("MemberVisibilityCanBePrivate")
    private class PreparedItem<T : Item>(
        val item: T,
        val source: MediaSource,
        private var route: String,
        private val dataSource: DataSource?
    ) {
        fun release() {
            dataSource?.close()
        }

        val audioRoute: String get() = route

        /**
         * Items whose audioType is "speak" use type 3 and others use 4. The speaker turns that
         * type into both a stream type and a volume ratio.
         */
        val volumeType: Int
            get() = if (item.audioType == "speak") 3 else 4

        val streamType: Int
            get() =
                TelteVio.suite.speaker.getStreamType(volumeType)

        /**
         * The stream type is mapped by ExoPlayer's Util into the content type and usage that
         * buildAudioSource puts into the player's AudioAttributes.
         */
        val audioContentType: Int
            get() =
                Util.getAudioContentTypeForStreamType(streamType)

        val audioUsage: Int
            get() =
                Util.getAudioUsageForStreamType(streamType)

        val baseVolume: Float
            get() = TelteVio.suite.speaker.getVolumeRatio(volumeType)

        /**
         * Falls back to 0 when the item has no reader or the reader has no gain.
         */
        val gain: Float
            get() = item.audioItemReader?.gain?.toFloat() ?: 0f

        /**
         * A base ratio of 0 or below mutes the item whatever its gain. Otherwise
         * VolumeUtils.applyGain combines the two.
         */
        val volume: Float
            get() = if (baseVolume <= 0F) 0F else VolumeUtils.applyGain(baseVolume, gain)
    }

    /**
     * Null between items. playItem sets it, and releaseExoPlayer stops, releases and clears it.
     */
    private var exoPlayer: ExoPlayer? = null

    private var audioMediator: AudioMediator? = null

    /**
     * Set by a can-duck focus loss. While it is set, restoreVolume and onForeground use maxVolume
     * instead of the item's volume.
     */
    private var duckedByFocus: Boolean = false

    /**
     * Processors opened for the current player in buildAudioSource. updateRoutables switches them,
     * and releaseExoPlayer drops the array.
     */
    private var routables: Array<AudioRouteProcessor>? = null

    private var currentHolder: PreparedItem<T>? = null

    // set once ExoPlayer reports STATE_READY
    private var isPrepared: Boolean = false

    private var useAudioSink = false
    /**
     * AudioSinkFactory is a function object, so lazy calls it once on first access and then
     * returns the same TeeAudioProcessor.
     */
    private val audioSinkLazy = lazy(AudioSinkFactory)

    /**
     * Reset to false for each new player and set only after startPlayback attaches the source.
     * resumeInternal uses it to decide whether to prepare.
     */
    private var mediaSourceSet = false

    private val audioSink get() = audioSinkLazy.value

    /**
     * Position returned by getCurrentPosition when no prepared player exists. playItem seeds it
     * with the reader's positive offset, and releaseExoPlayer saves the last real position into
     * it.
     */
    private var startOffset: Long = 0L
    private var cumulativeOffset: Long = 0

    /**
     * Cached result of the last focus request. requestAudioFocus returns early while it is true.
     * abandonAudioFocus or a permanent loss clears it.
     */
    private var hasAudioFocus = false

    /**
     * Number of progress-report intervals already passed, so each new interval boundary sends one
     * event.
     */
    private var lastPositionIndex = 0L

    private var positionSubscription: Disposable? = null

    /**
     * While true, onForeground returns at once, so coming to the foreground cannot restart audio
     * that another app has taken focus from.
     */
    private var lostFocusTransiently = false
    private var inBackground = false
    /**
     * Last volume applied by setVolumeOf. Ramps start from it, and maxVolume caps against it.
     */
    private var volume = 0F
    /**
     * Kept between items. buildMediaHolder reuses it when an item names no speaker and belongs to
     * another dialog request.
     */
    private var audioRoute: String = "TELTEVIO"
    private var volumeSubscription: Disposable = Disposables.disposed()
    private var suspendSubscription: Disposable? = null

    /**
     * Previous values handed to progress listeners. reportProgress skips ticks whose position
     * equals lastProgress.
     */
    private var lastProgress = 0L
    private var lastCumulativeProgress = 0L

    /**
     * Prefers the reader's duration and asks ExoPlayer only when that is 0 or less. If ExoPlayer
     * throws, the error is logged and the reader value is kept.
     */
    private val duration: Long
        get() {
            val exo = exoPlayer
            var result = currentHolder?.item?.audioItemReader?.duration ?: 0L
            if (result <= 0 && exo != null) {
                try {
                    result = exo.duration
                } catch (t: Throwable) {
                    log.e(t)
                }
            }
            return result
        }

    /**
     * Delay set through setSuspendMs. While it is above 0, onForeground defers playback to a
     * timer.
     */
    private var suspendPlayMs = 0L

    /**
     * Pending items. The head is removed only after playItem has been called for it.
     */
    private val queue = LinkedList<T>()

    /**
     * Copy-on-write lists allow callers on other threads to add or remove listeners while the
     * handler thread iterates.
     */
    private val stateListeners = CopyOnWriteArrayList<StateListener<T>>()

    @Keep
    fun addStateListener(stateListener: StateListener<T>) = stateListeners.add(stateListener)

    @Keep
    fun removeStateListener(stateListener: StateListener<T>) = stateListeners.remove(stateListener)

    private val progressListeners = CopyOnWriteArrayList<ProgressListener<T>>()

    private val itemReplaceListeners = CopyOnWriteArrayList<ItemReplaceListener<T>>()

    fun addItemReplaceListener(itemReplaceListener: ItemReplaceListener<T>) =
        itemReplaceListeners.add(itemReplaceListener)

    fun addProgressListener(progressListener: ProgressListener<T>) = progressListeners.add(progressListener)

    @get:Keep
    val soundLevelMeasurer = SoundLevelMeasurer()

    @get:Keep
    val item: T? get() = currentHolder?.item

    /**
     * Set only for PlayBodyItem items in silence mode.
     */
    var lastPlayItem: Item.PlayBodyItem? = null
        private set

    /**
     * Focus changes reach onAudioFocusChange together with this player's name.
     */
    private val audioFocusHelper =
        AudioFocusHelper(context, attrs, name, { onAudioFocusChange(name, it) }, looper)

    @Keep
    enum class Behavior {
        // REPLACE_ALL empties the queue and stops the current item. ENQUEUE appends.
        // REPLACE_ENQUEUED empties the queue but leaves the current item playing.
        REPLACE_ALL, ENQUEUE, REPLACE_ENQUEUED;

        companion object {
            @JvmStatic
            fun parse(src: String?): Behavior =
                try {
                    enumValueOf(src ?: "")
                } catch (t: Throwable) {
                    Timber.tag("Behavior").w(t)
                    REPLACE_ALL
                }
        }
    }

    @Keep
    enum class State {
        IDLE, PLAYING, STOPPED, PAUSED, RESUME, FINISHED, FAILED;

        /**
         * PAUSED counts as running, so a paused item keeps isBusy true and blocks playQueueHead.
         */
        val isRunning: Boolean
            get() = when (this) {
                PLAYING, PAUSED, RESUME -> true
                else -> false
            }
    }

    @get:Keep
    var state = State.IDLE
        /**
         * Setting the same state does nothing. A real change updates the routes, the audio master,
         * the cause log, the progress ticker, playback events and the listeners, in that order.
         */
        private set(newState) {
            log.d("setState: $field -> $newState : item ${item}}")
            val oldState = field
            if (oldState == newState) return
            field = newState

            updateRoutables(currentHolder?.audioRoute, newState)

            TelteVio.getAudioMaster().dispatchAudioStates()

            // STOPPED is left out because stopWith has already appended its own cause.
            if (newState != State.STOPPED) {
                currentHolder?.item?.let { item ->
                    val builder = StringBuilder("[:").also { sb ->
                        sb.append("$newState ")
                        when (newState) {
                            State.PLAYING, State.RESUME -> sb.append("prepared $isPrepared")
                            State.FINISHED -> exoPlayer?.let { sb.append("${getPlayerPosition(it)}/$duration") }
                            else -> Unit
                        }
                    }.append(
                        " inBackground=$inBackground, hasSomeFocus=$hasAudioFocus, lostFocusTransiently=$lostFocusTransiently" +
                            ", allow=${item.allowPlayInBackground}, inRecognizing=${item.inRecognizing}"
                    ).append("]")

                    item.appendCause(builder.toString())
                }
            }

            // The one-second ticker runs only while the state is PLAYING. Entering PLAYING starts
            // it and reseeds lastProgress and cumulativeOffset from the reader; any other change
            // disposes it. A resume goes PAUSED, RESUME, PLAYING, so the ticker restarts with
            // fresh reader values.
            if (progressSubscription.isDisposed && newState == State.PLAYING) {
                val readerCumulativeOffset = currentHolder?.item?.audioItemReader?.cumulativeOffset ?: 0L
                lastProgress = currentHolder?.item?.audioItemReader?.offset ?: 0L
                lastCumulativeProgress = 0L
                cumulativeOffset = readerCumulativeOffset

                // The first tick comes one second after start, and every tick is delivered on the
                // handler's looper.
                progressSubscription = Observable.interval(1000, 1000, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.from(handler.looper))
                    .subscribeBy(onNext = { reportProgress() })
            } else {
                progressSubscription.dispose()
            }

            currentHolder?.item?.audioItemReader?.let {
                trackPlaybackEvents(it, oldState, newState)
            }
            stateListeners.forEach { it.onStateChanged(this, newState, oldState) }

            // Posting lets this setter and the listeners return before playItem for the next item
            // changes the state again.
            if (isInState(State.FINISHED, State.FAILED)) {
                handler.post(::playQueueHead)
            }
        }

    /**
     * Starts disposed so that the first change to PLAYING creates the ticker.
     */
    private var progressSubscription: Disposable = Disposables.disposed()

    /**
     * With isPending true the item only waits in the queue. A later FINISHED or FAILED,
     * onForeground or another playTask starts it.
     */
    fun playTask(item: T, behavior: Behavior, isPending: Boolean) =
        handler.post {
            log.d("PlayTask $behavior, $item, $isPending")
            when (behavior) {
                // replace first notifies the item-replace listeners about every dropped item. The
                // current item is then stopped with the token in the cause.
                Behavior.REPLACE_ALL -> queue.replace(item)
                    .also { stopWith("PlayTask.run.${behavior.name}, ${item.token}") }
                Behavior.ENQUEUE -> queue.add(item)
                Behavior.REPLACE_ENQUEUED -> queue.replace(item)
            }

            if (!isPending) playQueueHead()
        }

    fun runResumeInternal() = handler.post { resumeInternal() }
    fun pause() = handler.post { pauseInternal() }
    fun runRestoreVolume() = handler.post { restoreVolume() }

    fun initAudioMediator() {
        audioMediator = AudioMediator(this, handler.looper)
    }

    fun clearQueue() {
        queue.clear()
    }

    fun isBusy() = state.isRunning || queue.isNotEmpty()
    val isActive: Boolean get() = isBusy()

    /**
     * Does nothing while PLAYING or PAUSED, so a queued item waits until the current one finishes,
     * fails or stops. The head is played before it is removed.
     */
    private fun playQueueHead() {
        log.d("Player#playInternal")
        log.d("queue size ${queue.size}, state $state")
        if (queue.isNotEmpty()) {
            when (state) {
                State.PLAYING, State.PAUSED -> return
                else -> {
                    queue.peek()?.let {
                        playItem(it)
                        queue.remove()
                        // An alarm is requeued only when it is an AlarmItem, recorded no
                        // exception, is Cloneable and the queue is now empty. It therefore repeats
                        // until something else is queued or it fails.
                        if (it !is AlarmItem || it.exception != null || !queue.isEmpty() || it !is Cloneable) return

                        // A null copy fails the !! check and ends up in the same catch.
                        try {
                            @Suppress("UNCHECKED_CAST")
                            queue.add(it.copy()!!.also { next -> next.repeatCount = it.repeatCount + 1 } as T)
                        } catch (ignored: RuntimeException) {
                            // the alarm is not repeated when it can't be copied
                        }
                    }
                }
            }
        }
    }

    /**
     * Ducking never raises volume. With a ducking volume of 0.3 and a current volume of 0.8 the
     * cap is 0.3; with a current volume of 0.1 it stays 0.1.
     */
    private val maxVolume get() = min(TelteVio.suite.speaker.duckingVolume, volume)

    private fun onForeground() {
        if (lostFocusTransiently) {
            log.d("onForeground, but lostFocusTransiently is true. Do nothing.")
            return
        }

        // Only one suspend timer is pending at a time. Repeated calls during the delay do not
        // restart it, so the delay counts from the first call. When it fires, the delay is cleared
        // and onForeground runs again.
        if (suspendPlayMs > 0) {
            if (suspendSubscription == null || suspendSubscription?.isDisposed == true) {
                suspendSubscription = Single.timer(suspendPlayMs, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.from(handler.looper))
                    .subscribeBy(
                        onSuccess = {
                            suspendPlayMs = 0L
                            onForeground()
                        }
                    )
            }
            Timber.tag(logTag)
                .d("onForeground, but need to suspend playing for ${suspendPlayMs}ms.")
            return
        }

        // A paused item resumes. Otherwise the queue head starts, and playQueueHead ignores this
        // while PLAYING.
        if (isInState(State.PAUSED)) {
            resumeInternal()
        } else {
            if (queue.isNotEmpty()) {
                playQueueHead()
            }
        }

        // A ducked player jumps straight to the cap. Otherwise the item's volume is reached
        // through a 1000 ms ramp of 20 steps of 50 ms.
        if (duckedByFocus) {
            setVolumeInternal(maxVolume, volumeChangeDurationWhenResumed = 0, action = null)
        } else {
            setVolumeInternal(
                newVolume = currentHolder?.volume ?: 0f,
                volumeChangeDurationWhenResumed = 1000,
                action = null
            )
        }
    }

    private fun pauseInternal() {
        try {
            when {
                // Only PLAYING or RESUME can pause. Any other state just logs a warning.
                isInState(State.PLAYING, State.RESUME) -> {
                    state = State.PAUSED
                    exoPlayer?.playWhenReady = false
                    cumulativeTimer.suspend()
                }
                else -> log.w("Can't pause, cause of not PLAYING ($state), ${currentHolder?.item}")
            }
        } catch (t: Throwable) {
            log.e(t)
        }
    }

    private fun requestAudioFocus(): Boolean {
        if (hasAudioFocus) return true
        log.d("requestAudioFocus")

        // A media player playing a PlayBodyItem that asks for transient focus requests
        // AUDIOFOCUS_GAIN_TRANSIENT. Otherwise the gain type comes from the attributes. Both loss
        // flags are cleared whether or not focus is granted.
        hasAudioFocus =
            audioFocusHelper.requestFocus(
                if (isPlayItemUsage) AudioManager.AUDIOFOCUS_GAIN_TRANSIENT else AudioFocusHelper.focusGainOf(attrs)
            )
        lostFocusTransiently = false
        duckedByFocus = false
        return hasAudioFocus
    }

    /**
     * Passing through RESUME lets listeners and trackPlaybackEvents tell a resume from a fresh
     * start. A source not yet attached is prepared now; otherwise the prepared source and
     * position are kept.
     */
    private fun resumeInternal() {
        val item = currentHolder?.item
        if (item != null && isInState(State.PAUSED)) {
            if (requestAudioFocus()) {
                state = State.RESUME
                state = State.PLAYING
                // playItem leaves an item PAUSED without calling playExo when it starts in the
                // background or is refused focus. Such an item has no source attached yet, so
                // prepare is true for it.
                exoPlayer?.playExo("resumeInternal", !mediaSourceSet)
            } else {
                log.w("Can't resume, cause of requesting focus failed (%s), %s", state, item)
            }
        } else {
            log.w("Can't resume, cause of not PAUSED (%s), %s", state, item)
        }
    }

    /**
     * Only in the foreground without ducking does the item's own volume apply. Otherwise the
     * volume is capped.
     */
    private fun restoreVolume() = if (!inBackground && !duckedByFocus) {
        setVolumeInternal(currentHolder?.volume ?: 0f, volumeChangeDurationWhenResumed = 0, action = null)
    } else {
        setVolumeInternal(maxVolume, volumeChangeDurationWhenResumed = 0, action = null)
    }

    fun cancelSuspend() {
        suspendSubscription?.also { if (!it.isDisposed) it.dispose() }
        suspendPlayMs = 0L
    }

    /**
     * Set when a change that carries a completion action starts. It is cleared when a ramp
     * completes or is disposed, or by disposeVolumeChanger.
     */
    private var volumeChanging = false
    fun isVolumeChanging() = volumeChanging

    /**
     * The focus value is forwarded to the audio master before anything else, whatever the usage.
     * Only media and assistant players react further, and only while they hold focus.
     */
    private fun onAudioFocusChange(name: String, focusChange: Int) {
        accept(name, focusChange)
        if (attrs.usage != AudioAttributesCompat.USAGE_MEDIA && attrs.usage != AudioAttributesCompat.USAGE_ASSISTANT) {
            return
        }
        log.d("onAudioFocusChange: focusChange=$focusChange")
        if (!hasAudioFocus) {
            log.w("onAudioFocusChange: Player does not have any focus, do nothing.")
            return
        }
        when (focusChange) {
            // A can-duck loss keeps playing at the capped volume.
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> {
                lostFocusTransiently = true
                duckedByFocus = true
                setVolumeInternal(maxVolume, volumeChangeDurationWhenResumed = 0, action = null)
                return
            }
            // A transient loss pauses a media player. An assistant player falls through to
            // postStop.
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> {
                lostFocusTransiently = true
                duckedByFocus = false
                if (attrs.usage == AudioAttributesCompat.USAGE_MEDIA) {
                    pauseInternal()
                    return
                }
            }
            // Regaining focus resumes through onForeground unless in the background.
            // onForeground's lostFocusTransiently check passes because the flag was just cleared.
            AudioManager.AUDIOFOCUS_GAIN -> {
                lostFocusTransiently = false
                duckedByFocus = false
                if (!inBackground) {
                    onForeground()
                }
                return
            }
            else -> {
                hasAudioFocus = false
                lostFocusTransiently = false
                duckedByFocus = false
            }
        }
        // postStop also empties the queue, so nothing queued starts after a focus loss.
        postStop(cause = "Audio focus lost")
    }

    /**
     * The player is released before the state changes. Only PLAYING, PAUSED or FAILED move to
     * STOPPED; RESUME, FINISHED, IDLE and STOPPED only log.
     */
    private fun stopWith(cause: String, resetCumulativeStopWatch: Boolean = true) {
        currentHolder?.item?.appendCause("[:STOPPED $cause]")

        releaseExoPlayer(resetCumulativeStopWatch)

        when {
            isInState(State.PLAYING, State.PAUSED, State.FAILED) -> state = State.STOPPED
            else -> log.d("Can't stop, ($state), ${currentHolder?.item}")
        }
    }

    private fun buildAudioSource(holder: PreparedItem<T>): ExoPlayer {
        // Each routable opens a route tagged with this player's log tag. The array is kept so
        // updateRoutables can switch those processors.
        val processors: List<AudioRouteProcessor> = if (useAudioPreprocessor) {
            TelteVio.suite.audioMaster.audioRoutables.values.map { it.openRoute(logTag) }
        } else {
            emptyList()
        }
        routables = processors.toTypedArray()

        // Audio chain order: route processors, then the mediator, then the PCM dump processor when
        // useAudioSink is set.
        val audioSources = mutableListOf<AudioProcessor>().apply {
            addAll(processors)
            audioMediator?.let(::add)
            if (useAudioSink) add(audioSink)
        }

        // The renderers factory returns a single MediaCodec audio renderer, so the player has no
        // video or text renderers. The load control buffers between 50 and 50 seconds, and starts
        // after 300 ms, or after 5 seconds following a rebuffer.
        return ExoPlayer.Builder(context) { _, _, audioRendererEventListener, _, _ ->
            arrayOf<Renderer>(
                MediaCodecAudioRenderer(
                    context,
                    MediaCodecSelector.DEFAULT,
                    false,
                    handler,
                    audioRendererEventListener,
                    DefaultAudioSink.Builder().setAudioCapabilities(AudioCapabilities.getCapabilities(context)).setAudioProcessors(audioSources.toTypedArray()).build()
                )
            )
        }
            .setLoadControl(DefaultLoadControl.Builder().setBufferDurationsMs(50_000, 50_000, 300, 5_000).build())
            .build()
            .also { exoPlayer ->
                exoPlayer.addListener(PlayerEventListener(exoPlayer, this@Player, holder))
                // Focus handling is passed as false because requestAudioFocus and
                // abandonAudioFocus manage focus through AudioFocusHelper.
                exoPlayer.setAudioAttributes(
                    AudioAttributes.Builder().setUsage(holder.audioUsage)
                        .setContentType(holder.audioContentType)
                        .build(),
                    /*handleAudioFocus*/ false
                )
                // Each player plays its source once. Alarm repeats come from queue copies in
                // playQueueHead.
                exoPlayer.repeatMode = REPEAT_MODE_OFF
            }
    }

    /**
     * Disposing an unfinished ramp runs its doOnDispose, so the pending completion action still
     * runs.
     */
    fun disposeVolumeChanger() {
        Timber.d("disposeVolumeChanger()")
        volumeSubscription.dispose()
        volumeChanging = false
    }

    private fun setVolumeInternal(
        newVolume: Float,
        volumeChangeDurationWhenResumed: Long,
        action: (() -> Unit)?
    ) {
        // A new request first cancels any running ramp, and that runs the old ramp's action.
        disposeVolumeChanger()
        if (volume == newVolume) return
        if (action != null) volumeChanging = true
        if (volumeChangeDurationWhenResumed <= 0) {
            setVolumeOf(newVolume)
        } else {
            // The ramp emits steps values counting down from steps to 1. Each tick moves
            // 1/remaining of the distance still left, so the steps are equal and the last tick
            // lands on the target. Example: 0.2 to 0.6 over 1000 ms gives 20 ticks, the first
            // setting 0.22 and the last 0.6.
            val period = 50L
            val steps = volumeChangeDurationWhenResumed / period
            volumeSubscription = Observable.intervalRange(0, steps, 0, period, TimeUnit.MILLISECONDS, AndroidSchedulers.from(handler.looper))
                .map { steps - it }
                .doOnDispose {
                    Timber.d("volumeChanger doOnDispose() = $action")
                    action?.invoke()
                    volumeChanging = false
                }
                .doOnComplete {
                    Timber.d("volumeChanger doOnComplete() = $action")
                    action?.invoke()
                    volumeChanging = false
                }
                .subscribe { remaining -> setVolumeOf(volume + (newVolume - volume) / remaining) }
        }
    }

    /**
     * Runs as a posted task. Each routable is offered playback with a callback that posts
     * startPlayback. any stops at the first routable that returns true, and later routables are
     * not asked.
     */
    private fun ExoPlayer.playExo(cause: String, prepare: Boolean) {
        handler.post {
            val item = currentHolder?.item
            val silentMode = item is Item.PlayBodyItem && item.silenceMode

            val processors = if (useAudioPreprocessor) {
                TelteVio.suite.audioMaster.audioRoutables.values
            } else {
                emptyList()
            }

            // a routable that takes over starts playback later through the callback
            val routed = processors.any { routable ->
                routable.play(cause, silentMode) {
                    handler.post { startPlayback(cause, prepare) }
                }
            }
            if (routed) {
                return@post
            }
            startPlayback(cause, prepare)
        }
    }

    private fun ExoPlayer.startPlayback(cause: String, prepare: Boolean) {
        log.d("exoplayer.play cause=$cause, prepare=$prepare")
        // With prepare, the source is attached and prepared, then sought to the reader's offset
        // when it is positive. Without a source the error is only logged, yet playWhenReady is
        // still set.
        if (prepare) {
            currentHolder?.source?.let {
                setMediaSource(it)
                prepare()
                currentHolder?.item?.audioItemReader?.offset
                    ?.takeIf { it > 0 }
                    ?.let { offset -> this.seekTo(offset) }
                mediaSourceSet = true
            }
                ?: log.e("no media source...")
        }
        playWhenReady = true
        // The volume is restored only for a freshly prepared source. A resume keeps the volume it
        // already had.
        if (prepare) {
            restoreVolume()
        }
        cumulativeTimer.start()
    }

    /**
     * Cancels any pending suspend timer. The new delay takes effect at the next onForeground.
     */
    fun setSuspendMs(ms: Long) {
        cancelSuspend()
        suspendPlayMs = ms
    }

    /**
     * On the handler thread the caller's context is reused, because dispatching to the handler
     * while runBlocking holds its thread would block forever. Without a prepared player, or when
     * reading the position throws, the result falls back to startOffset.
     */
    fun getCurrentPosition(): Int = runBlocking {
        val dispatcherContext = if (Thread.currentThread() == handler.looper.thread) {
            coroutineContext
        } else {
            handler.asCoroutineDispatcher()
        }
        withContext(dispatcherContext) {
            runCatching { exoPlayer?.takeIf { isPrepared }?.let { getPlayerPosition(it) } }.getOrNull() ?: startOffset
        }.toInt()
    }

    private fun LinkedList<T>.replace(item: T) = apply {
        forEach { old -> itemReplaceListeners.forEach { it.onItemReplaced(this@Player, old, item) } }
        clear()
        add(item)
    }

    /**
     * The queue is cleared first, so the stop cannot lead to another queued item. invoker runs
     * after the stop, on the handler thread.
     */
    fun postStop(
        requestStop: Boolean = true,
        resetCumulativeStopWatch: Boolean = true,
        invoker: (() -> Unit)? = null,
        cause: String? = null
    ) {
        handler.post {
            queue.clear()
            if (requestStop) stopWith(cause ?: "QueueCleaner.clear.requestStop", resetCumulativeStopWatch)
            invoker?.invoke()
        }
    }

    fun postBackground(inBackground: Boolean, doNotAllowPlayInBackground: Boolean) {
        // Posted at the front, so the background change applies before tasks already queued on the
        // handler.
        handler.postAtFrontOfQueue { updateBackgroundStateInternal(inBackground, doNotAllowPlayInBackground) }
    }

    private fun updateBackgroundStateInternal(bgState: Boolean, doNotAllowPlayInBackground: Boolean) {
        // The call returns early when the flag is unchanged and the state already matches it.
        // Going to the background while PAUSED with the flag set does nothing; while PLAYING it
        // runs again.
        val alreadyApplied = if (bgState) {
            isInState(State.PAUSED, State.STOPPED, State.FINISHED)
        } else {
            isInState(State.PLAYING, State.RESUME)
        }
        if (inBackground == bgState && alreadyApplied) {
            return
        }
        log.d("setInBackgroundInternal: inBackground=$bgState")
        inBackground = bgState
        if (inBackground) {
            updateBackgroundState(doNotAllowPlayInBackground)
        } else {
            onForeground()
        }
    }

    /**
     * A route other than "TELTEVIO" always pauses and mutes. On "TELTEVIO", a playing item keeps going
     * at ducked volume only if config, caller and item all allow background play; otherwise it
     * pauses at 0.
     */
    private fun updateBackgroundState(doNotAllowPlayInBackground: Boolean) {
        if (getPlayerStateMsg() != "TELTEVIO") {
            pauseInternal()
            setVolumeInternal(0f, 0L, null)
        } else {
            if (isInState(State.PLAYING)) {
                val backgroundVolume = when {
                    doNotAllowPlayInBackground || !TelteVio.getConfig().isBackgroundPlayable -> {
                        pauseInternal()
                        0f
                    }
                    currentHolder?.item?.allowPlayInBackground != true -> {
                        pauseInternal()
                        0f
                    }
                    else -> maxVolume
                }
                setVolumeInternal(backgroundVolume, 0, null)
            } else {
                // When nothing is playing, the volume is still capped at maxVolume.
                setVolumeInternal(maxVolume, 0, null)
            }
        }
    }

    fun setVolume(newVolume: Float, duration: Long, action: (() -> Unit)? = null) =
        handler.post { setVolumeInternal(newVolume, duration, action) }

    fun seekTo(seekTo: Long) = handler.post { seekInternal(seekTo) }

    /**
     * The position is also stored on the item before the player seeks.
     */
    private fun seekInternal(seekTo: Long) {
        currentHolder?.item?.position = seekTo
        exoPlayer?.seekTo(seekTo)
    }

    @Throws(MediaSourceItemCreationException::class)
    private fun buildMediaHolder(item: T): PreparedItem<T> {
        val uri = Uri.parse(item.uri)
        val part = uri.schemeSpecificPart

        var dialog: DataSource? = null

        @Suppress("BlockingMethodInNonBlockingContext")
        val mediaSource =
            try {
                when (uri.scheme) {
                    "mcache" -> {
                        val songId = item.audioItemReader?.songId ?: throw IllegalStateException("songId is not specified")
                        // Query decoding turns '+' into a space, so spaces are turned back into
                        // '+' before the key is passed on.
                        val decryptionKey = uri.getQueryParameter("decryptionKey")?.replace(' ', '+') ?: ""
                        val proxyUri = MelonStreamCacheManager.getInstance()
                            .convertProxyUri(
                                CacheUrlBuilder(uri.buildUpon().clearQuery().also {
                                    // The query is rebuilt without isHttps and decryptionKey,
                                    // compared case-insensitively. The key travels separately to
                                    // convertProxyUri, and playback reads the resulting proxy URI.
                                    uri.queryParameterNames.filter { !it.equals("isHttps", true) }.filter { !it.equals("decryptionKey", true) }
                                        .forEach { key -> it.appendQueryParameter(key, uri.getQueryParameter(key)) }
                                }.build().toString(), songId).cacheEnable(true).build(),
                                decryptionKey
                            )
                            .let(Uri::parse)
                        val dataSourceFactory = DefaultDataSourceFactory(
                            context,
                            Util.getUserAgent(context, "VoiceAssistant"),
                            DefaultBandwidthMeter.Builder(context).build()
                        )
                        ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(MediaItem.fromUri(proxyUri))
                    }
                    "cid" -> {
                        val dataSourceFactory = FileStreamDataSourceFactory()
                        ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(MediaItem.fromUri(uri))
                    }
                    "android.resource" -> {
                        // The first path segment must be the numeric resource id. A non-numeric
                        // segment throws NumberFormatException, which is wrapped like any other
                        // failure.
                        val resId = Integer.parseInt(uri.pathSegments[0])
                        val rawUri = RawResourceDataSource.buildRawResourceUri(resId)

                        val source = RawResourceDataSource(context)
                        source.open(DataSpec(rawUri))
                        source.close()
                        dialog = source
                        // The source is opened and closed here to check the resource, and the
                        // factory returns that same instance every time. PreparedItem.release
                        // closes it.
                        ProgressiveMediaSource.Factory { dialog!! }
                            .createMediaSource(MediaItem.fromUri(rawUri))
                    }
                    "assets" -> {
                        // The scheme-specific part becomes the asset URI, so "assets:sounds/a.mp3"
                        // opens "sounds/a.mp3". The open and close check that the asset exists.
                        val parsedUri = Uri.parse(part)

                        val source = AssetDataSource(context)
                        source.open(DataSpec(parsedUri))
                        source.close()
                        dialog = source
                        ProgressiveMediaSource.Factory { dialog!! }
                            .createMediaSource(MediaItem.fromUri(parsedUri))
                    }
                    else -> {
                        var contentCategory: String? = item.audioItemReader?.contentCategory
                        val eventType = item.audioItemReader?.eventType
                        if (!contentCategory.isNullOrBlank()) {
                            // A non-blank category is widened to host, event type and category.
                            // For example, host h, event type E and category c give "h:E.c".
                            contentCategory = uri.host + ":" + eventType + "." + contentCategory
                            log.d(contentCategory)
                        }
                        mediaCache.createMediaSource2(uri, contentCategory)
                    }
                }.also {
                    val outputSpeaker = item.outputSpeaker
                    // A non-blank outputSpeaker selects the route directly. An item from the
                    // agent's current dialog request uses the audio master's inflow only when that
                    // is not "TELTEVIO" and is active, and otherwise "TELTEVIO". Any other item
                    // keeps the previous route.
                    audioRoute = if (outputSpeaker != null && outputSpeaker.isNotBlank()) {
                        Inflow.parse(outputSpeaker).label
                    } else if (item.dialogRequestId == TelteVio.getSuite().agent.dialogRequestId) {
                        TelteVio.getAudioMaster().inflow.label
                            .takeIf { route -> route != "TELTEVIO" && TelteVio.suite.isAudioRouteActive(route) } ?: "TELTEVIO"
                    } else {
                        audioRoute
                    }
                }
            } catch (t: Throwable) {
                throw MediaSourceItemCreationException(t)
            }

        return PreparedItem(item, mediaSource, audioRoute, dialog)
    }

    private fun playItem(item: T) {
        try {
            log.d("Player#playInternal $item")
            playbackTimer.reset()
            // Any state other than IDLE, FINISHED included, goes through stopWith so the previous
            // player is released first.
            if (state != State.IDLE) {
                stopWith("play new item(${item.token}), state $state")
            }
            if (item is Item.PlayBodyItem && item.silenceMode) {
                lastPlayItem = item
            }
            val holder = buildMediaHolder(item)
            currentHolder = holder
            volume = holder.volume
            startOffset = item.audioItemReader?.offset?.takeIf { it > 0 } ?: 0L
            val exo = buildAudioSource(holder)
            exo.volume = volume
            mediaSourceSet = false
            exoPlayer = exo
            // Playback starts only in the foreground with focus. Otherwise the item stays PAUSED
            // with no source attached until onForeground or a resume.
            state = if (!inBackground && requestAudioFocus()) State.PLAYING else State.PAUSED
            if (isInState(State.PLAYING)) {
                exoPlayer?.playExo("playInternal", true)
            }
        } catch (t: Throwable) {
            log.e(t)
            // If buildMediaHolder threw, currentHolder still refers to the previous item, so this
            // branch clears it and fails the new item; onPlayError then only logs. If the failure
            // came later, currentHolder is this item and onPlayError records the error and fails
            // it.
            if (currentHolder?.item !== item) {
                currentHolder = null
                item.appendCause("[:SET_ERROR Can't play ${item.uri} by $t ${ThrowableFormatter.describe(t)}]")
                item.setExceptionUnlessTried(t)
                state = State.FAILED
            }
            onPlayError("Can't play ${item.uri} by $t", t)
        }
    }

    @Keep
    class MediaSourceItemCreationException(cause: Throwable) : Exception(cause)

    /**
     * Without a player the value is only stored. playItem overwrites it with the next item's
     * volume.
     */
    private fun setVolumeOf(newVolume: Float) {
        volume = newVolume
        val volume = volume
        exoPlayer?.let {
            log.v("setVolume $volume from ${it.volume}")
            it.volume = volume
        }
    }

    @Keep
    fun interface ProgressListener<T : Item> {
        fun onProgressChanged(
            player: Player<T>,
            lastProgress: Long,
            currentProgress: Long,
            duration: Long,
            lastCumulativePlayTime: Long,
            currentCumulativePlayTime: Long
        )
    }

    @Keep
    fun interface ItemReplaceListener<T : Item> {
        fun onItemReplaced(player: Player<T>, removedItem: T, newItem: T)
    }

    @Keep
    fun interface StateListener<T : Item> {
        fun onStateChanged(player: Player<T>, newState: State, oldState: State)
    }

    /**
     * Bound to one player and one prepared item, so events from a released player still refer to
     * the item it was built for.
     */
    private inner class PlayerEventListener(
        private val exo: ExoPlayer,
        private val player: Player<T>,
        private val item: PreparedItem<T>
    ) : Listener {

        private fun Int.stateName(): String = when (this) {
            STATE_IDLE -> "IDLE"
            STATE_BUFFERING -> "BUFFERING"
            STATE_READY -> "READY"
            STATE_ENDED -> "ENDED"
            else -> "?"
        }

        /**
         * Counts source-error retries for this player. Only errors met while PLAYING or RESUME
         * increment it, so ten retries are made and the eleventh such error goes to onPlayError.
         */
        private var errorCount = 0
        /**
         * Captured at the first retry and kept for later retries.
         */
        private var lastOffset = 0L

        @Deprecated("Deprecated in Java")
        override fun onLoadingChanged(isLoading: Boolean) {
            // The buffering timer runs only while the state is BUFFERING and loading is true.
            // Every other combination suspends it.
            val playbackState = exo.playbackState
            if (playbackState == STATE_BUFFERING && isLoading) {
                player.playbackTimer.start()
            } else {
                player.playbackTimer.suspend()
            }
            player.log.d("onLoadingChanged $isLoading, ${playbackState.stateName()}, buffering ${player.playbackTimer.elapsedTime()} ${item.item.uri}")
        }

        override fun onPlayerError(error: PlaybackException) {
            player.cumulativeTimer.suspend()
            if (player.isInState(State.PLAYING, State.RESUME) && errorCount++ < 10) {
                (error as? ExoPlaybackException)?.run {
                    // return@run leaves only the run block, so errors that are not source errors
                    // fall through to onPlayError. Errors that are not ExoPlaybackException skip
                    // the block entirely.
                    if (type != ExoPlaybackException.TYPE_SOURCE) {
                        return@run
                    }

                    val duration = item.item.audioItemReader?.duration ?: 0L

                    // For non-HLS paths with a known duration, the current position is captured
                    // once and written to the item before the retry.
                    if (!isHlsExtension(Uri.parse(item.item.uri).path)) {
                        if (duration > 0 && lastOffset == 0L) {
                            lastOffset = player.getCurrentPosition().toLong()
                        }
                    }

                    if (lastOffset > 0) {
                        item.item.position = lastOffset
                    }

                    player.log.d("retryCount $errorCount, duration $duration, lastOffset $lastOffset")

                    exo.playWhenReady = false
                    // The retry prepares again through playExo, which attaches the source and
                    // seeks to the reader's offset.
                    exo.playExo("onPlayerError", true)

                    player.log.e(sourceException)
                    return
                }
            }

            // The report uses the ExoPlaybackException type number when there is one, and
            // otherwise the error code name.
            val mode = (error as? ExoPlaybackException)?.type ?: error.errorCodeName
            player.onPlayError("MediaPlayer failed: what=$mode, message=${ThrowableFormatter.describe(error)}", error)
        }

        @Deprecated("Deprecated in Java")
        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
            when (playbackState) {
                STATE_READY -> {
                    // READY marks the player prepared, which lets position reads and progress
                    // reports use it. ENDED releases the player before FINISHED, so the posted
                    // next item finds no player.
                    player.isPrepared = true
                }
                STATE_ENDED -> {
                    player.releaseExoPlayer()
                    player.state = State.FINISHED
                }
            }
            player.log.d("onPlayerStateChanged $playWhenReady, ${playbackState.stateName()}")
        }
    }

    /**
     * Acts only while an item is current. The player is released before FAILED, and that change
     * posts the next queue head. Exceptions are logged rather than thrown.
     */
    private fun onPlayError(message: String, t: Throwable) {
        try {
            currentHolder?.item?.let {
                it.appendCause("[:SET_ERROR $message ${ThrowableFormatter.describe(t)}]")

                it.setExceptionUnlessTried(t)

                releaseExoPlayer()
                state = State.FAILED
            }
            log.e(t, message)
        } catch (e: Exception) {
            log.e(e)
        }
    }

    private fun releaseExoPlayer(resetCumulativeStopWatch: Boolean = true) {
        exoPlayer?.let {
            // The last real position is saved into startOffset, so getCurrentPosition keeps
            // returning it after release.
            if (isPrepared) startOffset = getPlayerPosition(it)
            try {
                currentHolder?.release()
                it.stop()
                it.release()
            } catch (t: Throwable) {
                log.e(t)
            }
        }

        // Focus is abandoned and the routes are deactivated even when no player existed.
        abandonAudioFocus()
        exoPlayer = null

        // A null target with FINISHED makes every processor inactive and disabled before the array
        // is dropped.
        updateRoutables(null, State.FINISHED) { routables = null }
        isPrepared = false

        if (resetCumulativeStopWatch) {
            cumulativeTimer.reset()
        } else {
            cumulativeTimer.stop()
        }
        playbackTimer.stop()
    }

    private fun abandonAudioFocus() {
        if (hasAudioFocus) {
            log.d("abandonAudioFocus")
            audioFocusHelper.abandonFocusWithDelay()
            hasAudioFocus = false
            lostFocusTransiently = false
            duckedByFocus = false
        }
    }

    /**
     * Reads item twice, so both checks refer to the current holder's item.
     */
    private val isPlayItemUsage: Boolean
        get() = attrs.usage == AudioAttributesCompat.USAGE_MEDIA && item is Item.PlayBodyItem &&
            (item as Item.PlayBodyItem).transientFocus

    /**
     * The uppercased name must be an AudioMaster constant; a player named "media" maps to MEDIA.
     * Any other name is logged and the focus data is dropped.
     */
    private fun accept(name: String, audioFocusValue: Int) {
        log.d("sendPlayerAudioFocusData() $name, $audioFocusValue")
        try {
            TelteVio.getAudioMaster().audioFocusSubject.onNext(
                AudioMaster.PlayerAudioFocusData(enumValueOf(name.uppercase(Locale.ROOT)), audioFocusValue, getPlayerStateMsg())
            )
        } catch (e: IllegalArgumentException) {
            log.e("sendPlayerAudioFocusData() IllegalArgumentException $e")
        }
    }

    /**
     * Returns the current item's audio route, or "TELTEVIO" when there is no item.
     */
    fun getPlayerStateMsg(): String {
        return currentHolder?.let {
            it.audioRoute
        } ?: "TELTEVIO"
    }

    /**
     * A processor is active while the state is PLAYING or RESUME. It is enabled only when, in
     * addition, its routeName equals target. A null target therefore disables every processor.
     */
    fun updateRoutables(target: String?, state: State, postAction: (() -> Unit)? = null) {
        routables?.forEach {
            val active = when (state) {
                State.PLAYING, State.RESUME ->
                    true
                else ->
                    false
            }
            it.setActive(active)
            val enabled = target == it.routeName
                && when (state) {
                    State.PLAYING, State.RESUME -> true
                    else -> false
                }
            it.isEnabled = enabled
            log.d("updateRoutables $logTag ${it.routeName} ${it.isEnabled}")
        }
        postAction?.invoke()
    }

    private fun isInState(vararg expected: State) = expected.any { it == state }

    /**
     * Subtracts the period's start within the window. For example, 5000 ms into a window whose
     * period starts at 2000 ms gives 3000. An empty timeline returns the raw position.
     */
    private fun getPlayerPosition(exo: ExoPlayer) =
        exo.currentPosition.let {
            val timeline = exo.currentTimeline
            if (timeline.isEmpty) {
                it
            } else {
                timeline.getPeriod(exo.currentPeriodIndex, Timeline.Period()).positionInWindowMs.let { windowPosition ->
                    it - windowPosition
                }
            }
        }

    private fun trackPlaybackEvents(reader: AudioItemReader, prevState: State, nowState: State) {
        val cls = reader.progressReportIntervalInMilliseconds
        val j = reader.offset

        // The poller starts only when an interval is set and none is running. It starts on PLAYING
        // not reached from RESUME, or on PAUSED not reached from PLAYING, as for an item that
        // starts paused in the background.
        if (cls > 0 && positionSubscription == null) {
            if (nowState == State.PLAYING && prevState != State.RESUME ||
                nowState == State.PAUSED && prevState != State.PLAYING
            ) {
                // Counting starts from the reader offset, for example offset 12000 with interval
                // 5000 gives index 2. Polling every min(100, interval) ms, position 15000 gives
                // index 3, which sends one event and stores 3.
                lastPositionIndex = j / cls
                positionSubscription = Observable.interval(0, min(100L, cls), TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.from(handler.looper))
                    .subscribe {
                        val index = getCurrentPosition() / cls
                        if (index > lastPositionIndex) {
                            log.d("position : %d, index : %d", getCurrentPosition(), index)
                            TelteVio.sendEvent(
                                Events.FACTORY.audioPlayerProgressReportIntervalElapsed(
                                    currentHolder?.item?.token, getCurrentPosition().toLong(), currentHolder?.item?.cause
                                )
                            )
                            lastPositionIndex = index
                        }
                    }
            }
        }

        // The poller keeps running through PAUSED and is disposed only when the item ends, stops
        // or fails.
        when (nowState) {
            State.FINISHED, State.STOPPED, State.FAILED -> {
                positionSubscription?.dispose()
                positionSubscription = null
            }
            else -> Unit
        }
    }

    private fun reportProgress() {
        val exo = exoPlayer
        // Nothing is reported before READY or after release, and an unchanged position is skipped.
        if (!isPrepared || exo == null) return

        val progress = getPlayerPosition(exo)
        val cumulative = cumulativeTime
        if (lastProgress == progress) return

        progressListeners.forEach { listener ->
            listener.onProgressChanged(
                this@Player,
                lastProgress,
                progress,
                duration,
                lastCumulativeProgress,
                cumulative
            )
        }

        lastProgress = progress
        lastCumulativeProgress = cumulative
        // The cumulative time is stored on the item after the listeners have run.
        currentHolder?.item?.cumulativeOffset = cumulative
    }

    companion object {
        private val hlsExtensions = arrayOf("m3u8", "m3u")

        /**
         * FilenameUtils compares the text after the last dot with these extensions. "/a/b.m3u8"
         * matches, and a null path does not.
         */
        @JvmStatic
        fun isHlsExtension(path: String?) = FilenameUtils.isExtension(path, *hlsExtensions)

        @JvmStatic
        fun startMelonCacheProxy() {
            // The properties are set before startCaching. The cache lives in "media" under the
            // config's cache directory, with a limit of 20 * 1024 * 1024 = 20971520 bytes. A
            // failure to start is logged, not thrown.
            System.setProperty(
                "KEY_CACHE_PATH",
                File(TelteVio.getConfig().cacheDir, "media").absolutePath
            )
            System.setProperty("KEY_CACHE_SIZE", "${20 * 1024 * 1024}")
            System.setProperty("KEY_LOG_ON", "false")
            System.setProperty("KEY_LOG_LEVEL", "${Log.VERBOSE}")
            runCatching { MelonStreamCacheManager.getInstance().startCaching() }.getOrElse { Timber.tag("Player").e(it) }
        }

        @JvmStatic
        fun stopMelonCacheProxy() {
            MelonStreamCacheManager.getInstance().stopCaching()
        }
    }

}
