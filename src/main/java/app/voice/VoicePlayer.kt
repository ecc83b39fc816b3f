/*
 * Turns a list of audio byte chunks into one prepared MediaPlayer for a voice prompt, tagged with
 * its code, distance and guide object. createPlayers joins the non-empty chunks into one buffer
 * and first tries to play it straight from memory. If that fails, it writes the buffer to a temp
 * file in the cache directory and plays from the file's descriptor. Each failure is logged as a
 * player-creation error. setData releases the current players before rebuilding from new data.
 * setVolume stores the level for players built later and also applies it to existing ones.
 */
package app.voice

import android.media.MediaPlayer
import app.car3.SimulNavigator
import app.download2.ByteArrayMediaDataSource
import app.payment4.FareErrorLog
import app.status2.ErrorType
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

class VoicePlayer(val voiceCode: VoiceCode, val voiceDist: VoiceDistance, val guideObj: Any?, aData: List<ByteArray>) {

    val duration: Int = 0

    var data: List<ByteArray> = aData
        private set

    /**
     * Declared above the init block, so it is already 1.0 when init builds the first player.
     */
    private var volume: Float = 1.0f
    /**
     * Each createPlayers call adds at most one player, and none if every attempt fails.
     */
    internal var player = ArrayList<MediaPlayer>()
        private set

    init {
        createPlayers(aData)
    }

    fun createPlayers(aData: List<ByteArray>) {
        var bta: ByteArrayOutputStream? = null
        aData.let {
            for (data in it) {
                if (data.isNotEmpty()) {
                    // The buffer is created only when a non-empty chunk appears, so a list of
                    // empty chunks leaves bta null and no player is built.
                    bta ?: ByteArrayOutputStream().also { bts -> bta = bts }
                    bta?.write(data, 0, data.size)
                }
            }
        }
        // For example, chunks of 3, 0 and 5 bytes give an 8-byte voiceData, while all-empty input
        // gives null and skips playback.
        val voiceData = bta?.takeIf { it.size() > 0 }?.toByteArray()
        try {
            bta?.close()
        } catch (e: IOException) {
            // player 에러 보고
            reportPlayerError()
        }
        voiceData?.let { data ->
            val context = SimulNavigator.appContext
            val vol = volume
            var player: MediaPlayer?
            // 메모리 데이터로 재생하기
            try {
                player = MediaPlayer().apply {
                    // A half-built player is released before the exception is rethrown, so a
                    // failed setup never leaves a native player allocated.
                    try {
                    reset()
                    setDataSource(ByteArrayMediaDataSource(data))
                    setAudioAttributes(android.media.AudioAttributes.Builder().setUsage(android.media.AudioAttributes.USAGE_ASSISTANCE_NAVIGATION_GUIDANCE).setContentType(android.media.AudioAttributes.CONTENT_TYPE_SPEECH).build())
                    prepare()
                    setVolume(vol, vol)
                    } catch (e: Throwable) {
                        release()
                        throw e
                    }
                }
            } catch (e: OutOfMemoryError) {
                reportPlayerError()
                player = null
            } catch (e: Exception) {
                reportPlayerError()
                player = null
            }
            // temp file 로 재생하기
            if (player == null) {
                try {
                    player = MediaPlayer().apply {
                        try {
                        reset()
                        val file = File.createTempFile("KNSDK_snd", "mp3", context.cacheDir)
                        val out = FileOutputStream(file)
                        try {
                            // If writing fails, the temp file is deleted before the exception
                            // reaches the outer catch.
                            out.use { it.write(data, 0, data.size) }
                        } catch (e: IOException) {
                            file.delete()
                            throw e
                        }

                        val inputStream = TempFileInputStream(file)
                        // Closing the stream right after setDataSource also deletes the temp file.
                        // MediaPlayer allows the descriptor to be closed once that call returns.
                        inputStream.use { setDataSource(it.fd) }
                        setAudioAttributes(
                            android.media.AudioAttributes.Builder()
                                .setUsage(android.media.AudioAttributes.USAGE_ASSISTANCE_NAVIGATION_GUIDANCE)
                                .setContentType(android.media.AudioAttributes.CONTENT_TYPE_SPEECH)
                                .build()
                        )
                        prepare()
                        setVolume(vol, vol)
                        } catch (e: Throwable) {
                            release()
                            throw e
                        }
                    }
                } catch (e: Exception) {
                    reportPlayerError()
                    player = null
                }
            }
            // Only a fully prepared player is kept.
            player?.let {
                this.player.add(it)
            }
        }
    }

    /**
     * Every player is stopped and released, then the list is emptied, so the instance holds no
     * players until createPlayers runs again.
     */
    internal fun release() {
        for (p in player) {
            p.stop()
            p.release()
        }
        player.clear()
    }

    internal fun setData(aData: List<ByteArray>) {
        release()
        data = aData
        // A fresh list replaces the emptied one before the rebuild appends to it.
        player = ArrayList()
        createPlayers(aData)
    }

    fun setVolume(aVolume: Float) {
        volume = aVolume
        for (p in player) {
            p.setVolume(aVolume, aVolume)
        }
    }

    /**
     * Logs only when an analytics log manager exists, and uses an empty transaction id when there
     * is no connection.
     */
    fun reportPlayerError() { // player creation error
        val logManager = SimulNavigator.sharedAnalytixLogManager()
        if (logManager != null) {
            val errInfo = FareErrorLog(ErrorType.MediaPlayerCreateFailed, SimulNavigator.sharedConnection()?.transId ?: "")
            logManager.addLog(errInfo)
        }
    }
}
