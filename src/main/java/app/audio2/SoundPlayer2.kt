/*
 * Plays sounds through two paths: PCM byte buffers and DriveSound types go to the PCM player
 * imported as PcmSoundPlayer, and SHUTTER effects go to a SoundPool that allows one stream at a
 * time. pause, resume and stop act on both paths together, using the last pool stream id. For
 * effects, onFinish runs after a fixed one-second timer rather than when the clip actually ends.
 */
package app.audio2

import android.media.AudioAttributes
import android.media.AudioManager
import android.media.SoundPool
import playback.SoundPlayer as PcmSoundPlayer
import io.reactivex.Single
import java.util.concurrent.TimeUnit

/**
 * 메시지, 드라이브 사운드를 PCM 데이터로 재생.
 * 그 외 효과음은 SoundPool로 재생한다.
 * */
class SoundPlayer2(
        private val soundLoader: SoundRepository
) {

    private var pool: SoundPool? = null
    /**
     * Id of the last effect stream started in the pool; it is reset to 0 when the shutter timer
     * fires or on release().
     */
    private var streamId = 0

    init {
        // The pool is built at construction, so all effects start loading before the first play.
        createPool()
    }

    private fun createPool(): SoundPool {
        // The pool is built on first use and then reused, so every method shares one SoundPool
        // until release() is called; the next use builds a new one and loads the effects again.
        return pool ?: run {
            val audioAttributes = AudioAttributes.Builder()
                    .setLegacyStreamType(AudioManager.STREAM_NOTIFICATION)
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .build()
            SoundPool.Builder()
                    .setAudioAttributes(audioAttributes)
                    .setMaxStreams(1)
                    .build().also {
                        pool = it
                        /*  모든 효과음 준비 */
                        SoundPlayer.SoundType.SHUTTER.values().forEach { type ->
                            soundLoader.load(type, it)
                        }
                    }
        }
    }

    fun pause() {
        PcmSoundPlayer.pause()
        createPool().pause(streamId)
    }

    fun resume() {
        PcmSoundPlayer.resume()
        createPool().resume(streamId)
    }

    fun stop() {
        PcmSoundPlayer.stopAllSound()
        createPool().stop(streamId)
    }

    fun release() {
        pool?.release()
        pool = null
        // Reset so that a later pause or stop does not target a stream id from the freed pool.
        streamId = 0
    }

    fun play(data: List<ByteArray>,
             volume: Float,
             onStart: () -> Unit,
             onFinish: () -> Unit) {
        // Raw PCM chunks go straight to the PCM player and never touch the pool.
        PcmSoundPlayer.play(data, volume, true, onStart, onFinish)
    }

    fun play(type: SoundPlayer.SoundType, volume: Float, onStart: () -> Unit, onFinish: () -> Unit) {
        // Types that are neither DriveSound nor SHUTTER play nothing, and neither callback runs.
        if (type is SoundPlayer.SoundType.DriveSound) {
            PcmSoundPlayer.play(soundLoader.load(type), volume, true, onStart, onFinish)
        } else if (type is SoundPlayer.SoundType.SHUTTER) {
            createPool().let {
                // Same volume on left and right, priority 0, no loop and normal rate; load
                // supplies the pool's sound id for this type.
                streamId = it.play(soundLoader.load(type, it), volume, volume, 0, 0, 1f)
                // onStart runs at subscription, right after play, and the subscription is not
                // kept, so stop() does not cancel this pending onFinish.
                Single.timer(1000, TimeUnit.MILLISECONDS)
                        .doOnSubscribe { onStart.invoke() }
                        .subscribe { _, _ ->
                            streamId = 0
                            onFinish.invoke()
                        }
            }
        }
    }
}
