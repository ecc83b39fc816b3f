package app.audio2

import android.content.Context
import app.guide.model.RouteRequestState
import app.navi.settings4.NaviSettingManager
import app.resources4.R
import org.koin.mp.KoinPlatformTools
import telephony.CallState
import telephony.CallStateMonitor
import java.io.File

/**
 * The app's sound guidance: effect and drive sounds through [SoundPlayer2], the engine's voice
 * guidance through [VoiceGuidanceManager], audio focus, and the pause of sounds during a phone
 * call. Its state (mute, insurance mode, start voice, route request state) is kept in [VoiceState].
 */
class SoundPlayer(
    private val applicationContext: Context,
    private val settingBridge: NaviSettingManager,
    private val audioFocusManager: AudioFocusManager,
    private val cache: VoiceState,
    private val player: SoundPlayer2,
    private val voiceGuidanceManager: VoiceGuidanceManager,
) {
    /** A sound the player plays: an effect ([SHUTTER]) or a drive voice clip ([DriveSound]). */
    sealed interface SoundType {

        /** Effect sounds, played through a SoundPool. */
        enum class SHUTTER(val raw: Int) : SoundType {
            Alarm(R.raw.snd_alarm),
            Shutter(R.raw.snd_shutter),
            Caution(R.raw.snd_caution),
            BrandSound(R.raw.t_brand_sound),
            Warning(R.raw.t_brand_sound_warn),
        }

        object EffectSound {
            val Shutter = SHUTTER.Shutter
        }

        object Effect {
            val Shutter = SHUTTER.Shutter
        }

        /** Drive voice clips, played as PCM data, one raw resource after another. */
        sealed class DriveSound(val raws: List<Int>) : SoundType {
            object DriveSafetyWoman : DriveSound(listOf(R.raw.snd_drive_voice))
            object DriveSafetyMan : DriveSound(listOf(R.raw.snd_drive_voice))
            object DriveInsNormalWoman : DriveSound(listOf(R.raw.snd_drive_voice))
            object DriveInsNormalMan : DriveSound(listOf(R.raw.snd_drive_voice))
            object DriveInsNormalWomanFail : DriveSound(listOf(R.raw.snd_drive_voice))
            object DriveInsNormalManFail : DriveSound(listOf(R.raw.snd_drive_voice))
            object DriveInsSafetyWoman : DriveSound(listOf(R.raw.snd_drive_voice))
            object DriveInsSafetyMan : DriveSound(listOf(R.raw.snd_drive_voice))
            object DriveInsSafetyWomanFail : DriveSound(listOf(R.raw.snd_drive_voice))
            object DriveInsSafetyManFail : DriveSound(listOf(R.raw.snd_drive_voice))
            object DriveInsSafetyChangeWoman : DriveSound(listOf(R.raw.snd_drive_voice))
            object DriveInsSafetyChangeMan : DriveSound(listOf(R.raw.snd_drive_voice))
            object DriveMultiRouteWoman : DriveSound(listOf(R.raw.snd_drive_voice))
            object DriveMultiRouteMan : DriveSound(listOf(R.raw.snd_drive_voice))
            object DriveMultiRouteForPreferWoman : DriveSound(listOf(R.raw.snd_drive_voice))
            object DriveMultiRouteForPreferMan : DriveSound(listOf(R.raw.snd_drive_voice))
            object DriveSAWoman : DriveSound(listOf(R.raw.snd_drive_voice))
            object DriveSAMan : DriveSound(listOf(R.raw.snd_drive_voice))
            object DriveSALastWoman : DriveSound(listOf(R.raw.snd_drive_voice))
            object DriveSALastMan : DriveSound(listOf(R.raw.snd_drive_voice))
            object DriveChildZoneWoman : DriveSound(listOf(R.raw.snd_drive_voice))
            object DriveChildZoneMan : DriveSound(listOf(R.raw.snd_drive_voice))
            object DriveViaAddWoman : DriveSound(listOf(R.raw.snd_drive_voice))
            object DriveViaAddMan : DriveSound(listOf(R.raw.snd_drive_voice))
            object DriveViaRemoveWoman : DriveSound(listOf(R.raw.snd_drive_voice))
            object DriveViaRemoveMan : DriveSound(listOf(R.raw.snd_drive_voice))
        }

        companion object {
            val Alarm = SHUTTER.Alarm
            val Shutter = SHUTTER.Shutter
            val Caution = SHUTTER.Caution
            val BrandSound = SHUTTER.BrandSound
            val Warning = SHUTTER.Warning
        }
    }

    object Sound {
        /** The safety voice clips by the voice's gender. */
        object Voice {
            val DriveSafetyWoman = SoundType.DriveSound.DriveSafetyWoman
            val DriveSafetyMan = SoundType.DriveSound.DriveSafetyMan
        }
    }

    private val callStateMonitor = CallStateMonitor()

    init {
        instance = this
    }

    var startVoiceEnabled: Boolean
        get() = cache.startVoiceEnabled
        set(value) {
            cache.startVoiceEnabled = value
        }

    @JvmName("applyStartVoiceEnabled")
    fun setStartVoiceEnabled(enabled: Boolean) {
        startVoiceEnabled = enabled
    }

    fun setInsuranceMode(on: Boolean) {
        cache.isInsuranceMode = on
    }

    /** A muted player plays no sound that checks mute, and stops what is playing. */
    fun setMute(mute: Boolean) {
        cache.mute = mute
        if (mute) player.stop()
    }

    fun setNPStateForSDKVoiceGuide(state: RouteRequestState) {
        cache.actionState = state
    }

    /** Hands the engine's voice guidance to this player. */
    fun connectSdk() {
        voiceGuidanceManager.initialize()
    }

    fun setupDlcVoice() {
        voiceGuidanceManager.setupDlcVoice()
    }

    /** Sounds pause while a call rings or is on, and resume when it ends. */
    fun connectPhoneCall() {
        callStateMonitor.setListener(applicationContext) { state ->
            if (state == CallState.IDLE) player.resume() else player.pause()
        }
    }

    fun releasePhoneCall() {
        callStateMonitor.removeListener()
    }

    fun getCurrentPhoneCallState(): CallState = callStateMonitor.currentCallState

    /**
     * Plays one sound at the set volume unless given another. With useDucking, audio focus is held
     * while it plays; with checkMute, nothing plays while muted.
     */
    fun play(
        soundType: SoundType,
        volume: Float = settingBridge.soundVolume,
        useDucking: Boolean = settingBridge.useSoundDucking,
        checkMute: Boolean = true,
        loop: Boolean = false,
    ) {
        if (checkMute && cache.mute) return
        player.play(
            soundType,
            volume,
            onStart = { if (useDucking) audioFocusManager.requestAudioFocusIfNeeded(applicationContext) },
            onFinish = { if (useDucking) audioFocusManager.abandonAudioFocusIfNeeded(applicationContext) },
        )
    }

    /** Plays downloaded voice guides (byte arrays or files) one after another. */
    fun play(voiceGuides: List<Any>) {
        if (cache.mute) return
        val data = voiceGuides.mapNotNull {
            when (it) {
                is ByteArray -> it
                is File -> it.readBytes()
                else -> null
            }
        }
        if (data.isEmpty()) return
        player.play(
            data,
            settingBridge.soundVolume,
            onStart = { audioFocusManager.requestAudioFocusIfNeeded(applicationContext) },
            onFinish = { audioFocusManager.abandonAudioFocusIfNeeded(applicationContext) },
        )
    }

    fun stop() {
        player.stop()
        audioFocusManager.forceAbandonAudioFocus(applicationContext)
    }

    fun release() {
        voiceGuidanceManager.release()
        player.release()
        cache.release()
        callStateMonitor.removeListener()
        audioFocusManager.release(applicationContext)
    }

    companion object {
        private var instance: SoundPlayer? = null

        /** The player made last, else the one Koin holds. */
        @JvmStatic
        fun getInstance(): SoundPlayer = instance ?: KoinPlatformTools.defaultContext().get().get<SoundPlayer>()
    }
}
