/*
 * Receives the AudioPlayer instructions (ClearQueue, Play, Stop) and hands them to AudioMaster,
 * and answers ContentState and PlayState queries from the items AudioMaster holds. Playback
 * callbacks come in through onPlayerStateChanged and onPlaybackProgress, which update the item and
 * launch the matching report on one single-threaded coroutine scope. The reports send events
 * through TelteVioClient. Two in-flight flags, plus each item's nearlyFinishedSent and
 * isProgressReportSent fields, keep nearly-finished and progress events from overlapping or
 * repeating.
 */
package com.kakao.i.council

import app.launch.ListenerProxy
import app.launch.ThrowableFormatter
import app.launch.throwables
import com.google.android.exoplayer2.audio.AudioSink
import com.kakao.i.TelteVio
import com.kakao.i.http.TelteVioClient
import com.kakao.i.master.AlreadyTriedException
import com.kakao.i.master.AudioMaster
import com.kakao.i.master.Item
import com.kakao.i.master.Player
import com.kakao.i.master.Player.State.FAILED
import com.kakao.i.master.Player.State.PAUSED
import com.kakao.i.master.Player.State.PLAYING
import com.kakao.i.master.Player.State.RESUME
import com.kakao.i.master.Player.State.STOPPED
import com.kakao.i.message.ClearQueueBody
import com.kakao.i.message.ContentStateBody
import com.kakao.i.message.Division
import com.kakao.i.message.Events
import com.kakao.i.message.FadeOutBody
import com.kakao.i.message.Handle
import com.kakao.i.message.Header
import com.kakao.i.message.MessageBody
import com.kakao.i.message.MetaInfo
import com.kakao.i.message.PlayBody
import com.kakao.i.message.PlaybackStateBody
import com.kakao.i.message.StateProvide
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import okhttp3.Response
import timber.log.Timber
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.max

