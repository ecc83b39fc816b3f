/*
 * Runs short sound chains, where each chain is an ArrayList of MediaPlayers, on two channels. Sync
 * chains wait in a FIFO queue and play one at a time. Async chains start at once and overlap each
 * other and the sync chain. When the last player of a chain completes, or any player in it fails,
 * the chain ends: its finish callback is posted, its players are released, and a sync end pulls
 * the next queued chain. Callbacks are stored by the chain list's hashCode, and delegate
 * notifications are posted to the main looper, with onSyncPlaying and onAsyncPlaying deciding when
 * the delegate hears about them. Calling pause() stops everything and makes play() ignore new
 * chains until resume().
 */
package playback

import android.content.IntentFilter
import android.media.MediaPlayer
import android.os.Handler
import android.os.Looper
import app.car3.SimulNavigator
import app.payment4.FareErrorLog
import app.payment4.IssueErrorLog
import app.status2.ErrorType
import app.voice.VoicePlayer
import app.voice.VoiceCode
import app.voice.VoiceDistance
import com.brisavik.knsdk.telephony.PhoneStateReceiver

object SoundPlayer {

    /**
     * Every delegate call comes from a notify method posted through a main-looper Handler, so the
     * delegate always runs on the main thread.
     */
    var delegate: SoundPlayerDelegate? = null
    /**
     * A null value means no sync chain is active, which is the test play() uses to decide whether
     * to start the queue immediately.
     */
    private var syncPlayers:        ArrayList<MediaPlayer>? = null
    /**
     * The head at index 0 is the next chain that startNextSyncPlayer takes.
     */
    private val pendingSyncPlayers: ArrayList<ArrayList<MediaPlayer>> = ArrayList()
    private val asyncPlayers:       ArrayList<ArrayList<MediaPlayer>> = ArrayList()
    /**
     * The key is ArrayList.hashCode(), which is computed from the elements, so two lists holding
     * the same players share one entry. A start callback runs when its sync chain reaches the
     * front and may return a different list to play instead.
     */
    private val startCompletions    = mutableMapOf<Int, () -> ArrayList<MediaPlayer>?>()
    /**
     * Each entry is removed when a completion or error path fires it, but stopAllSound fires
     * callbacks for active chains without removing them.
     */
    private val finishCompletions   = mutableMapOf<Int, () -> Unit>()
    /**
     * Together with onAsyncPlaying, this lets overlapping channels produce a single will-play and
     * a single did-finish for the delegate.
     */
    internal var onSyncPlaying = false
    internal var onAsyncPlaying = false
    /**
     * While this is true, play() discards requests silently and invokes neither of their
     * callbacks.
     */
    var paused = false
        private set

    /**
     * The receiver is registered once, when the object is first touched, so
     * SimulNavigator.appContext must be ready by then.
     */
    init {
        SimulNavigator.appContext.registerReceiver(PhoneStateReceiver(), IntentFilter().apply {
            addAction("android.intent.action.PHONE_STATE")
        })
    }
    /**
     * Stopping posts finish callbacks for the active chains and drops pending ones. paused is set
     * even if stopping throws, and a second call while paused does nothing.
     */
    fun pause(){
        synchronized(this) {
            if (!paused) {
                try {
                    stopAllSound()
                } catch (e: Exception) {
                    SimulNavigator.sharedAnalytixLogManager()?.addLog(
                        FareErrorLog(ErrorType.MediaPlayerException,
                            SimulNavigator.sharedConnection()?.transId.orEmpty())
                    )
                }

                paused = true
            }
        }
    }

    /**
     * The raw data is wrapped in a link-sound VoicePlayer at the given volume. Its start callback
     * returns the same list, so startNextSyncPlayer never swaps it. When the data yields no
     * players, both callbacks run synchronously, start before finish.
     */
    fun play(aSndData: List<ByteArray>,
             aVolume: Float,
             aSync: Boolean,
             aStartCompletion: (() -> Unit)?,
             aFinishCompletion: (() -> Unit)?){
        val linkPlayer = VoicePlayer(VoiceCode.KNVoiceCode_LinkSound,
            VoiceDistance.KNVoiceDist_None, -1, aSndData
        ).apply {
            setVolume(aVolume)
        }
        if (linkPlayer.player.isNotEmpty()) {
            play(linkPlayer.player, aSync,
                {
                    aStartCompletion?.invoke()
                    return@play linkPlayer.player
                },
                aFinishCompletion)
        } else {
            aStartCompletion?.invoke()
            aFinishCompletion?.invoke()
        }
    }

