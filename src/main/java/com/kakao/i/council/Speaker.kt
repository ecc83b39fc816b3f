/*
 * Controls the music stream volume through AudioManager for the Speaker division. SetVolume,
 * AdjustVolume and SetMute handlers route into setVolume and setMute, and VolumeState is built
 * from the current, minimum and maximum volumes. Levels set through setVolume are pushed to
 * subscribers of getVolumeObservable, while mute changes go out as a speakerMuteChanged event.
 * Subclasses can override the limits, step sizes and stream mapping.
 */
package com.kakao.i.council

import android.content.Context
import android.media.AudioManager

import com.kakao.i.TelteVio
import com.kakao.i.message.AdjustVolumeBody
import com.kakao.i.message.Division
import com.kakao.i.message.Events
import com.kakao.i.message.Handle
import com.kakao.i.message.SetMuteBody
import com.kakao.i.message.SetVolumeBody
import com.kakao.i.message.StateProvide
import com.kakao.i.message.VolumeStateBody

import io.reactivex.subjects.PublishSubject

import io.reactivex.Observable

@Division(
    value = "Speaker",
    version = "1.0"
)
open class Speaker(context: Context) {
    private val audioManager: AudioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager

    private val volumeSubject: PublishSubject<Int> = PublishSubject.create()
    private val pendingVolumeSubject: PublishSubject<Int> = PublishSubject.create()

    // 최대 볼륨은 처음 요청할 때 한 번만 읽어 둔다.
    @Transient
    private var maxVolumeCache: Int? = null

    open val volume: Int
        get() = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
    /**
     * Muted means at or below the minimum, so with the default minimum of 0 a volume of 0 counts
     * as muted.
     */
    val isMuted get() = volume <= getMinVolume()

    open fun setVolume(level: Int) {
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, level, AudioManager.FLAG_SHOW_UI)
        // Emits the level read back from AudioManager rather than the requested one, so
        // subscribers see what the stream actually holds.
        volumeSubject.onNext(volume)
    }

    open fun setMute(mute: Boolean) {
        notifyVolumeChanged()
    }

    protected fun notifyVolumeChanged() {
        TelteVio.sendEvent(Events.FACTORY.speakerMuteChanged(volume, isMuted))
    }

    @Handle("SetVolume")
    private fun performSetVolume(body: SetVolumeBody) {
        setVolume(body.volume)
        TelteVio.suite.audioMaster.stopAlarm()
    }

    @Handle("AdjustVolume")
    private fun performAdjustVolume(body: AdjustVolumeBody) {
        // Adds the signed delta to the current level: volume 5 with a body volume of -2 requests
        // 3.
        setVolume(volume + body.volume)
        TelteVio.suite.audioMaster.stopAlarm()
    }

    @Handle("SetMute")
    private fun performSetMute(body: SetMuteBody) {
        setMute(body.mute)
    }

    open fun reset() {
    }

    open fun getVolumeRatio(type: Int): Float {
        return 1.0f
    }

    // The players' ceiling while ducked; 0.2 is the level that Player's comment gives.
    open val duckingVolume: Float get() = 0.2f

    /**
     * Types 1 through 4 all map to the music stream; any other type throws
     * IllegalArgumentException.
     */
    open fun getStreamType(type: Int): Int = when (type) {
        1, 2, 3, 4 -> AudioManager.STREAM_MUSIC
        else -> throw IllegalArgumentException("Unexpected type=$type")
    }

    open fun getMinVolume(): Int {
        return 0
    }

    open fun getMaxVolume(): Int {
        if (maxVolumeCache == null) {
            maxVolumeCache = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        }
        return maxVolumeCache!!
    }

    open fun getVolumeStep(): Float {
        return 0.1f
    }

    open fun getVolumeSteps(): Int {
        return 9
    }

    @StateProvide("VolumeState")
    protected open fun provideVolumeState(): VolumeStateBody {
        val body = VolumeStateBody()
        body.volume = volume
        body.muted = isMuted
        body.maxVolume = getMaxVolume()
        body.minVolume = getMinVolume()
        return body
    }

    fun getVolumeObservable(): Observable<Int> {
        return volumeSubject
    }

    companion object

}