@Division(value = "AudioPlayer", version = "1.0")
class AudioPlayer(
    private val audioMaster: AudioMaster,
    private val telteVioClient: TelteVioClient
) {
    /**
     * The executor has one thread, so launched reports run one at a time in launch order. This is
     * what lets Started reach the client before Paused, or Progress before Finished.
     */
    private val scope = CoroutineScope(Executors.newSingleThreadExecutor().asCoroutineDispatcher())

    init {
        // Runs during construction and passes this instance to AudioMaster. The contentPlayer
        // getter below reads AudioMaster each time and can be null.
        audioMaster.createContentPlayer(this)
    }

    interface Listener {
        fun onPlay(body: PlayBody, metaInfo: MetaInfo?, header: Header?)
        fun onFadeOut(fadeOutBody: FadeOutBody)
    }

    private val listeners = ListenerProxy(Listener::class.java, AudioPlayer::class.java.classLoader)

    val contentPlayer: Player<Item.PlayBodyItem>?
        get() = audioMaster.contentPlayer

    fun addListener(listener: Listener) {
        listeners.addListener(listener, false)
    }

    /**
     * Shared by all items. While true, no further nearly-finished request is started. It is
     * cleared when the request completes or when send refuses it.
     */
    private val nearlyFinishedInFlight = AtomicBoolean()
    /**
     * Same guard for progress reports: at most one progress request is outstanding at a time.
     */
    private val progressInFlight = AtomicBoolean()

    @Handle("ClearQueue")
    private fun handleClearQueueInstruction(body: ClearQueueBody) {
        Timber.d("ClearQueue...")
        // Only CLEAR_ENQUEUED keeps current playback. CLEAR_ALL and any unknown value stop it.
        val doStop = when (body.clearBehavior) {
            "CLEAR_ENQUEUED" -> false
            "CLEAR_ALL" -> true
            else -> true
        }
        // The queue-cleared event is sent only from AudioMaster's callback, after the stop or
        // clear has been applied.
        audioMaster.stopContentAndInvoke(doStop) {
            reportQueueCleared()
        }
    }

    @Handle("Play")
    private fun handlePlayInstruction(body: PlayBody, metaInfo: MetaInfo?, header: Header?) {
        Timber.d("Play... %s", body)
        // Listeners see the raw instruction before AudioMaster queues or plays it.
        listeners.getProxy().onPlay(body, metaInfo, header)
        val behavior = Player.Behavior.parse(body.action)
        val item = Item.PlayBodyItem(body, metaInfo, header?.dialogRequestId)
        audioMaster.playContent(item, behavior)
    }

    @Handle("Stop")
    private fun handleStopInstruction(fadeOutBody: FadeOutBody) {
        Timber.d("Stop... $fadeOutBody")
        listeners.getProxy().onFadeOut(fadeOutBody)
        // A positive duration fades the content to fadeOutVolume over that time. A zero or
        // negative duration fades out and stops instead.
        if (fadeOutBody.fadeOutDuration > 0) {
            audioMaster.fadeContent(fadeOutBody.fadeOutVolume, fadeOutBody.fadeOutDuration)
        } else {
            audioMaster.fadeOutAndStopContent()
        }
    }

    @StateProvide("ContentState")
    private fun provideContentState(): ContentStateBody? {
        // Reads the pending item rather than the current one and returns null when there is none.
        // A pending item must carry an audioItemReader, because the !! below throws on null.
        val item = audioMaster.pendingContentItem
        return if (item != null) {
            with(ContentStateBody()) {
                token = item.token
                state = item.stateName
                createdAt = item.audioItemReader!!.createdAt
                ttl = item.audioItemReader!!.ttl
                controllable = item.controllableActions
                stateUpdatedAt = item.stateUpdatedAt
                cumulativeOffset = item.cumulativeOffset
                val player = contentPlayer
                offset = if (player != null) {
                    // The live player position is used only when the player holds this same item
                    // and is PLAYING. Otherwise the last stored position is reported.
                    val playing = if (player.item == item && player.state == PLAYING) {
                        player
                    } else null
                    playing?.getCurrentPosition()?.toLong() ?: item.position
                } else {
                    item.position
                }
                this
            }
        } else null
    }

    @StateProvide("PlayState")
    private fun providePlaybackState(): PlaybackStateBody {
        return PlaybackStateBody().also {
            // With no content item, an empty PlaybackStateBody is returned rather than null.
            val item = audioMaster.contentItem
            if (item != null) {
                val itemAudio = item.audioItemReader
                it.token = item.token
                it.state = item.stateName
                val player = contentPlayer
                it.offset = if (player != null) {
                    // Unlike ContentState, this check does not compare the player's item, only its
                    // state.
                    val playing = if (player.state == PLAYING) {
                        player
                    } else null
                    playing?.getCurrentPosition()?.toLong() ?: item.position
                } else {
                    item.position
                }

                with(itemAudio) {
                    // Without an audioItemReader the defaults are "speak", the current time as
                    // createdAt, and a ttl of 0.
                    it.audioType = this?.audioType ?: "speak"
                    it.cacheKey = this?.cacheKey
                    it.createdAt = this?.createdAt ?: java.lang.System.currentTimeMillis()
                    it.ttl = this?.ttl ?: 0L
                }

                it.stateUpdatedAt = item.stateUpdatedAt
                it.cumulativeOffset = item.cumulativeOffset
            }
        }
    }

    private suspend fun reportProgress(item: Item, offsetInMilliseconds: Long) {
        Timber.tag(TAG).d("onPlaybackProgressReport() = ${progressInFlight.get()}, ${item.isProgressReportSent.get()}")
        // isProgressReportSent only becomes true after a successful response, so a failed attempt
        // lets a later call try again.
        if (!item.isProgressReportSent.get()) {
            if (progressInFlight.compareAndSet(false, true)) {
                val body = Events.FACTORY.audioPlayerProgressReport(
                    item.token,
                    offsetInMilliseconds,
                    item.cause
                )
                // If send returns false, the in-flight flag is released right here so the next
                // progress tick is not blocked.
                if (!telteVioClient.send(body, object : TelteVioClient.RequestCallback.RequestCallbackAdapter() {
                        var success = false
                        override fun onResponse(response: Response) {
                            success = response.isSuccessful
                        }

                        // success stays false unless onResponse saw a successful response, so a
                        // failure or a missing response leaves the item eligible for another
                        // report.
                        override fun onComplete() {
                            item.isProgressReportSent.set(success)
                            progressInFlight.set(false)
                        }
                    })
                ) {
                    progressInFlight.set(false)
                }
            }
        }
    }

    private suspend fun reportStarted(item: Item, offsetInMilliseconds: Long) {
        Timber.tag(TAG).d("onPlaybackStarted()")
        val body = Events.FACTORY.audioPlayerStarted(
            item.token,
            offsetInMilliseconds,
            item.cause
        )
        telteVioClient.send(body)
    }

    private suspend fun reportResumed(item: Item, offsetInMilliseconds: Long) {
        val body = Events.FACTORY.audioPlayerResumed(
            item.token,
            offsetInMilliseconds,
            item.cause
        )
        telteVioClient.send(body)
    }

    private suspend fun launchFinishReport(
        item: Item,
        offsetInMilliseconds: Long,
        bufferingTime: Long
    ) {
        // Queued as a new task on the same single thread, so it runs after any reports already
        // queued before it.
        scope.launch {
            val audioItem = item.audioItemReader
            // The order is Progress (only if a progressReport threshold is set), then
            // NearlyFinished if it was never started, then Finished. reportProgress skips the send
            // itself if the item's progress report already succeeded.
            if ((audioItem?.progressReport ?: 0L) != 0L) {
                reportProgress(item, offsetInMilliseconds)
            }
            // nearlyFinishedSent has three states: false means not yet sent, null means a request
            // is in flight, and true means it was acknowledged. Only false triggers a send here.
            if (item.nearlyFinishedSent == false) {
                audioItem?.let {
                    Timber.d(
                        "NearlyFinished was never sent because the duration is shorter than 1 second : %d ms",
                        it.duration
                    )
                }
                reportNearlyFinished(item, offsetInMilliseconds)
            }
            reportFinished(item, offsetInMilliseconds, bufferingTime)
        }
    }

    private suspend fun reportStopped(item: Item, offsetInMilliseconds: Long, bufferingTime: Long) {
        Timber.tag(TAG).d("onPlaybackStopped()")
        // Any running content fade is cancelled before the Stopped event is built. reportFinished
        // does the same.
        audioMaster.cancelContentFadeOut()
        val body = Events.FACTORY.audioPlayerStopped(
            item.token,
            offsetInMilliseconds,
            bufferingTime,
            item.cause
        )
        telteVioClient.send(body)
    }

    private suspend fun reportError(item: Item, offsetInMilliseconds: Long) {
        val body = MessageBody().apply {
            type = "INTERNAL_ERROR"
            // The message is the formatted exception when there is one, otherwise the item's
            // cause.
            message = item.exception?.let {
                ThrowableFormatter.describe(it)
            } ?: item.cause
        }
        // An audio sink initialization failure gets one more try before it is reported as a failure
        if (item is Item.PlayBodyItem && item.exception?.let { ex ->
                ex.throwables.any { it is AudioSink.InitializationException }
            } == true) {
            if (!TelteVio.getSuite().settings().isRetryDisabled()) {
                // Before re-enqueueing, the item is handed an AlreadyTriedException via
                // setExceptionUnlessTried. The Retried event carries the same error body a Failed
                // event would.
                item.setExceptionUnlessTried(AlreadyTriedException())
                audioMaster.playContent(item, Player.Behavior.ENQUEUE)
                Timber.tag(TAG).w("Retry play: $item")
                val retryBody = Events.FACTORY.audioPlayerRetried(item.token, offsetInMilliseconds, item.cause, body)
                telteVioClient.send(retryBody)
                return
            }
        }
        // Reached for every other error, and for an audio sink failure when retries are disabled
        // in settings.
        val errorBody = Events.FACTORY.audioPlayerFailed(
            item.token,
            offsetInMilliseconds,
            item.cause,
            body
        )
        telteVioClient.send(errorBody)
    }

    private suspend fun reportFinished(item: Item, offsetInMilliseconds: Long, bufferingTime: Long) {
        Timber.tag(TAG).d("onPlaybackFinishedImpl()")
        audioMaster.cancelContentFadeOut()
        val body = Events.FACTORY.audioPlayerFinished(
            item.token,
            offsetInMilliseconds,
            bufferingTime,
            item.cause
        )
        telteVioClient.send(body)
    }

    private suspend fun reportPaused(item: Item, offsetInMilliseconds: Long) {
        val body = Events.FACTORY.audioPlayerPaused(
            item.token,
            offsetInMilliseconds,
            item.cause
        )
        telteVioClient.send(body)
    }

    private suspend fun reportNearlyFinished(item: Item, offsetInMilliseconds: Long) {
        Timber.tag(TAG).d("onPlaybackNearlyFinished() = ${nearlyFinishedInFlight.get()}")
        if (item.nearlyFinishedSent == false) {
            if (nearlyFinishedInFlight.compareAndSet(false, true)) {
                // Set to null before sending, so the false checks in onPlaybackProgress and
                // launchFinishReport skip this item while the request is pending.
                item.nearlyFinishedSent = null
                // This uses the client from TelteVio.getSuite() rather than the one passed to the
                // constructor.
                val telteVioClient: TelteVioClient = TelteVio.getSuite().telteVioClient
                val body = Events.FACTORY.audioPlayerNearlyFinished(
                    item.token,
                    offsetInMilliseconds,
                    item.cause
                )
                if (!telteVioClient.send(body, object : TelteVioClient.RequestCallback.RequestCallbackAdapter() {
                        var success = false
                        override fun onResponse(response: Response) {
                            success = response.isSuccessful
                        }

                        override fun onComplete() {
                            // On completion the flag becomes true or false. false re-arms the
                            // event for the next progress tick or for the finish report.
                            item.nearlyFinishedSent = success
                            nearlyFinishedInFlight.set(false)
                        }
                    })
                ) {
                    nearlyFinishedInFlight.set(false)
                    item.nearlyFinishedSent = false
                }
            }
        }
    }

    /**
     * Not suspend. It runs on whatever thread AudioMaster uses to invoke the ClearQueue callback.
     */
    private fun reportQueueCleared() {
        val body = Events.FACTORY.audioPlayerQueueCleared()
        telteVioClient.send(body)
    }

    fun onPlayerStateChanged(
        item: Item.PlayBodyItem,
        position: Int,
        newPlayerState: Player.State,
        oldPlayerState: Player.State
    ) {
        item.updateState(newPlayerState)
        // The stored position is clamped to at least 1, so position 0 is kept as 1. The reported
        // offsets below still use the raw position.
        item.position = max(position.toLong(), 1L)
        when (newPlayerState) {
            PLAYING -> {
                // Coming from RESUME, a Resumed event was already sent, so no second Started is
                // reported.
                if (oldPlayerState != RESUME) {
                    scope.launch { reportStarted(item, position.toLong()) }
                }
            }
            PAUSED -> {
                // A pause that did not follow PLAYING first reports Started, then Paused. The
                // single-threaded scope keeps that order.
                if (oldPlayerState != PLAYING) {
                    scope.launch { reportStarted(item, position.toLong()) }
                }
                scope.launch { reportPaused(item, position.toLong()) }
            }
            RESUME -> {
                scope.launch { reportResumed(item, position.toLong()) }
            }
            STOPPED -> {
                scope.launch {
                    // playbackTime is read when the task runs, not when the state changed. It
                    // falls back to 0 without a player.
                    val bufferingTime = contentPlayer?.playbackTime ?: 0L
                    reportStopped(item, position.toLong(), bufferingTime)
                }
            }
            Player.State.FINISHED -> {
                scope.launch {
                    val bufferingTime = contentPlayer?.playbackTime ?: 0L
                    launchFinishReport(item, position.toLong(), bufferingTime)
                }
            }
            FAILED -> {
                scope.launch { reportError(item, position.toLong()) }
            }
            else -> Unit
        }
    }

    @Synchronized
    fun onPlaybackProgress(
        item: Item.PlayBodyItem,
        lastProgress: Long,
        position: Long,
        duration: Long,
        lastCumulativePlayTime: Long,
        currentCumulativePlayTime: Long
    ) {
        item.position = position
        // Ticks can launch several nearly-finished tasks before the first flips the flag to null.
        // reportNearlyFinished rechecks the flag and the in-flight guard, so only one request goes
        // out.
        if (item.nearlyFinishedSent == false) {
            // Nearly finished is reported once playback is within 20 seconds of the end
            if (duration > 0 && duration - position <= 20000) {
                Timber.d(
                    "nearly finished c %s, p %s, d %s",
                    currentCumulativePlayTime,
                    position,
                    duration
                )
                scope.launch { reportNearlyFinished(item, position) }
            }
        }
        val reportProgress = item.audioItemReader?.progressReport ?: 0L
        Timber.d("reportProgress: $reportProgress, lastCumulativePlayTime: $lastCumulativePlayTime, currentCumulativePlayTime: $currentCumulativePlayTime")
        // This fires when the progressReport threshold falls in (last, current]. For example,
        // threshold 30000, last 29500 and current 30500 give 29501 ≤ 30000 ≤ 30500, so the report
        // is sent with offset 30500. A threshold of 0 never fires for a non-negative last time.
        if (lastCumulativePlayTime + 1 <= reportProgress && reportProgress <= currentCumulativePlayTime) {
            scope.launch { reportProgress(item, currentCumulativePlayTime) }
        }
    }

    companion object {
        /**
         * Tag used for the Timber logs in this class.
         */
        val TAG = "AudioPlayer"
    }
}
