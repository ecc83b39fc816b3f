/*
 * Plays short notification sounds: the system default notification tone through a Ringtone, and
 * raw resources through one shared SoundPool capped at two simultaneous streams. A resource is
 * loaded on its first request and played by the load-complete listener. Its sample id is cached in
 * a map so later requests play it directly.
 */
package app.sound

import android.content.Context
import android.media.AudioAttributes
import android.media.RingtoneManager
import android.media.SoundPool
import android.os.Build
import app.resources2.RawResources

private val loadedPool = SoundPool.Builder()
    .setMaxStreams(2)
    .setAudioAttributes(
        AudioAttributes.Builder()
            .setUsage(AudioAttributes.USAGE_NOTIFICATION_EVENT)
            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
            .build()
    )
    .build().apply {
        // Every completed load triggers playback, so loading a sample through this pool also plays
        // it once.
        setOnLoadCompleteListener(::playOnLoad)
    }

fun playDefaultRingtone(context: Context) {
    val uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
    RingtoneManager.getRingtone(context, uri).apply {
        audioAttributes = AudioAttributes
            .Builder(audioAttributes)
            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
            .setUsage(AudioAttributes.USAGE_NOTIFICATION_EVENT)
            .apply {
                // Haptic channel muting exists only from Android Q, so older devices skip it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    setHapticChannelsMuted(true)
                }
            }
            .build()
    }.play()
}

private fun playOnLoad(pool: SoundPool, sampleId: Int, status: Int) {
    pool.play(sampleId, 1f, 1f, 1, 0, 1f)
}

fun playSound(context: Context, sound: SoundSpec) {
    when (sound) {
        is SoundSpec.Custom -> playSound(context, sound.soundResId)
        SoundSpec.DefaultRingtoneSound -> playDefaultRingtone(context)

        SoundSpec.BrandSound -> playSound(context, RawResources.t_brand_sound)
        SoundSpec.BrandWarnSound -> playSound(context, RawResources.t_brand_sound_warn)
    }
}

/**
 * Maps raw resource ids to SoundPool sample ids; entries are never removed, so each resource is
 * loaded at most once.
 */
private val sampleIds = mutableMapOf<Int, Int>()

fun playSound(context: Context, resId: Int) {
    // The first call loads the resource and playback follows in playOnLoad; later calls reuse the loaded sample.
    val sampleId = sampleIds[resId]
    if (sampleId != null) {
        loadedPool.play(sampleId, 1f, 1f, 1, 0, 1f)
    } else {
        sampleIds[resId] = loadedPool.load(context, resId, 1)
    }
}
