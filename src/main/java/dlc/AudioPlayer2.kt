/*
 * Plays one audio URL at a time through a single MediaPlayer held by this singleton. play releases
 * any earlier player, prepares the new one synchronously and starts it. Completion, error and stop
 * each release the player and clear the remembered URL, so currentUrl is non-empty only while a
 * player exists.
 */
package dlc

import android.content.Context
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri
import timber.log.Timber

object AudioPlayer2 {

    private var player: MediaPlayer? = null

    private var currentUrl: String = ""

    fun play(context: Context, url: String, onSuccess: () -> Unit, onError: (Exception) -> Unit) {
        // Releasing first means a second play call never leaves the earlier player sounding
        // alongside the new one.
        player?.release()
        player = MediaPlayer()
        try {
            player?.apply {
                setDataSource(context, Uri.parse(url))
                setAudioStreamType(AudioManager.STREAM_MUSIC)
                // prepare() blocks until the source is ready, so the calling thread waits on
                // network URLs, and any failure here lands in the catch below.
                prepare()
                setOnCompletionListener{ mp ->
                    onPlaybackComplete(onSuccess, mp)
                }
                setOnErrorListener{
                    mp, what, extra ->
                    onPlaybackError(onError, mp, what, extra)

                }
                start()
            }
            currentUrl = url
        } catch (e: Exception) {
            Timber.e(e)
            player = null
            currentUrl = ""
            onError.invoke(e)
        }
    }

    private fun onPlaybackComplete(onSuccess: () -> Unit, mp: MediaPlayer?) {
        player?.release()
        player = null
        currentUrl = ""
        onSuccess()
    }

    private fun onPlaybackError(onError: (Exception) -> Unit,  mp: MediaPlayer?, what: Int, extra: Int): Boolean {
        player?.release()
        player = null
        currentUrl = ""
        onError.invoke(IllegalStateException("MediaPlayer Error - what : $what / extra : $extra "))
        return false
    }

    fun getCurrentPlayUrl(): String {
        return currentUrl
    }

    fun isPlaying(): Boolean {
        return player?.isPlaying ?: false
    }

    fun isUrlPlaying(url: String): Boolean {
        // True only when a player is actively playing and was started with exactly this URL
        // string.
        return isPlaying() && (url == currentUrl)
    }

    fun stop() {
        if (player?.isPlaying == true) {
            player?.stop()
            player?.release()
            player = null
            currentUrl = ""
        }
    }


}
