/*
 * Wraps Android audio focus for one set of audio attributes and forwards focus changes to an
 * optional listener. `requestFocus` builds a fresh focus request through `impl` and reports
 * whether it was granted. `abandonFocusWithDelay` schedules the release 300 ms later, and any new
 * request or release in that window cancels the pending one. The helper registers itself as the
 * system-facing listener, so every focus callback passes through its own `onAudioFocusChange`
 * filter. While a delayed release is pending, that filter drops the callbacks.
 */
package com.kakao.i.master

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.os.Handler
import android.os.Looper
import androidx.annotation.Keep
import androidx.media.AudioAttributesCompat
import com.kakao.i.TelteVio
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposables
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

@Keep
class AudioFocusHelper @JvmOverloads constructor(
    context: Context,
    val attrCompat: AudioAttributesCompat,
    private val name: String,
    private val listener: AudioManager.OnAudioFocusChangeListener? = null,
    listenerLooper: Looper? = null
) : AudioManager.OnAudioFocusChangeListener {

    companion object {
        /**
         * Media usage gets permanent focus; every other usage gets transient focus, which may duck
         * only when the config allows background playback, so a non-media usage with
         * `isBackgroundPlayable` false yields `AUDIOFOCUS_GAIN_TRANSIENT`.
         */
        fun focusGainOf(attrs: AudioAttributesCompat) =
            if (attrs.usage == AudioAttributesCompat.USAGE_MEDIA) {
                AudioManager.AUDIOFOCUS_GAIN
            } else if (TelteVio.getConfig().isBackgroundPlayable) {
                AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK
            } else {
                AudioManager.AUDIOFOCUS_GAIN_TRANSIENT
            }
    }

    /**
     * Both implementations return `AudioManager` request result codes, which `requestFocus`
     * compares against `AUDIOFOCUS_REQUEST_GRANTED`.
     */
    private abstract class AudioFocusImpl(private val audioManager: AudioManager) {
        protected fun getAudioManager() = audioManager
        abstract fun request(focusGain: Int): Int
        abstract fun abandon(): Int
    }

    private class LegacyAudioFocusImpl(
        audioManager: AudioManager,
        attrCompat: AudioAttributesCompat,
        private val listener: AudioManager.OnAudioFocusChangeListener,
        listenerLooper: Looper?
    ) : AudioFocusImpl(audioManager), AudioManager.OnAudioFocusChangeListener {

        private val legacyStreamType = attrCompat.legacyStreamType
        /**
         * The handler exists only when a looper is given; callbacks then run on that looper
         * instead of on the thread the system uses.
         */
        private val handler = listenerLooper?.let(::Handler)

        override fun request(focusGain: Int): Int {
            // Clears focus changes still queued on the handler, so a stale callback from before
            // this request is not delivered after it.
            handler?.removeCallbacksAndMessages(null)
            return getAudioManager().requestAudioFocus(this, legacyStreamType, focusGain)
        }

        override fun abandon(): Int {
            handler?.removeCallbacksAndMessages(null)
            return getAudioManager().abandonAudioFocus(this)
        }

        override fun onAudioFocusChange(focusChange: Int) {
            val function = { listener.onAudioFocusChange(focusChange) }
            // Posts to the listener's looper when one was given, otherwise calls the listener on
            // the current thread.
            handler?.run { post { function.invoke() } } ?: function.invoke()
        }
    }

    private class AudioFocusRequestImpl(
        audioManager: AudioManager,
        private val attrCompat: AudioAttributesCompat,
        private val listener: AudioManager.OnAudioFocusChangeListener,
        listenerLooper: Looper?
    ) : AudioFocusImpl(audioManager) {

        private val handler = listenerLooper?.let(::Handler)

        /**
         * `abandonAudioFocusRequest` must receive the same request object that was granted, so the
         * last built request is kept here.
         */
        private var focusRequest: AudioFocusRequest? = null

        private fun buildRequest(focusGain: Int): AudioFocusRequest =
            AudioFocusRequest.Builder(focusGain).apply {
                (attrCompat.unwrap() as? AudioAttributes)?.let { setAudioAttributes(it) }
                handler?.run {
                    setOnAudioFocusChangeListener(listener, this)
                } ?: setOnAudioFocusChangeListener(listener)
                // With this set, the system does not duck the audio itself; the listener gets the
                // can-duck loss and must react.
                setWillPauseWhenDucked(true)
                // Delayed gain is refused, so the request result is either granted or failed,
                // never delayed.
                setAcceptsDelayedFocusGain(false)
            }.build()

        override fun request(focusGain: Int): Int {
            handler?.removeCallbacksAndMessages(null)
            // Each call builds a new request with the given gain and replaces the previous one,
            // which a later `abandon` will release.
            focusRequest = buildRequest(focusGain)
            return getAudioManager().requestAudioFocus(focusRequest!!)
        }

        override fun abandon(): Int {
            handler?.removeCallbacksAndMessages(null)
            // focusRequest stays null until requestFocus is called, so there is nothing to
            // abandon before then.
            val request = focusRequest ?: return AudioManager.AUDIOFOCUS_REQUEST_FAILED
            return getAudioManager().abandonAudioFocusRequest(request)
        }
    }

    /**
     * Passes this helper, not `listener`, as the callback, so the pending-release check in
     * `onAudioFocusChange` applies.
     */
    private val impl: AudioFocusImpl =
        AudioFocusRequestImpl(getAudioManager(context), attrCompat, this, listenerLooper)

    /**
     * Starts disposed, meaning no delayed release is pending; `onAudioFocusChange` relies on this
     * state.
     */
    private var focusAbandoner = Disposables.disposed()

    private fun abandonFocus() {
        // Marks the delayed release as finished, so focus changes reach the listener again after
        // focus is abandoned.
        focusAbandoner.dispose()
        impl.abandon()
    }

    private fun getAudioManager(context: Context) =
        (context.getSystemService(Context.AUDIO_SERVICE) as AudioManager)

    fun abandonFocusWithDelay() {
        focusAbandoner.dispose()
        // Captures the caller's looper so the release runs on the same thread; a thread without a
        // looper falls back to the computation scheduler.
        val looper = Looper.myLooper()
        focusAbandoner =
            Completable.timer(300, TimeUnit.MILLISECONDS).observeOn(looper?.let(AndroidSchedulers::from)
                ?: Schedulers.computation()).subscribe {
                abandonFocus()
            }
    }

    /**
     * Callbacks arriving while a delayed release is pending are swallowed; with no listener the
     * call does nothing.
     */
    override fun onAudioFocusChange(focusChange: Int) = listener?.run {
        if (focusAbandoner.isDisposed) {
            onAudioFocusChange(focusChange)
        }
    } ?: Unit

    fun requestFocus(focusGain: Int): Boolean {
        // Cancelling a pending release first means a quick re-request after
        // `abandonFocusWithDelay` keeps focus without an abandon in between.
        focusAbandoner.dispose()
        return impl.request(focusGain) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED
    }

    /**
     * Appends `name` so log output can tell helpers apart.
     */
    override fun toString() = "${super.toString()}#$name"
}
