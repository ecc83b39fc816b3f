package app.confirmdialog

import android.content.Context
import android.view.TextureView
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import com.brisavik.navi.component.ui.view.VideoPlayerException
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player

/**
 * Plays one video URL at a time (a CCTV stream or clip) into the view it is attached to.
 */
class UrlVideoPlayerStateHolder(context: Context) {
    private val player: ExoPlayer = ExoPlayer.Builder(context).build()
    private var errorListener: Player.Listener? = null

    /**
     * Replaces whatever was playing. Streams repeat; a playback failure stops nothing by itself and
     * is handed to onError.
     */
    fun play(url: String, isStreaming: Boolean = false, onError: (VideoPlayerException) -> Unit = {}) {
        errorListener?.let { player.removeListener(it) }
        errorListener = object : Player.Listener {
            override fun onPlayerError(error: PlaybackException) {
                onError(VideoPlayerException(error.message, error))
            }
        }.also { player.addListener(it) }
        player.repeatMode = if (isStreaming) Player.REPEAT_MODE_ALL else Player.REPEAT_MODE_OFF
        player.setMediaItem(MediaItem.fromUri(url))
        player.prepare()
        player.playWhenReady = true
    }

    fun pause() {
        player.pause()
    }

    fun stop() {
        player.stop()
    }

    fun release() {
        player.release()
    }

    internal fun attach(view: TextureView) {
        player.setVideoTextureView(view)
    }

    internal fun detach(view: TextureView) {
        player.clearVideoTextureView(view)
    }
}

/** The drive screen's name for the same player. */
typealias UrlPlayerStateHolder = UrlVideoPlayerStateHolder

@Composable
fun rememberUrlVideoPlayerStateHolder(): UrlVideoPlayerStateHolder {
    val context = LocalContext.current
    return remember { UrlVideoPlayerStateHolder(context.applicationContext) }
}

/**
 * The surface the holder's video is drawn on. Leaving the composition detaches it, and the holder
 * keeps its player until release.
 */
@Composable
fun UrlVideoPlayerView(
    modifier: Modifier = Modifier,
    stateHolder: UrlVideoPlayerStateHolder,
) {
    val context = LocalContext.current
    val textureView = remember { TextureView(context) }
    DisposableEffect(stateHolder) {
        stateHolder.attach(textureView)
        onDispose { stateHolder.detach(textureView) }
    }
    AndroidView(factory = { textureView }, modifier = modifier)
}
