/*
 * Bridges the content player to an Android MediaSessionCompat so that system media controls, lock
 * screen and notification show and drive playback. Player state and progress listeners registered
 * in init feed handleStateChanged and handleProgressChanged, which create the session, publish
 * metadata and playback state, and tell registered SessionStateChangeCallbacks on the main thread.
 * Button presses come back through MediaSessionCallback, which either acts on the audio master
 * directly or emits a request event through a relay throttled to one per second. A paused,
 * inactive player arms an alarm that later finishes the session, and finishSession resets the
 * shared session, topic and media id state.
 */
package com.kakao.i.mediasession

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager
import android.os.Build
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.annotation.Keep
import androidx.core.content.ContextCompat
import com.kakao.i.TelteVio
import com.kakao.i.master.Item
import com.kakao.i.master.Player
import com.kakao.i.message.Events
import com.kakao.i.message.RequestBody
import logging.Logger2
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.android.schedulers.AndroidSchedulers
import timber.log.Timber
import java.util.EnumSet
import java.util.concurrent.TimeUnit
import kotlin.math.max

/**
 * The optional notificationProvider decides whether a foreground NotificationService runs
 * alongside the session; mediaControlOption decides whether pause and stop act locally as well as
 * sending events.
 */
class MediaSessionManager @JvmOverloads @Keep constructor(
        val context: Context,
        override val notificationProvider: MediaNotificationProvider? = null,
        private val mediaControlOption: MediaControlOption? = null
) : IMediaSessionManager {

    /**
     * Resolved on first use, which is only when a pause alarm is scheduled or cancelled.
     */
    private val alarmManagerLazy = lazy {
        context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
    }

    private val alarmManager: AlarmManager
        get() = alarmManagerLazy.value

    @Keep
    enum class State {
        PLAYING, PAUSED, FINISH;

        companion object {
            /**
             * Collapses player states into three session states: RESUME counts as PLAYING, STOPPED
             * as PAUSED, and IDLE or FAILED end the session like FINISHED.
             */
            fun valueOf(state: Player.State): State = when(state) {
                Player.State.PLAYING, Player.State.RESUME -> PLAYING
                Player.State.PAUSED, Player.State.STOPPED -> PAUSED
                Player.State.FINISHED, Player.State.IDLE, Player.State.FAILED -> FINISH
            }
        }
    }

    private val callback = MediaSessionCallback()

    private val playbackStateBuilder = PlaybackStateCompat.Builder()

    private var session: MediaSessionCompat? = null

    /**
     * lastMediaId and lastUri together detect a new track; a change in either rebuilds the
     * metadata.
     */
    private var lastMediaId: String? = null

    private var lastUri: String? = null

    /**
     * Topic of the last metadata sent to callbacks, compared by shouldUpdateTopic.
     */
    private var lastTopic: String? = null

    private val callbacks = mutableSetOf<SessionStateChangeCallback>()

    /**
     * Pending alarm that finishes a paused session; kept so finishSession can cancel it.
     */
    private var finishIntent: PendingIntent? = null

    /**
     * Default delay is 300000 * 3 = 900000 ms, i.e. 15 minutes of pause before the session is
     * finished.
     */
    private var finishSessionDelay: Long = 300000L * 3

    private var eventSubject = PublishRelay.create<RequestBody>()

    init {
        val suite = TelteVio.getSuite()
        val audioPlayer = suite.audioPlayer
        audioPlayer.contentPlayer?.apply {
            addStateListener(object : Player.StateListener<Item.PlayBodyItem> {
                override fun onStateChanged(player: Player<Item.PlayBodyItem>, newState: Player.State, oldState: Player.State) {
                    handleStateChanged(player, newState)
                }
            })
            addProgressListener(object : Player.ProgressListener<Item.PlayBodyItem> {
                override fun onProgressChanged(player: Player<Item.PlayBodyItem>, lastProgress: Long, currentProgress: Long, duration: Long, lastCumulativePlayTime: Long, currentCumulativePlayTime: Long) {
                    handleProgressChanged(player)
                }
            })
        }
        // throttleFirst passes the first event in each 1000 ms window and drops the rest, so a
        // pause at 0 ms and another at 500 ms send only one event.
        val p = eventSubject.throttleFirst(1000, TimeUnit.MILLISECONDS)
        p.subscribe {
            TelteVio.sendEvent(it)
        }
        ContextCompat.registerReceiver(
                context,
                object : BroadcastReceiver() {
                    // Clears finishIntent first because the alarm has fired and there is nothing
                    // left to cancel.
                    override fun onReceive(intentContext: Context?, it: Intent?) {
                        finishIntent = null
                        val oldItem = audioPlayer.contentPlayer?.item
                        // The extra carries the uri stored when the alarm was armed; the session
                        // is finished only if the player is still inactive and still holds that
                        // same item, so a newer track is not cut off by an old alarm.
                        val expectedUri = it?.getStringExtra("itemUri") ?: ""
                        if (audioPlayer.contentPlayer?.isActive == false && expectedUri == oldItem?.uri) {
                            updatePlayerInfo(oldItem, audioPlayer.contentPlayer!!, State.FINISH, false)
                        }
                    }
                },
                IntentFilter("com.kakao.i.connect.FINISH_MEDIA_SESSION"),
                ContextCompat.RECEIVER_NOT_EXPORTED
        )
        context.registerReceiver(
                object : BroadcastReceiver() {
                    override fun onReceive(context: Context?, intent: Intent?) {
                        // Audio routing becoming noisy, such as headphones unplugged, is handled
                        // like a pause button press, but only while content is playing.
                        if (TelteVio.getSuite().audioMaster.isContentPlaying()) {
                            callback.onPause()
                        }
                    }
                },
                IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY)
        )
    }

    @Keep
    fun setFinishSessionTimeInMills(throttleTime: Long) {
        finishSessionDelay = throttleTime
    }

    @Keep
    override fun addSessionStateChangeCallback(callback: SessionStateChangeCallback) {
        callbacks.add(callback)
    }

    @Keep
    override fun removeSessionStateChangeCallback(callback: SessionStateChangeCallback) {
        callbacks.remove(callback)
    }

    /**
     * Cancels any pending finish alarm before releasing the session so the alarm cannot fire
     * against a later session.
     */
    override fun finishSession() {
        finishIntent?.let {
            alarmManager.cancel(it)
            finishIntent = null
        }
        session?.release()
        session = null
        lastTopic = null
        lastMediaId = null
        for (callback in callbacks) {
            // Callbacks are always invoked on the main thread, whatever thread finishSession runs
            // on.
            AndroidSchedulers.mainThread().scheduleDirect { notifySessionFinished(callback) }
        }
        if (notificationProvider != null) stopNotificationService()
        Logger2.info("media session finished")
    }

    @get:Keep
    override val mediaSession get() = session

    private fun createMediaSession() {
        Logger2.info("media session created $this $notificationProvider")
        // On Android S and above the session gets an explicit immutable media button
        // PendingIntent; on older versions null is passed.
        val mediaButtonIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            Intent(Intent.ACTION_MEDIA_BUTTON)
        } else null
        val pendingIntent = mediaButtonIntent?.let {
            PendingIntent.getBroadcast(context, 0, mediaButtonIntent, PendingIntent.FLAG_IMMUTABLE)
        }
        @Suppress("DEPRECATION")
        MediaSessionCompat(context, "TelteVioMelonService", null, pendingIntent).apply {
            setCallback(callback)
            // Without these flags the session would not receive media button and transport control
            // calls.
            setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS or MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS)
            isActive = true
            this@MediaSessionManager.session = this
        }
    }

    private fun startNotificationService() {
        val intent = Intent(context, NotificationService::class.java)
        ContextCompat.startForegroundService(context, intent)
    }

    private fun stopNotificationService() {
        val intent = Intent(context, NotificationService::class.java)
        context.stopService(intent)
    }

    private fun notifySessionFinished(callback: SessionStateChangeCallback) {
        callback.onSessionFinished()
    }

    private fun notifySessionCreated(callback: SessionStateChangeCallback, mediaSession: MediaSessionCompat, shouldUpdateAllUI: Boolean) {
        val mediaMetadata = mediaSession.controller.metadata
        callback.onSessionCreated(mediaSession, mediaMetadata, shouldUpdateAllUI)
    }

    private fun notifyMetadataChanged(callback: SessionStateChangeCallback, mediaSession: MediaSessionCompat, shouldUpdateAllUI: Boolean) {
        val mediaMetadata = mediaSession.controller.metadata
        callback.onMetadataChanged(mediaMetadata, shouldUpdateAllUI)
    }

    // A changed topic needs a full UI update, except for news and fitness
    private fun shouldUpdateTopic(newTopic: String?): Boolean {
        // Returns true for a null topic. Example: lastTopic "music" and new topic "music" gives
        // false; new topic "news" gives false whatever the last topic; lastTopic "news" and new
        // topic "music" gives true.
        if (newTopic == null) {
            return true
        }
        return when(newTopic) {
            lastTopic -> false
            "news", "fitness" -> false
            else -> true
        }
    }

    /**
     * Returns early when no session exists. Callbacks are told only when the session is new or the
     * metadata was rebuilt; plain progress ticks just refresh the playback state.
     */
    private fun updatePlaybackState(item: Item.PlayBodyItem, millis: Long, state: State, newSession: Boolean = false) {
        val mediaSession = this.session ?: return
        val newMediaId = item.audioItemReader?.audioItemId
        val newUri = item.uri
        // Example: same audioItemId but a different uri still counts as a new item and triggers a
        // full metadata rebuild.
        val shouldUpdateAllUI = newMediaId != lastMediaId || newUri != lastUri
        val metadataUpdated = if (shouldUpdateAllUI) {
            // If contentMeta is null no metadata is set, yet lastMediaId and lastUri are still
            // recorded and metadataUpdated is true.
            item.audioItemReader?.contentMeta?.let {
                val builder = MediaMetadataCompat.Builder()
                        .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, newMediaId)
                        .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, it.subtitle)
                        .putString(MediaMetadataCompat.METADATA_KEY_TITLE, it.title)
                        .putString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI, it.image)
                        .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, item.audioItemReader.duration)
                        .putString("Player.source", item.audioItemReader.source)
                        .putString("PlayBody.topic", item.topic)
                        .putString("PlayBody.botId", item.botId)
                        .putString("PlayBody.botName", item.botName)
                        .putString("dialogRequestId", item.dialogRequestId)
                        .putString(
                                "SHOW_CONTENT_LIST",
                                item.controllableActions?.find { it == "SHOW_CONTENT_LIST" }
                        )
                val metadata = builder.build()
                mediaSession.setMetadata(metadata)
            }
            lastMediaId = newMediaId
            lastUri = newUri
            true
        } else {
            false
        }
        val controllableActions = item.controllableActions ?: arrayOf()
        // Each allowed action string maps to a bit and the bits are ORed. Example: ["NEXT",
        // "PAUSE", "FOO"] gives ACTION_SKIP_TO_NEXT or ACTION_PAUSE, with unknown strings adding
        // 0; "STOP" grants both pause and stop.
        val actions = controllableActions.map {
            when (it) {
                "NEXT" -> PlaybackStateCompat.ACTION_SKIP_TO_NEXT
                "PREV" -> PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS
                "PLAY", "RESUME" -> PlaybackStateCompat.ACTION_PLAY
                "PAUSE" -> PlaybackStateCompat.ACTION_PAUSE
                "STOP" -> PlaybackStateCompat.ACTION_PAUSE.or(PlaybackStateCompat.ACTION_STOP)
                "SEEK" -> PlaybackStateCompat.ACTION_SEEK_TO
                else -> 0L
            }
        }.foldRight(0L) { action, acc -> acc.or(action) }
        val playbackState = when (state) {
            State.PLAYING -> PlaybackStateCompat.STATE_PLAYING
            State.PAUSED -> PlaybackStateCompat.STATE_PAUSED
            State.FINISH -> {
                ;PlaybackStateCompat.STATE_NONE
            }
        }
        // Position is the given millis and playback speed is fixed at 1.
        mediaSession.setPlaybackState(
                playbackStateBuilder
                        .setState(playbackState, millis, 1f)
                        .setActions(actions)
                        .build()
        )
        if (!newSession && !metadataUpdated) {
            return
        }
        // Topic is read back from the session's own metadata, so it reflects the last metadata
        // actually set.
        val newTopic = mediaSession.controller.metadata.getString("PlayBody.topic")
        val shouldUpdateTopic = shouldUpdateTopic(newTopic)
        if (newSession) {
            for (callback in callbacks) {
                AndroidSchedulers.mainThread().scheduleDirect { notifySessionCreated(callback, mediaSession, shouldUpdateTopic) }
            }
        } else {
            for (callback in callbacks) {
                AndroidSchedulers.mainThread().scheduleDirect { notifyMetadataChanged(callback, mediaSession, shouldUpdateTopic) }
            }
        }
        // Updated only after callbacks are scheduled so shouldUpdateTopic compared against the
        // previous topic.
        lastTopic = newTopic
    }

    private fun updatePlayerInfo(audioItem: Item.PlayBodyItem?, player: Player<Item.PlayBodyItem>, state: State, newSession: Boolean) {
        Logger2.verbose("updatePlayerInfo $state $audioItem")
        // A null item does nothing. FINISH tears the session down instead of publishing a state;
        // any other state publishes the player's current position.
        audioItem?.let {
            when (state) {
                State.FINISH -> {
                    Logger2.debug("State FINISH -> finishSession")
                    finishSession()
                }
                else -> updatePlaybackState(audioItem, player.getCurrentPosition().toLong(), state, newSession)
            }
        }
    }

    private fun handleProgressChanged(player: Player<Item.PlayBodyItem>) {
        val item = player.item as Item.PlayBodyItem
        val meta = item.audioItemReader?.contentMeta
        // Progress updates are ignored for items without content metadata or outside the content
        // channel, and never count as a new session.
        if (meta == null || !item.isContentChannel) return
        updatePlayerInfo(item, player, State.valueOf(player.state), false)
    }

    private fun handleStateChanged(player: Player<Item.PlayBodyItem>, state: Player.State) {
        val validStates = EnumSet.of(
                Player.State.PLAYING,
                Player.State.PAUSED,
                Player.State.FINISHED,
                Player.State.STOPPED
        )
        val item = player.item
        val meta = item?.audioItemReader?.contentMeta
        // Any item that is not a content channel item with metadata finishes the session
        // immediately, whatever the new state is.
        val isContentChannel = meta != null && item?.isContentChannel == true

        if (!isContentChannel) {
            finishSession()
            return
        }

        // Only PLAYING, PAUSED, FINISHED and STOPPED are acted on; RESUME, IDLE and FAILED changes
        // are ignored here.
        if (state in validStates) {
            if (player.item != null) {
                val playerState = State.valueOf(player.state)
                Timber.tag("zzzz").d("onStateChanged($state, $session, ${player.isActive})")
                // Short-circuit matters: an inactive player never creates a session. Example:
                // active player with no session creates one and yields true; active player with a
                // session yields false; inactive player yields false and session stays null.
                val isNewSession = player.isActive && if (session == null) {
                    createMediaSession()
                    true
                } else false
                when (playerState) {
                    State.PLAYING -> updatePlayerInfo(item, player, playerState, isNewSession)
                    State.PAUSED -> {
                        updatePlayerInfo(item, player, playerState, isNewSession)
                        // Schedule the session to finish if playback stays paused
                        if (!player.isActive && session != null) {
                            // Request code 1 with FLAG_CANCEL_CURRENT replaces any earlier finish
                            // alarm, so only the latest pause is timed.
                            finishIntent = PendingIntent.getBroadcast(
                                    context, 1,
                                    Intent("com.kakao.i.connect.FINISH_MEDIA_SESSION").putExtra("itemUri", item?.uri),
                                    PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
                            )
                            alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + finishSessionDelay, finishIntent)
                        }
                    }
                    State.FINISH -> {
                        // A finish is applied only when the player is no longer active.
                        if (!player.isActive) updatePlayerInfo(item, player, playerState, isNewSession)
                    }
                }
                // The foreground notification service starts once per newly created session and
                // only when a provider was given.
                if (isNewSession && notificationProvider != null) startNotificationService()
            } else {
                updatePlayerInfo(null, player, State.FINISH, false)
            }
        }
    }

    /**
     * Transport controls from the session; pause, next, previous and stop are reported as events
     * through the throttled relay.
     */
    private inner class MediaSessionCallback : MediaSessionCompat.Callback() {
        override fun onPause() {
            Logger2.debug("callback: pause")
            // When the option asks for it, content and speech are stopped locally right away in
            // addition to the pause event.
            if (mediaControlOption?.isOnStopImmediately() == true) {
                TelteVio.getSuite().audioMaster.stopContent(false)
                TelteVio.getSuite().audioMaster.stopSpeech()
            }
            Events.FACTORY.playbackControllerPauseCommanded(false).also(eventSubject::accept)
        }
        override fun onPlay() {
            Logger2.debug("callback: play")
            TelteVio.getSuite().audioMaster.stopSpeech()
            // A paused player is resumed locally; in any other state a resume event is sent
            // instead.
            if (TelteVio.getSuite().audioMaster.contentState == Player.State.PAUSED) {
                TelteVio.getSuite().audioMaster.resumeContent()
            } else {
                Events.FACTORY.playbackControllerResumeCommanded(false).also(eventSubject::accept)
            }
        }
        override fun onSeekTo(pos: Long) {
            Logger2.debug("callback: seekTo $pos")
            // Publishes the requested position before seeking so controllers show it without
            // waiting for the next progress tick.
            TelteVio.getSuite().audioPlayer.contentPlayer?.let { player ->
                player.item?.let { item ->
                    updatePlaybackState(item, pos, State.valueOf(player.state))
                }
            }
            // Seek target is clamped to at least 1 ms, so a request for 0 seeks to 1.
            TelteVio.getSuite().audioMaster.seekContent(max(pos, 1L))
        }
        override fun onSkipToNext() {
            Logger2.debug("callback: next")
            Events.FACTORY.playbackControllerNextCommanded(false).also(eventSubject::accept)
        }
        override fun onSkipToPrevious() {
            Logger2.debug("callback: prev")
            Events.FACTORY.playbackControllerPreviousCommanded(false).also(eventSubject::accept)
        }
        override fun onStop() {
            Logger2.debug("callback: stop")
            if (mediaControlOption?.isOnStopImmediately() == true) {
                TelteVio.getSuite().audioMaster.stopContent(false)
                TelteVio.getSuite().audioMaster.stopSpeech()
            }
            Events.FACTORY.playbackControllerStopCommanded(false).also(eventSubject::accept)
        }
    }
}
