/*
 * Keeps a foreground media notification in step with the shared media session. A
 * MediaControllerCompat callback rebuilds or removes the notification as metadata and playback
 * state change, and the notification's buttons send broadcasts that this same receiver turns into
 * transport controls. start() attaches to the session, registers the receivers and calls
 * startForeground. If no real notification can be built yet, it shows a placeholder that is
 * dropped after 15 seconds unless a real one replaces it. Album art is fetched on a single-thread
 * executor, cached by URL, and applied on the main thread only if the metadata still points at
 * that URL.
 */
package app.media3

import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import android.os.RemoteException
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.core.app.NotificationCompat
import com.kakao.i.TelteVio
import com.kakao.i.R
import com.kakao.i.mediasession.MediaNotificationImageProvider
import com.kakao.i.mediasession.MediaNotificationPlaybackIcon
import com.kakao.i.mediasession.NotificationService
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future
import java.util.concurrent.TimeUnit
import androidx.media.app.NotificationCompat.MediaStyle
import logging.Logger2

class MediaNotificationController(
    private val notificationService: NotificationService,
    private val notificationIconProvider: MediaNotificationImageProvider,
    private val notificationIntent: Intent) : BroadcastReceiver() {
    /**
     * Last builder made by createNotification. onArtFetched reuses it to swap in the large icon
     * without rebuilding, and stop() clears it so late art is not shown.
     */
    private var notificationBuilder: NotificationCompat.Builder? = null
    private val notificationManager =
        notificationService.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    private val playbackIcon: MediaNotificationPlaybackIcon =
        notificationIconProvider.mediaNotificationPlaybackIcon
    /**
     * Each path here that shows a real notification sets isForeground when the placeholder is
     * waiting. The 15-second check scheduled in start() then finds it set and does nothing.
     */
    private val controllerCallback: MediaControllerCompat.Callback = object : MediaControllerCompat.Callback() {
        /**
         * metadata 변화를 감지할 경우 [createNotification] 을 호출해서 매번 새로 만들어 전체 업데이트를 합니다.
         *
         * @param metadata 새롭게 변한 [MediaMetadataCompat]
         */
        override fun onMetadataChanged(metadata: MediaMetadataCompat?) {
            metadata ?: return
            this@MediaNotificationController.metadata = metadata
            // A notification is shown only once a playback state other than STATE_NONE is known.
            // Metadata arriving with no state, or with STATE_NONE, removes the notification
            // instead.
            if (playbackState != null && playbackState?.state != PlaybackStateCompat.STATE_NONE) {
                Logger2.debug("Received new metadata : update notification. playbackState = ${playbackState?.state}")
                createNotification()?.let {
                    showNotification(it)
                    if (awaitingForeground) isForeground = true
                }
            } else {
                Logger2.debug("Received new metadata : stop notification. playbackState = ${playbackState?.state}")
                stop()
            }
        }

        override fun onPlaybackStateChanged(state: PlaybackStateCompat) {
            val oldState = playbackState?.state
            playbackState = state
            if (state.state == PlaybackStateCompat.STATE_NONE) {
                Logger2.info("onPlaybackStateChanged : stop notification")
                stop()
            } else if (oldState == null || state.state != oldState) {
                Logger2.info("onPlaybackStateChanged : start notification. state = ${state.state}")
                createNotification()?.let {
                    showNotification(it)
                    if (awaitingForeground) isForeground = true
                }
            }
        }

        override fun onSessionDestroyed() {
            // Clears the state, then updateMediaSession either stops everything when no session is
            // left or attaches the callback to a replacement session.
            playbackState = null
            try {
                updateMediaSession()
            } catch (e: RemoteException) {
                Logger2.debug("could not connect media controller", e)
            }
        }
    }
    private var mediaController: MediaControllerCompat? = null
    private var mediaSessionToken: MediaSessionCompat.Token? = null
    private var playbackState: PlaybackStateCompat? = null
    private var metadata: MediaMetadataCompat? = null
    /**
     * isForeground becomes true once a real notification has been shown under startForeground.
     * awaitingForeground marks that only the placeholder is up.
     */
    private var isForeground = false
    private var awaitingForeground = false
    /**
     * Lets start() register again after stop() has unregistered the receiver.
     */
    private var receiversRegistered = false
    /**
     * Art fetch results are posted here, so the cache, builder and session are touched only on the
     * main thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    private val imageCache = BitmapLruCache()
    private var imageFetchFuture: Future<*>? = null
    /**
     * Replaced by recreateExecutor after stop() shuts it down, because a shut-down executor
     * accepts no new tasks.
     */
    private var imageExecutor: ExecutorService = Executors.newSingleThreadExecutor()

    /**
     * Runs before the PendingIntent properties below are initialized, since Kotlin initializes in
     * declaration order, so nothing called here may use them.
     */
    init {
        createNotificationChannel()
        registerReceivers()
        updateMediaSession()
    }

    /**
     * All six share one request code. They stay distinct PendingIntents because their intent
     * actions differ.
     */
    private val pauseIntent: PendingIntent = createPendingIntent(ACTION_PAUSE)
    private val playIntent: PendingIntent = createPendingIntent(ACTION_PLAY)
    private val prevIntent: PendingIntent = createPendingIntent(ACTION_PREV)
    private val nextIntent: PendingIntent = createPendingIntent(ACTION_NEXT)
    private val stopIntent: PendingIntent = createPendingIntent(ACTION_STOP)
    private val finishIntent: PendingIntent = createPendingIntent(ACTION_FINISH)

    /**
     * 현재 [PlaybackStateCompat] 값에 따라 [Notification] 이 수행할 수 있는 명령어의 버튼들을 추가합니다.
     *
     * @param notificationBuilder 명령어 버튼들을 중가시킬 [NotificationCompat.Builder]
     */
    private fun addActions(notificationBuilder: NotificationCompat.Builder): Int {
        Logger2.debug("addActions")
        var numActions = 0
        if (playbackState?.actions?.and(PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS)?.let { it != 0L } == true) {
            notificationBuilder.addAction(
                playbackIcon.prevIconResId(),
                notificationService.getString(R.string.teltevio_sdk_media_prev),
                prevIntent
            )
            numActions++
        }
        val semTitle: String
        var semDrawable: Int
        var semPendingIntent: PendingIntent?
        val playing = playbackState?.state == PlaybackStateCompat.STATE_PLAYING
        // While playing, the middle button pauses if the session allows ACTION_PAUSE and otherwise
        // stops. In every other state it plays.
        if (playing) {
            val hasPause =
                playbackState?.actions?.and(PlaybackStateCompat.ACTION_PAUSE)?.let { it != 0L } ?: false
            if (hasPause) {
                semTitle = notificationService.getString(R.string.teltevio_sdk_media_pause)
                semDrawable = playbackIcon.pauseIconResId()
                semPendingIntent = pauseIntent
            } else {
                semTitle = notificationService.getString(R.string.teltevio_sdk_media_stop)
                semDrawable = playbackIcon.stopIconResId()
                semPendingIntent = stopIntent
            }
        } else {
            semTitle = notificationService.getString(R.string.teltevio_sdk_media_play)
            semDrawable = playbackIcon.playIconResId()
            semPendingIntent = playIntent
        }
        notificationBuilder.addAction(NotificationCompat.Action(semDrawable, semTitle, semPendingIntent))
        if (playbackState?.actions?.and(PlaybackStateCompat.ACTION_SKIP_TO_NEXT)?.let { it != 0L } == true) {
            notificationBuilder.addAction(
                playbackIcon.nextIconResId(),
                notificationService.getString(R.string.teltevio_sdk_media_next),
                nextIntent
            )
        }
        // The close button sends the same finishIntent as the cancel button and the swipe-away
        // delete intent.
        if (notificationIconProvider.visibleCloseButton) {
            notificationBuilder.addAction(playbackIcon.closeIconResId(), "종료", finishIntent)
        }
        return numActions
    }

    private fun createContentIntent(): PendingIntent {
        // FLAG_CANCEL_CURRENT replaces any earlier PendingIntent with the same request code and
        // intent. FLAG_IMMUTABLE keeps receivers from altering the intent.
        return PendingIntent.getActivity(notificationService, 100, notificationIntent, pendingIntentFlags)
    }

    private fun createPendingIntent(action: String): PendingIntent {
        // setPackage limits the broadcast to this app, where registerReceivers listens for these
        // actions.
        return PendingIntent.getBroadcast(
            notificationService,
            100,
            Intent(action).setPackage(notificationService.packageName),
            pendingIntentFlags
        )
    }

    /**
     * [Notification] 보여줄 앨범아트 이미지를 주어진 [fetchArtUrl] 에서 가져옵니다.
     *
     * @param fetchArtUrl 가져올 앨범아트 이미지의 주소(uri)
     */
    private fun scheduleArtFetch(fetchArtUrl: String, retryNum: Int = 3) {
        // A fetch already running is not interrupted. If it finishes for an old URL, onArtFetched
        // drops the result because the metadata no longer matches.
        imageFetchFuture?.cancel(false)
        // After stop() the executor is shut down, and no fetch is scheduled until start()
        // recreates it.
        if (imageExecutor.isShutdown) {
            return
        }
        imageFetchFuture =
            imageExecutor.submit(Runnable { fetchArtImage(fetchArtUrl, retryNum, this@MediaNotificationController) })
    }

    /**
     * Minimal ongoing notification, so startForeground can be called before metadata and a
     * playback state are known.
     */
    private fun buildPlaceholderNotification(): Notification {
        return NotificationCompat.Builder(notificationService, NOTIFICATION_CHANNEL_ID)
            .setSmallIcon(notificationIconProvider.notificationSmallIconResId)
            .setShowWhen(false)
            .setOngoing(true)
            .build()
    }

    private fun updateOngoingState(builder: NotificationCompat.Builder) {
        if (playbackState == null) {
            Logger2.debug("updateNotificationPlaybackState. cancelling notification!")
            stop()
        } else {
            // Ongoing only while playing, so a paused or stopped notification can be swiped away,
            // which fires finishIntent through setDeleteIntent.
            builder.setOngoing(playbackState?.state == PlaybackStateCompat.STATE_PLAYING)
        }
    }

    private fun createNotification(): Notification? {
        Logger2.debug("createNotification. metadata=$metadata")
        val currentMetadata = metadata
        val currentPlaybackState = playbackState
        // Both values are required. A null result makes the callbacks skip showing anything, and
        // makes start() fall back to the placeholder.
        if (currentMetadata == null || currentPlaybackState == null) {
            return null
        }
        val description = currentMetadata.description
        val uri = description.iconUri
        // Uses the cached art for the description's icon URI if present, otherwise the bundled
        // default album image until a fetch completes.
        val cachedBitmap = if (uri?.let { imageCache.containsKey(it.toString()) } == true) {
            imageCache[uri.toString()]
        } else {
            null
        }
        val bitmap = cachedBitmap
            ?: BitmapFactory.decodeResource(notificationService.resources, R.drawable.teltevio_sdk_media_ic_album_default)
        // setShowActionsInCompactView takes a vararg of ints, so the single index from addActions
        // is wrapped in an array.
        val numActions = IntArray(1)
        val notificationBuilder = NotificationCompat.Builder(notificationService, NOTIFICATION_CHANNEL_ID)
        numActions[0] = addActions(notificationBuilder)
        // The cancel button and swipe-away both send finishIntent. The session token links the
        // notification to the media session.
        notificationBuilder
            .setStyle(MediaStyle()
                .setShowActionsInCompactView(*numActions)
                .setShowCancelButton(true)
                .setCancelButtonIntent(finishIntent)
                .setMediaSession(mediaSessionToken))
            .setDeleteIntent(finishIntent)
            .setSmallIcon(notificationIconProvider.notificationSmallIconResId)
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            .setOnlyAlertOnce(true)
            .setShowWhen(false)
            .setContentIntent(createContentIntent())
            .setContentTitle(description.title)
            .setContentText(description.subtitle)
            .setLargeIcon(bitmap)
        updateOngoingState(notificationBuilder)
        this.notificationBuilder = notificationBuilder
        // Only uncached art is fetched. Once the bitmap is stored, a later rebuild for the same
        // URI finds it in imageCache and schedules nothing.
        if (cachedBitmap == null && description.iconUri != null) {
            scheduleArtFetch(description.iconUri.toString())
        }
        return notificationBuilder.build()
    }

    @SuppressLint("WrongConstant")
    private fun createNotificationChannel() {
        // IMPORTANCE_LOW posts without sound. Creating the channel again with the same ID updates
        // its name, which onReceive relies on after a locale change.
        val notificationChannel = NotificationChannel(
            NOTIFICATION_CHANNEL_ID,
            notificationService.resources.getString(R.string.teltevio_sdk_media_notification_channel),
            NotificationManager.IMPORTANCE_LOW
        )
        notificationChannel.setShowBadge(false)
        notificationManager.createNotificationChannel(notificationChannel)
    }

    private fun recreateExecutor() {
        imageExecutor = Executors.newSingleThreadExecutor()
    }

    private fun registerReceivers() {
        val intentFilter = IntentFilter()
        intentFilter.addAction(ACTION_NEXT)
        intentFilter.addAction(ACTION_PAUSE)
        intentFilter.addAction(ACTION_PLAY)
        intentFilter.addAction(ACTION_PREV)
        intentFilter.addAction(ACTION_FINISH)
        intentFilter.addAction(ACTION_STOP)
        // This one receiver gets both the button actions and locale changes. stop() removes both
        // registrations with a single unregisterReceiver call.
        notificationService.registerReceiver(this, intentFilter)
        val localeFilter = IntentFilter()
        localeFilter.addAction(Intent.ACTION_LOCALE_CHANGED)
        notificationService.registerReceiver(this, localeFilter)
        receiversRegistered = true
    }

    private fun updateMediaSession() {
        val mediaSession = TelteVio.getSuite().mediaSessionManager.mediaSession
        if (mediaSession == null) {
            stop()
            return
        }
        // Rebinds when a session token appears for the first time or differs from the one in use.
        // The old controller's callback is removed first, so events from the old session stop
        // arriving.
        if (mediaSessionToken == null && mediaSession?.sessionToken != null ||
            mediaSessionToken != null && mediaSessionToken != mediaSession?.sessionToken) {
            mediaController?.unregisterCallback(controllerCallback)
            mediaSessionToken = mediaSession?.sessionToken
            val mediaController = MediaControllerCompat(notificationService, mediaSession)
            mediaController.registerCallback(controllerCallback)
            this.mediaController = mediaController
        }
    }

    /**
     * Calling this again while a real notification is up only refreshes the session binding and
     * receivers before returning.
     */
    fun start() {
        updateMediaSession()
        if (!receiversRegistered) {
            registerReceivers()
        }
        if (isForeground) {
            return
        }
        // Reads the current values directly, because the callback only reports later changes.
        metadata = mediaController?.metadata
        playbackState = mediaController?.playbackState

        // 이전에 destroy 한 이력이 있다면 새로 만든다.
        if (imageExecutor.isShutdown) {
            recreateExecutor()
        }

        val notification: Notification? = createNotification()
        var notificationCreated = false
        if (notification != null) {
            // showNotification and stop() use the same notification ID, so later updates replace
            // this foreground notification and stop() cancels it.
            notificationService.startForeground(412, notification)
            isForeground = true
            notificationCreated = true
            updateMediaSession()
        }
        if (!notificationCreated) {
            // With no metadata or state, the placeholder is promoted instead. If no callback has
            // shown a real notification within 15 seconds, the scheduled check calls stop().
            notificationService.startForeground(412, buildPlaceholderNotification())
            awaitingForeground = true
            AndroidSchedulers.mainThread().scheduleDirect({
                if (!isForeground) {
                    stop()
                }
            }, 15L, TimeUnit.SECONDS)
        }
    }

    fun stop() {
        // Logs the caller's full stack trace at info level before tearing down.
        val stackElements = Thread.currentThread().stackTrace
        val stackString: MutableList<String> = ArrayList(stackElements.size)
        for (element in stackElements) {
            stackString.add(element.toString())
        }
        val sb = StringBuffer()
        for (error in stackString) {
            sb.append("$error\n")
        }
        Logger2.info(sb.toString())

        // Clearing metadata makes any later onArtFetched return without touching the notification.
        notificationBuilder = null
        metadata = null
        awaitingForeground = false
        // The callback and receiver are removed only when a real notification was shown. After a
        // placeholder-only start they stay registered.
        if (isForeground) {
            isForeground = false
            mediaController?.unregisterCallback(controllerCallback)
            mediaSessionToken = null
            receiversRegistered = false
            try {
                notificationService.unregisterReceiver(this)
            } catch (ex: IllegalArgumentException) {
                // ignore if the receiver is not registered.
            }
        }
        notificationManager.cancel(412)
        notificationService.stopForeground(Service.STOP_FOREGROUND_REMOVE)
        // Fetches already queued still run after shutdown. Their art is cached, but onArtFetched
        // discards it because metadata is now null.
        imageExecutor.shutdown()
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        val action = intent?.action ?: return
        Logger2.debug("Received intent with action $action")
        // A locale change rebuilds the channel so its name uses the new language's string.
        if (action == Intent.ACTION_LOCALE_CHANGED) {
            createNotificationChannel()
        }
        // Button actions need a controller. Without one, they are ignored.
        val controls = mediaController?.transportControls ?: return
        when (action) {
            // Stops audio, ends the session and rebinds. If no session is left, the rebind reaches
            // stop().
            ACTION_FINISH -> {
                TelteVio.stopAudioPlaying()
                TelteVio.getSuite().mediaSessionManager.finishSession()
                updateMediaSession()
            }
            ACTION_PAUSE -> controls.pause()
            ACTION_NEXT -> controls.skipToNext()
            ACTION_PLAY -> controls.play()
            ACTION_PREV -> controls.skipToPrevious()
            ACTION_STOP -> controls.stop()
            else -> Logger2.warn("Unknown intent ignored. Action=$action")
        }
    }


    /**
     * The default constructor keeps insertion order. Once a sixth entry is added, the earliest
     * inserted one is evicted, so at most five bitmaps are kept.
     */
    internal class BitmapLruCache : LinkedHashMap<String, Bitmap>() {
        override fun removeEldestEntry(eldest: MutableMap.MutableEntry<String, Bitmap>?): Boolean {
            return size > 5
        }
    }

    /**
     * Posts under the foreground notification ID, replacing the current notification.
     */
    fun showNotification(notification: Notification) {
        notificationManager.notify(412, notification)
    }


    companion object {
        private const val NOTIFICATION_CHANNEL_ID = "com.kakao.i.media.MUSIC_CHANNEL_ID"
        private const val ACTION_PAUSE = "com.kakao.i.media.pause"
        private const val ACTION_PLAY = "com.kakao.i.media.play"
        private const val pendingIntentFlags: Int = PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE

        private fun onArtFetched(controller: MediaNotificationController, fetchArtUrl: String, bitmap: Bitmap) {
            // 이전에 가져온 album art는 사용하지 않습니다
            val currentMetadata = controller.metadata ?: return
            // For example, if the track changed during the fetch, iconUri no longer equals
            // fetchArtUrl and the bitmap is dropped.
            if ("${currentMetadata.description.iconUri}" != fetchArtUrl) {
                return
            }
            var notification: Notification? = null
            // Reuses the last builder, so only the large icon changes.
            controller.notificationBuilder?.let {
                it.setLargeIcon(bitmap)
                notification = it.build()
            }
            notification?.let { controller.showNotification(it) }

            // Also writes the bitmap into the session metadata as album art. It is built from the
            // current metadata, so the other fields are kept.
            TelteVio.getSuite().mediaSessionManager.mediaSession?.setMetadata(MediaMetadataCompat.Builder(currentMetadata)
                .putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, bitmap)
                .build())
        }

        private fun fetchArtImage(fetchArtUrl: String, retryNum: Int, controller: MediaNotificationController) {
            Logger2.debug("imageFetchExecutor: fetching image $fetchArtUrl")
            // Calls fetchImage up to retryNum times and retries only on a null result. A thrown
            // error ends the loop at once. With the default of 3, the log counts down 3, 2, 1.
            for (retry in 0 until retryNum) {
                try {
                    val bitmap = controller.notificationIconProvider.fetchImage(fetchArtUrl)
                    if (bitmap == null) {
                        Logger2.debug("image not fetched. retry ${retryNum - retry}")
                        continue
                    }
                    Logger2.debug("imageFetchExecutor: fetch image success $fetchArtUrl")
                    // The cache entry, the notification and the session are updated on the main
                    // thread.
                    controller.mainHandler.post {
                        // Cached before onArtFetched, so a rebuild triggered by the session
                        // metadata update finds the art and schedules no new fetch.
                        controller.imageCache[fetchArtUrl] = bitmap
                        onArtFetched(controller, fetchArtUrl, bitmap)
                    }
                    break
                } catch (error: Throwable) {
                    Logger2.debug("failed to fetch image $fetchArtUrl", error)
                    // ignore.
                    break
                }
            }
        }

        private const val ACTION_NEXT = "com.kakao.i.media.next"
        private const val ACTION_PREV = "com.kakao.i.media.prev"
        private const val ACTION_STOP = "com.kakao.i.media.stop"
        private const val ACTION_FINISH = "com.kakao.i.media.finish"
    }
}
