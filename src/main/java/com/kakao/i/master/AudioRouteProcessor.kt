/*
 * Wraps an ExoPlayer AudioProcessor and forwards every processing call to the delegate unchanged,
 * while tying routeCallback's registration to the processor's lifecycle. configure adds the
 * callback to the shared accessories audioRouteListeners and reset removes it, so the callback is
 * registered from configure until reset. isEnabled and the active flag are only stored here, and
 * isActive reports the delegate's state, not that flag.
 */
package com.kakao.i.master

import com.google.android.exoplayer2.audio.AudioProcessor
import com.kakao.i.TelteVio
import timber.log.Timber
import java.nio.ByteBuffer

open class AudioRouteProcessor(
    private var delegate: AudioProcessor,
    private var routeCallback: (String) -> Unit,
    open val routeName: String
): AudioProcessor {
    open var isEnabled = false
    private var active = false

    open fun setActive(active: Boolean) {
        this.active = active
    }

    @Throws(AudioProcessor.UnhandledAudioFormatException::class)
    override fun configure(inputAudioFormat: AudioProcessor.AudioFormat): AudioProcessor.AudioFormat {
        Timber.tag("Accessories").d("audio route added ${delegate}")
        // Registered before delegating, so the callback is listed even if the delegate's configure
        // throws UnhandledAudioFormatException.
        TelteVio.suite.accessories.audioRouteListeners.add(routeCallback)
        return delegate.configure(inputAudioFormat)
    }

    override fun getOutput(): ByteBuffer {
        return delegate.getOutput()
    }

    override fun isEnded(): Boolean {
        return delegate.isEnded
    }

    override fun queueInput(inputBuffer: ByteBuffer) {
        delegate.queueInput(inputBuffer)
    }

    override fun queueEndOfStream() {
        delegate.queueEndOfStream()
    }

    override fun flush() {
        delegate.flush()
    }

    override fun reset() {
        Timber.tag("Accessories").d("audio route removed ${delegate}")
        // Removed before the delegate resets, undoing the registration made in configure.
        TelteVio.suite.accessories.audioRouteListeners.remove(routeCallback)
        delegate.reset()
    }

    override fun isActive(): Boolean {
        return delegate.isActive()
    }
}