    /**
     * An empty list runs both callbacks right away. Otherwise the chain is queued (sync) or
     * started now (async), unless paused, in which case it is dropped with no callbacks.
     */
    internal fun play(aPlayer: ArrayList<MediaPlayer>, aSync: Boolean, aStartCompletion: (() -> ArrayList<MediaPlayer>?)?, aFinishCompletion: (() -> Unit)?){
        if(aPlayer.isNotEmpty()) {
            if (aSync) {
                synchronized(this) {
                    if (!paused) {
                        pendingSyncPlayers.add(aPlayer)
                        // A sync chain queued without a start callback is later dropped unplayed
                        // by startNextSyncPlayer, and its finish callback is removed without being
                        // called.
                        aStartCompletion?.let { startCompletions[aPlayer.hashCode()] = aStartCompletion }
                        aFinishCompletion?.let { finishCompletions[aPlayer.hashCode()] = aFinishCompletion }
                        // If a sync chain is already active, this one just waits for
                        // handleAsyncCompletion or stopAndRemovePlayer to advance the queue.
                        if (syncPlayers == null) {
                            playNextOrFinish()
                        }
                    }
                }
            } else {
                synchronized(this) {
                    if (!paused) {
                        // For async chains, the start callback runs at once under the lock, and
                        // the list it returns is what plays; when it returns null or is absent,
                        // aPlayer plays.
                        val player = aStartCompletion?.invoke() ?: aPlayer
                        // The finish callback is keyed by the list that actually plays, so the
                        // completion lookup by that list finds it.
                        aFinishCompletion?.let { finishCompletions[player.hashCode()] = it }
                        asyncPlayers.add(player)
                        for (p in player) {
                            // Every player gets both listeners, but only the completion of the
                            // list's last player ends the chain.
                            p.setOnCompletionListener { aPlayer ->
                                onAsyncPlayerCompletion(aPlayer)
                            }
                            p.setOnErrorListener { aPlayer, aPlayerCode, aPlayerST ->
                                onAsyncPlayerError(aPlayer, aPlayerCode, aPlayerST)
                            }
                        }
                        // This notification is posted, so onAsyncPlaying changes only after this
                        // method returns.
                        Handler(Looper.getMainLooper()).post { notifyAsyncWillPlay(this) }

                        // Only the first player is started here. If starting fails,
                        // stopAndRemovePlayer releases the whole chain and posts its finish
                        // callback.
                        try {
                            player.first().start()
                        } catch(e: OutOfMemoryError) {
                            reportError(e.toString())
                            stopAndRemovePlayer(player.first())
                        } catch(e: Exception) {
                            reportError(e.toString())
                            stopAndRemovePlayer(player.first())
                        }
                    }
                }
            }
        } else {
            aStartCompletion?.invoke()
            aFinishCompletion?.invoke()
        }
    }

