/*
 * Plays one VAST ad video on a TextureView surface. It picks a file from the VAST list based on
 * network type and screen width, builds a player for that file's URL, and passes the player's
 * states and progress to a VideoLoader. Playback starts only when three things hold: play() was
 * called, the player is prepared, and a valid surface is attached. applyPlayback runs again from
 * play(), from surface availability and from PREPARED, so whichever of these comes last starts
 * playback. The released flag lets at most one of onCompleted or onStopped fire, once; subclasses
 * supply those two callbacks and onFirstFrame.
 */
package com.kakao.adfit.nativead

import android.content.Context
import android.graphics.SurfaceTexture
import android.view.Surface
import android.view.TextureView
import com.kakao.adfit.ads.ImageLoaderProvider
import com.kakao.adfit.core.DimensionUtil
import com.kakao.adfit.core.NetworkUtil
import com.kakao.adfit.nativead.NPRoute.State.COMPLETED
import com.kakao.adfit.nativead.NPRoute.State.ERROR
import com.kakao.adfit.nativead.NPRoute.State.PAUSED
import com.kakao.adfit.nativead.NPRoute.State.PREPARED
import com.kakao.adfit.nativead.NPRoute.State.RELEASED
import com.kakao.adfit.nativead.NPRoute.State.STARTED
import com.kakao.adfit.nativead.NPRoute.State.STOPPED
import com.kakao.adfit.vast.VideoFile
import com.kakao.adfit.vast.VideoLoader
import kotlin.math.abs
import kotlin.math.min

