/*
 * Reference-counts audio focus for speech navigation guidance. Each requestAudioFocusIfNeeded
 * raises a counter, and only the call that brings it to 1 or below asks the system for focus. Each
 * abandonAudioFocusIfNeeded lowers the counter and releases focus once it reaches zero. If holders
 * remain, a coroutine waits 20 seconds and then force-abandons focus if the count is still
 * positive; a new request cancels that timer. One AudioFocusRequest is built lazily and reused, so
 * request and abandon pass the same object to AudioManager.
 */
package app.audio2

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class AudioFocusManager {
    private var audioFocusRequest: AudioFocusRequest? = null
    private var abandonJob: Job? = null
    private val scope = CoroutineScope(Dispatchers.Default + SupervisorJob())
    /**
     * Number of outstanding focus holders, read by the delayed abandon coroutine as well as by
     * callers.
     */
    private val focusRequestCount = AtomicInteger(0)
    private val focusChangeListener = AudioManager.OnAudioFocusChangeListener { onFocusChanged(it) }
    private val abandonDelayMillis = 20000L


    @Synchronized
    private fun requestFocus(context: Context): Boolean {
        // Tries up to three times (attempts 0, 1, 2) and stops at the first grant; false means all
        // three were refused.
        for (attempt in 0..2) {
            val result = getAudioManager(context).requestAudioFocus(getAudioFocusRequest())
            if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                return true
            }
        }
        return false
    }

    @Synchronized
    private fun abandonFocus(context: Context) : Boolean {
        for (attempt in 0..2) {
            val result = getAudioManager(context).abandonAudioFocusRequest(getAudioFocusRequest())
            if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                return true
            }
        }
        return false
    }

    /**
     * Retries compare-and-set until newValue is stored, whatever other threads wrote in between.
     */
    private fun setCounter(counter: AtomicInteger, newValue: Int) {
        var oldValue: Int
        do {
            oldValue = counter.get()
        } while (!counter.compareAndSet(oldValue, newValue))
    }

    private fun scheduleAbandon(context: Context) {
        // Only one timer exists at a time, because scheduling a new one cancels the previous one.
        cancelScheduledAbandon()
        abandonJob = scope.launch {
            delay(abandonDelayMillis)
            if (focusRequestCount.get() > 0) {
                forceAbandonAudioFocus(context)
            }
        }
    }

    private fun cancelScheduledAbandon() {
        abandonJob?.cancel()
        abandonJob = null
    }

    private fun getAudioManager(context: Context): AudioManager {
        return context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    }

    fun abandonAudioFocusIfNeeded(context: Context) {

        focusRequestCount.decrementAndGet()

        // Example: a count of 1 drops to 0, so focus is released at once; a count of 3 drops to 2,
        // so release waits for the timer. A negative count is reset to 0 here.
        if (focusRequestCount.get() <= 0) {
            setCounter(focusRequestCount, 0)
            abandonFocus(context)
        } else {
            scheduleAbandon(context)
        }
    }

    fun forceAbandonAudioFocus(context: Context) {
        setCounter(focusRequestCount, 0)
        abandonFocus(context)
    }

    private fun onFocusChanged(focusChange: Int) {
    }

    fun getAudioFocusRequest(): AudioFocusRequest {
        audioFocusRequest?.let {
            return it
        }
        val audioAttributes = AudioAttributes.Builder()
            .setUsage(AudioAttributes.USAGE_ASSISTANCE_NAVIGATION_GUIDANCE)
            .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
            .build()

        return AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK)
            .setAudioAttributes(audioAttributes)
            .setOnAudioFocusChangeListener(focusChangeListener)
            .build().also {
                audioFocusRequest = it
            }
    }

    fun release(context: Context) {
        forceAbandonAudioFocus(context)
    }

    fun requestAudioFocusIfNeeded(context: Context) {

        // Cancelling first keeps a pending timer from dropping the focus this caller is about to
        // hold.
        cancelScheduledAbandon()

        focusRequestCount.incrementAndGet()

        // Only the first holder (0 to 1) asks the system; later holders share the existing grant.
        if (focusRequestCount.get() <= 1) {
            requestFocus(context)
        }
    }
}