    /**
     * For the held sync chain, the scan walks backward to find the player to restart. For example,
     * positions [500, 1200, 0] restart index 1, and all zeros restart index 0. Only one player per
     * chain is started. With no held sync chain, the next queued chain is pulled instead.
     */
    fun resume() {
        synchronized(this) {
            if (paused) {
                paused = false

                //play pending sync players if not playing sync player
                syncPlayers?.let { players ->
                    //if sync player was paused
                    for(i in (players.size-1) downTo 0) {
                        val p = syncPlayers!![i]
                        if (p.currentPosition > 1 || (i == 0 && p.currentPosition == 0)) {
                            try {
                                p.start()
                            } catch(e: Exception) {
                                reportError(e.toString())
                                stopAndRemovePlayer(p)
                            }
                            break
                        }
                    }
                }
                    ?: run {
                        playNextOrFinish()
                    }

                if (asyncPlayers.size > 0) {
                    //if any async player was paused
                    for (player in ArrayList(asyncPlayers)) {
                        for(i in (player.size-1) downTo 0) {
                            val p = player[i]
                            if (p.currentPosition > 1 || (i == 0 && p.currentPosition == 0)) {
                                try {
                                    p.start()
                                } catch(e: Exception) {
                                    reportError(e.toString())
                                    stopAndRemovePlayer(p)
                                }
                                break
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Repeats resume's restart steps without requiring paused to be set first, and always clears
     * it.
     */
    internal fun resumeWithoutPauseChecking() {
        synchronized(this) {
            paused = false

            //play pending sync players if not playing sync player
            syncPlayers?.let { players ->
                //if sync player was paused
                for(i in (players.size-1) downTo 0) {
                    val p = syncPlayers!![i]
                    if (p.currentPosition > 1 || (i == 0 && p.currentPosition == 0)) {
                        try {
                            p.start()
                        } catch(e: Exception) {
                            reportError(e.toString())
                            stopAndRemovePlayer(p)
                        }
                        break
                    }
                }
            }
                ?: run {
                    playNextOrFinish()
                }

            if (asyncPlayers.size > 0) {
                //if any async player was paused
                for (player in ArrayList(asyncPlayers)) {
                    for(i in (player.size-1) downTo 0) {
                        val p = player[i]
                        if (p.currentPosition > 1 || (i == 0 && p.currentPosition == 0)) {
                            try {
                                p.start()
                            } catch(e: Exception) {
                                reportError(e.toString())
                                stopAndRemovePlayer(p)
                            }
                            break
                        }
                    }
                }
            }
        }
    }

    /**
     * The pending-chain branch drops queued chains and their callbacks without calling them.
     * Active sync and async chains are stopped if playing, reset and released, and their finish
     * callbacks are posted. Both flags are then cleared.
     */
    fun stopAllSound() {
        synchronized(this) {
            //pending sync players are dropped without their callbacks
            if(pendingSyncPlayers.size > 0) {
                // The keys are removed before clear(), because the lists are needed to compute
                // their hash keys.
                pendingSyncPlayers.forEach { finishCompletions.remove(it.hashCode()) }
                pendingSyncPlayers.clear()
                startCompletions.clear()
            }

            //not pending sync player
            syncPlayers?.forEach {
                if(it.isPlaying) {
                    try {
                        it.stop()
                    } catch(e: Exception) {
                        SimulNavigator.sharedAnalytixLogManager()?.addLog(
                            FareErrorLog(ErrorType.MediaPlayerException,
                                SimulNavigator.sharedConnection()?.transId.orEmpty())
                        )
                    }
                }
                it.reset()
                it.release()
            }

            // This callback is posted after the players are released, so it runs once the chain is
            // already gone.
            syncPlayers?.let { players ->
                finishCompletions[players.hashCode()]?.let { callback ->
                    Handler(Looper.getMainLooper()).post { callback.invoke() }
                }
            }

            syncPlayers = null

            for(player in asyncPlayers) {
                player.forEach {
                    if(it.isPlaying) {
                        try {
                            it.stop()
                        } catch (e: Exception) {
                            SimulNavigator.sharedAnalytixLogManager()?.addLog(
                                FareErrorLog(ErrorType.MediaPlayerException,
                                    SimulNavigator.sharedConnection()?.transId.orEmpty())
                            )
                        }
                    }
                    it.reset()
                    it.release()
                }
                finishCompletions[player.hashCode()]?.let { callback ->
                    Handler(Looper.getMainLooper()).post { callback.invoke() }
                }
            }
            asyncPlayers.clear()
            onSyncPlaying = false
            onAsyncPlaying = false
            // This did-finish is sent unconditionally, even when nothing was playing, unlike the
            // flag-guarded notifications.
            Handler(Looper.getMainLooper()).post { notifyDidFinish(this) }
        }
    }

    /**
     * Sync and async completions share one handler, which works out which chain the player ends by
     * comparing it with each chain's last element.
     */
    private fun onSyncPlayerCompletion(aPlayer: MediaPlayer){
        handleAsyncCompletion(aPlayer)
    }

    private fun onAsyncPlayerCompletion(aPlayer: MediaPlayer){
        handleAsyncCompletion(aPlayer)
    }
    /**
     * Logs the two codes and tears down the chain holding the player. Returning false tells
     * MediaPlayer the error was not handled, so it also calls the completion listener.
     */
    private fun onSyncPlayerError(aPlayer: MediaPlayer, aPlayerFirst: Int, aPlayerSecond: Int): Boolean {
        reportError(null, aPlayerFirst, aPlayerSecond)
        stopAndRemovePlayer(aPlayer)
        return false
    }
    private fun onAsyncPlayerError(aPlayer: MediaPlayer, aPlayerFirst: Int, aPlayerSecond: Int): Boolean {
        reportError(null, aPlayerFirst, aPlayerSecond)
        stopAndRemovePlayer(aPlayer)
        return false
    }

    /**
     * The player is stopped before the lock is taken. Completion of a player that is not last in
     * any chain matches nothing here and only stops it.
     */
    private fun handleAsyncCompletion(aPlayer: MediaPlayer){
        aPlayer.stop()
        synchronized(this) {
            if(syncPlayers?.last() == aPlayer) {
                //finish sync
                syncPlayers?.let { players ->
                    finishCompletions[players.hashCode()]?.let { callback ->
                        Handler(Looper.getMainLooper()).post { callback.invoke() }
                        finishCompletions.remove(players.hashCode())
                    }
                    players.forEach { p ->
                        p.reset()
                        p.release()
                    }
                }

                syncPlayers = null

                //play next
                playNextOrFinish()
            }
            else {
                //finish async
                var finished: ArrayList<MediaPlayer>? = null
                // The loop does not break, so if several async chains share the same last player,
                // the last match wins.
                for (players in asyncPlayers) {
                    if (players.last() == aPlayer) finished = players
                }
                finished?.let { players ->
                    finishCompletions[players.hashCode()]?.let { callback ->
                        Handler(Looper.getMainLooper()).post { callback.invoke() }
                        finishCompletions.remove(players.hashCode())
                    }
                    players.forEach { p ->
                        p.reset()
                        p.release()
                    }

                    asyncPlayers.remove(players)
                    // The delegate hears about async finishing only when no async chain remains.
                    if(asyncPlayers.isEmpty()){
                        Handler(Looper.getMainLooper()).post { notifyAsyncDidFinishAfterClear(this) }
                    }
                }
            }
        }
    }

    /**
     * Any member of a chain, not just its last player, tears the whole chain down. A sync teardown
     * advances the queue, and an async teardown removes the last chain that contains the player.
     */
    private fun stopAndRemovePlayer(aPlayer: MediaPlayer) {
        aPlayer.stop()
        synchronized(this) {
            if (syncPlayers?.contains(aPlayer) == true) {
                // The hash is taken before syncPlayers is nulled, because the finish callback is
                // stored under it.
                val playerHashCode = syncPlayers?.hashCode() ?: 0
                finishCompletions[playerHashCode]?.let { callback ->
                    Handler(Looper.getMainLooper()).post { callback.invoke() }
                    finishCompletions.remove(playerHashCode)
                }
                syncPlayers?.forEach { it.reset(); it.release() }
                syncPlayers = null
                playNextOrFinish()
            } else {
                val players = asyncPlayers.findLast { it.contains(aPlayer) }
                if(players != null) {
                    val playerHashCode = players.hashCode()
                    finishCompletions[playerHashCode]?.let { callback ->
                        Handler(Looper.getMainLooper()).post { callback.invoke() }
                        finishCompletions.remove(playerHashCode)
                    }
                    players.forEach { it.reset(); it.release() }
                    asyncPlayers.remove(players)
                    if (asyncPlayers.isEmpty()) {
                        Handler(Looper.getMainLooper()).post { notifyAsyncDidFinish(this) }
                    }
                }
            }
        }
    }

    /**
     * Other locked methods call this while holding the same monitor, which works because
     * synchronized is reentrant. The will-play notice is posted even if the next chain is then
     * dropped.
     */
    private fun playNextOrFinish() {
        synchronized(this) {
            if (pendingSyncPlayers.size > 0) {
                Handler(Looper.getMainLooper()).post { notifySyncWillPlay(this) }
                startNextSyncPlayer()
            } else {
                Handler(Looper.getMainLooper()).post { notifySyncDidFinish(this) }
            }
        }
    }

    /**
     * The head chain becomes syncPlayers only when no chain is active, so a call during playback
     * does nothing.
     */
    private fun startNextSyncPlayer() {
        synchronized(this) {
            if (syncPlayers == null && pendingSyncPlayers.size > 0) {
                syncPlayers = pendingSyncPlayers[0]
                pendingSyncPlayers.removeAt(0)
                syncPlayers?.let {
                    var player: ArrayList<MediaPlayer>? = it
                    val callback = startCompletions[player.hashCode()]
                    // When the start callback is missing, the chain is dropped and
                    // playNextOrFinish recurses into the following chain, once per dropped chain.
                    if (callback == null) {
                        //sync players without a start completion are dropped unplayed
                        syncPlayers = null
                        finishCompletions.remove(player.hashCode())
                        playNextOrFinish()
                        return@let
                    }
                    callback.let { aCompletion ->
                        val key = player.hashCode()
                        // Removing the start callback before invoking it ensures it runs only
                        // once.
                        if(startCompletions.remove(key) != null) {
                            player = aCompletion.invoke()
                            player?.let { aPlayer ->
                                if((aPlayer != syncPlayers)) {
                                    finishCompletions[key]?.let { aFCompletion ->
                                        finishCompletions.remove(key)
                                        finishCompletions[aPlayer.hashCode()] = aFCompletion
                                        syncPlayers = aPlayer
                                    }
                                }
                            }
                        }
                    }

                    // If the start callback returns null, the chain is dropped and its finish
                    // callback is removed without being called.
                    if(player != null) {
                        // The listeners are attached to every player of the current chain before
                        // the first player starts, so an early completion or error is caught.
                        syncPlayers!!.forEach { p ->
                            p.setOnCompletionListener { aPlayer ->
                                onSyncPlayerCompletion(aPlayer)
                            }
                            p.setOnErrorListener { aPlayer, aPlayerCode, aPlayerST ->
                                onSyncPlayerError(aPlayer, aPlayerCode, aPlayerST)
                            }
                        }

                        // On failure, stopAndRemovePlayer nulls syncPlayers and advances the queue
                        // itself.
                        try {
                            syncPlayers!!.first().start()
                        } catch(e: Exception) {
                            reportError(e.toString())
                            stopAndRemovePlayer(syncPlayers!!.first())
                        }
                    } else {
                        finishCompletions.remove(syncPlayers.hashCode())
                        syncPlayers = null
                    }

                    // Any drop above leaves syncPlayers null, so the following queued chain gets
                    // its turn.
                    if (syncPlayers == null) {
                        playNextOrFinish()
                    }
                }

            }
        }
    }

    /**
     * As an example of how the flags work, async starts first (onAsyncPlaying becomes true and the
     * delegate is told), then sync starts (onSyncPlaying becomes true, but there is no call
     * because async is already active).
     */
    private fun notifySyncWillPlay(aPlayer: SoundPlayer){
        if(!onSyncPlaying) {
            onSyncPlaying = true
            if (!onAsyncPlaying) {
                delegate?.soundPlayerWillPlaySounds(aPlayer)
            }
        }
    }

    /**
     * Continuing that example, when sync finishes onSyncPlaying becomes false, but async is still
     * active, so there is no call; when async later finishes, the delegate is told.
     */
    private fun notifySyncDidFinish(aPlayer: SoundPlayer){
        if(onSyncPlaying) {
            onSyncPlaying = false
            if (!onAsyncPlaying) {
                delegate?.soundPlayerDidFinishPlaySounds(aPlayer)
            }
        }
    }

    private fun notifyAsyncWillPlay(aPlayer: SoundPlayer){
        if(!onAsyncPlaying) {
            onAsyncPlaying = true
            if (!onSyncPlaying) {
                delegate?.soundPlayerWillPlaySounds(aPlayer)
            }
        }
    }

    /**
     * The flag is cleared without checking its previous value, so the delegate can hear did-finish
     * even when async was never marked active.
     */
    private fun notifyAsyncDidFinish(aPlayer: SoundPlayer){
        onAsyncPlaying = false
        if(!onSyncPlaying) { delegate?.soundPlayerDidFinishPlaySounds(aPlayer) }
    }

    private fun notifyAsyncDidFinishAfterClear(aPlayer: SoundPlayer){
        onAsyncPlaying = false
        if(!onSyncPlaying) { delegate?.soundPlayerDidFinishPlaySounds(aPlayer) }
    }

    /**
     * The flags are not consulted here; stopAllSound clears them itself before posting this.
     */
    private fun notifyDidFinish(aPlayer: SoundPlayer){
        delegate?.soundPlayerDidFinishPlaySounds(aPlayer)
    }

    /**
     * Nothing is logged when the connection has no transId. A message takes precedence over the
     * codes. With only codes, both are required; for example, (null, 1, 2) logs "type of error -
     * [1], an extra code - [2]", while a single code logs nothing.
     */
    private fun reportError(message: String? = null, errorType: Int? = null, extraCode: Int? = null) {
        SimulNavigator.sharedConnection()?.transId?.let { id ->
            val error = message ?:
            (errorType?.let { eType ->
                (extraCode?.let { eCode ->
                    "type of error - [%s], an extra code - [%s]".format(eType, eCode)
                })
            })

            error?.let {
                SimulNavigator.sharedAnalytixLogManager()?.addLog(
                    IssueErrorLog(it, SimulNavigator.sharedConnection()?.transId.orEmpty())
                )
            }
        }
    }

}
