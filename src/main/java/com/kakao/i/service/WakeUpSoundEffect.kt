/*
 * Plays short effect sounds through a one-stream SoundPool tied to a legacy stream type. Each
 * sound resource is loaded on first use and its sample id is cached; play is called right after
 * load, and the load-complete listener plays the sample again at the last volume once it is ready.
 * Wake-up and cancel pick a LOW variant when the requested volume times the stream's volume ratio
 * reaches 0.8.
 */
package com.kakao.i.service

import android.media.AudioAttributes
import android.media.AudioManager
import android.media.SoundPool
import com.kakao.i.TelteVio
import com.kakao.i.R
import timber.log.Timber
import app.launch.VolumeUtils

open class WakeUpSoundEffect(private val streamType: Int = AudioManager.STREAM_MUSIC) {

    private val currentVolumeFraction2: Float
        get() = VolumeUtils.getVolumeRatio(streamType).also {
            Timber.tag("WakeUpSoundEffect").d("getCurrentVolumeFraction($streamType): $it")
        }

    /**
     * The last clamped volume passed to play; the load-complete listener replays new samples at
     * this level.
     */
    private var currentVolume = 1f

    /**
     * Each resource is loaded at most once per instance.
     */
    private val soundIds = mutableMapOf<SoundResource, Int>()

    fun playAudioRouteSound() = playSound(loadSound(SoundResource.AUDIO_ROUTE))

    private val soundPool by lazy {
        newSoundPool(streamType).apply {
            setOnLoadCompleteListener { _, sampleId, status ->
                if (status == 0) {
                    playSound(sampleId, currentVolume)
                }
            }
        }
    }

    private fun loadSound(resource: SoundResource): Int {
        val sampleId = soundIds[resource]
        if (sampleId == null) {
            val id = soundPool.load(TelteVio.getContext(), resource.resourceId, 1)
            soundIds[resource] = id
            return id
        }
        return sampleId
    }

    open fun playWakeUp(type: String?, volume: Float) {
        Timber.tag("WakeUpSoundEffect").d("playWakeUp: streamType=$streamType, type=$type, volume=$volume")
        val currentVolumeFraction = currentVolumeFraction2
        val targetLevel = volume * currentVolumeFraction
        // Example: volume 1.0 with ratio 0.9 gives 0.9 and picks WAKEUP_LOW; ratio 0.5 picks
        // WAKEUP. type is only logged.
        val targetSoundId = loadSound(if (targetLevel >= 0.8f) SoundResource.WAKEUP_LOW else SoundResource.WAKEUP)
        playSound(targetSoundId, volume)
    }

    /**
     * Volume is clamped to at most 1, with no lower bound. Priority is 1, loop 0 plays once, and
     * rate is normal.
     */
    private fun playSound(targetSoundId: Int, volume: Float = 1.0f) {
        val volume2 = volume.coerceAtMost(1f)
        soundPool.play(targetSoundId, volume2, volume2, 1, 0, 1.0f)
        currentVolume = volume2
    }

    fun playCancel(type: String?, volume: Float) {
        Timber.tag("WakeUpSoundEffect").d("playCancelSound: streamType=$streamType, type=$type, volume=$volume")
        val currentVolumeFraction = currentVolumeFraction2
        val targetLevel = volume * currentVolumeFraction
        val targetSoundId = loadSound(if (targetLevel >= 0.8f) SoundResource.CANCEL_LOW else SoundResource.CANCEL)
        playSound(targetSoundId, volume)
    }

    private enum class SoundResource(val resourceId: Int) {
        WAKEUP(R.raw.teltevio_sdk_sound18_short),
        WAKEUP_LOW(R.raw.teltevio_sdk_sound18_short_low),
        CANCEL(R.raw.teltevio_sdk_sound06),
        CANCEL_LOW(R.raw.teltevio_sdk_sound06_low),
        AUDIO_ROUTE(R.raw.teltevio_sdk_sound_audio_route_master)
    }

    internal enum class EffectType {
        WAKE_UP, CANCEL;
    }

    companion object {

        /**
         * The legacy stream type makes the effects follow that stream's volume; at most one sound
         * plays at a time.
         */
        private fun newSoundPool(streamType: Int): SoundPool = SoundPool.Builder()
                .setAudioAttributes(AudioAttributes.Builder()
                        .setLegacyStreamType(streamType).build())
                .setMaxStreams(1)
                .build()
    }
}