abstract class BaseVideoPlayer(
    val context: Context,
    private val video: NativeAd2.Video
) : TextureView.SurfaceTextureListener {
    private val player: NPRoute
    private val url: String
    private val videoLoader: VideoLoader

    /**
     * Default size, kept until a chosen file or the prepared player reports its own size;
     * subclasses may also set it.
     */
    var width: Int = 1028
        protected set
    var height: Int = 258
        protected set

    /**
     * Set by play() and never cleared, so a surface or PREPARED that arrives later can still start
     * playback.
     */
    private var playRequested = false

    /**
     * Once true, applyPlayback does nothing, new surfaces are ignored and no further end callback
     * fires.
     */
    private var released = false

    /**
     * Limits onFirstFrame to one call per instance.
     */
    private var firstFrameShown = false

    init {
        videoLoader = VideoLoader(video) {
            ImageLoaderProvider.get(context).log(it)
        }

        // If no usable file or URL is found, url stays empty and width and height keep their
        // defaults.
        val videoFile = selectVideoFile(video.vast.files)
        val videoUrl = videoFile?.url
        if (videoFile == null || videoUrl == null || videoUrl.isEmpty()) {
            url = ""
        } else {
            url = videoUrl
            width = videoFile.width
            height = videoFile.height
        }

        // Must come after url is assigned, because createPlayer reads url.
        player = createPlayer()
    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
        // no-op
    }

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
        if (firstFrameShown) {
            return
        }
        // Updates that arrive before the player is rendering are skipped without setting the flag,
        // so a later rendered frame still triggers onFirstFrame.
        if (!player.isRendering()) {
            return
        }
        firstFrameShown = true
        onFirstFrame()
    }

    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
        if (released) {
            return
        }
        player.setSurface(Surface(surface))
        // Replays a play() request made before the surface existed.
        if (playRequested && !released) {
            applyPlayback(player)
        }
    }

    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
        // Returning true lets the TextureView release the SurfaceTexture itself after the player
        // has been detached and released.
        player.setSurface(null)
        release()
        return true
    }

    fun play() {
        playRequested = true
        applyPlayback(player)
    }

    /**
     * The onStopped end callback runs only if nothing has ended playback yet, but the player
     * release and listener removal run on every call, repeats included.
     */
    fun release() {
        if (!released) {
            released = true
            onStopped()
        }
        player.release()
        player.setStateListener(null)
    }

    abstract fun onStopped()

    abstract fun onFirstFrame()

    abstract fun onCompleted()

    private fun createPlayer(): NPRoute {
        val player = MapWriteTask(url)
        player.setStateListener { _, state ->
            when (state) {
                PREPARED -> {
                    // Reads the real video size, mutes the audio and then tries to start, which
                    // reaches play() only if a surface and a play request are already present.
                    if (player.isPrepared()) {
                        width = player.getVideoWidth()
                        height = player.getVideoHeight()
                        player.setVolume(0f)
                        applyPlayback(player)
                    }
                }

                ERROR -> videoLoader.onError()
                COMPLETED -> videoLoader.onCompleted()
                PAUSED, STOPPED -> videoLoader.stop()
                STARTED -> {
                    // STARTED resumes the loader only when it reports ready; otherwise the loader
                    // is paused.
                    if (!videoLoader.isReady()) {
                        videoLoader.pause()
                    } else {
                        videoLoader.resume()
                    }
                }
                else -> {
                    // no-op
                }
            }

            // Maps terminal states to the subclass callbacks; ERROR also goes to onCompleted,
            // while RELEASED goes to onStopped.
            when (state) {
                COMPLETED, ERROR -> {
                    if (!released) {
                        released = true
                        onCompleted()
                    }
                }

                RELEASED -> {
                    if (!released) {
                        released = true
                        onStopped()
                    }
                }
                else -> {
                    // no-op
                }
            }
        }
        player.setProgressListener { _, currentMs ->
            videoLoader.setProgress(currentMs)
        }
        return player
    }

    /**
     * Returns null for a null or empty list, and returns the only file without comparing when the
     * list has one entry.
     */
    private fun selectVideoFile(files: List<VideoFile>?): VideoFile? {
        if (files.isNullOrEmpty()) {
            return null
        }

        if (files.size == 1) {
            return files.first()
        }

        if (NetworkUtil.isWifi(context)) {
            // 와이파이 환경에서는 단말 가로 크기를 고려하여 가장 크기가 비슷한 영상 선택
            val display = DimensionUtil.getDisplay(context)
            val screenSize = DimensionUtil.getScreenSize(display)
            // Target width is the shorter screen side, converted by toPixels.
            val screenWidth = DimensionUtil.toPixels(context, min(screenSize.x, screenSize.y))

            // Picks the width closest to the target, then the larger area, then the higher
            // bitrate; on a full tie the earlier file wins. For a target of 720, files 640x360 and
            // 800x450 both differ by 80, so 800x450 wins on area (360000 > 230400).
            var selected = files.first()
            for (next in files) {
                val selectedDiff = abs(screenWidth - selected.width)
                val nextDiff = abs(screenWidth - next.width)

                if (selectedDiff > nextDiff) {
                    selected = next
                    continue
                }

                if (selectedDiff == nextDiff) {
                    val selectedArea = selected.width * selected.height
                    val nextArea = next.width * next.height

                    if (selectedArea < nextArea) {
                        selected = next
                        continue
                    }

                    if (selectedArea == nextArea) {
                        if (selected.bitrate < next.bitrate) {
                            selected = next
                        }
                    }
                }
            }
            return selected
        }

        // 그 외 네트워크 환경에서는 넓이가 가장 작은 영상 선택
        var selected = files.first()
        for (next in files) {
            val selectedArea = selected.width * selected.height
            val nextArea = next.width * next.height

            if (selectedArea > nextArea) {
                selected = next
                continue
            }

            if (selectedArea == nextArea) {
                if (selected.bitrate > next.bitrate) {
                    selected = next
                }
            }
        }
        return selected

    }

    /**
     * Prepares the player if needed, and plays only with a valid surface and a play request; the
     * PREPARED handler calls this again, so a prepare that finishes later still reaches play().
     */
    private fun applyPlayback(player: NPRoute) {
        if (released) {
            return
        }

        if (!player.isPrepared()) {
            player.prepare()
        }

        val surface = player.getSurface()
        if (surface != null && surface.isValid && playRequested) {
            player.play()
        }
    }
}
