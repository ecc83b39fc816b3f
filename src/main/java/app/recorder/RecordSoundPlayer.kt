/*
 * Plays a short recording start or stop cue. It picks the first listed system sound file that
 * exists on the device and plays it with a fresh MediaPlayer, which is released one second later
 * through the handler. If none of the files exist, nothing plays.
 */
package app.recorder

import android.content.Context
import android.media.MediaPlayer
import android.net.Uri
import android.os.Handler
import java.io.File

class RecordSoundPlayer(private val context: Context) {
    /**
     * The no-argument Handler binds to the constructing thread's Looper, so the release callbacks
     * run on that thread.
     */
    val handler = Handler()

    fun startRecordSound() {
        // Paths are tried in list order, so an earlier listed file wins when several exist.
        val path = startSoundPaths.find { File(it).exists() }

        if (path != null) {
            playSound(path)
        }
    }

    fun stopRecordSound() {
        val path = stopSoundPaths.find { File(it).exists() }

        if (path != null) {
            playSound(path)
        }
    }

    /**
     * Each call creates its own player, so overlapping cues never share a MediaPlayer.
     */
    private fun playSound(path: String) {
        val soundUri = Uri.parse("file://${path}")
        val player = MediaPlayer.create(context, soundUri)

        player.start()
        // release the player one second later
        handler.postDelayed({ releasePlayer(player) }, 1000L)
    }

    private fun releasePlayer(player: MediaPlayer) {
        player.release()
    }

    companion object {
        private val startSoundPaths = listOf(
            "/system/media/audio/ui/Cam_Start.ogg",
            "/system/media/audio/ui/VideoRecord.ogg",
            "/product/media/audio/ui/VideoRecord.ogg",
        )

        private val stopSoundPaths = listOf(
            "/system/media/audio/ui/Cam_Stop.ogg",
            "/system/media/audio/ui/VideoStop.ogg",
            "/product/media/audio/ui/VideoStop.ogg",
        )
    }
}
