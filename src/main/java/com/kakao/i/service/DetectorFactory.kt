/*
 * Picks the wake-word detector the service uses. createDetector tries to build a DialoidDetector
 * and falls back to a NoOpDetector when the Dialoid classes cannot be loaded. DialoidDetector
 * passes each call to the Dialoid engine and relays the engine's detections to whichever listener
 * was last set. It also keeps the accepted wake word in preferences under one key, so a later
 * construction restores it.
 */
package com.kakao.i.service

import android.content.Context
import com.kakao.i.TelteVio
import com.kakao.i.wuw.Dialoid
import timber.log.Timber

object DetectorFactory {
    open class DialoidDetector(context: Context) : IWakeWordDetector {
        /**
         * Taken from Dialoid.instance when the detector is built; init, the engine callback and
         * every later call use this reference.
         */
        private val dialoid = Dialoid.instance
        private var listener: WakeWordDetectListener? = null
        private val version: String?

        init {
            dialoid.init(context)
            // The callback reads the listener through getListener at detection time, so a listener
            // set after construction still gets results; with none set, detections are dropped.
            dialoid.setListener(object : Dialoid.Listener {
                override fun onDetect(reliability: Float) {
                    getListener()?.onDetected(reliability)
                }
            })
            // A blank saved value, including the default returned when the key is missing, leaves
            // the engine's own wake word in place.
            val savedWakeWord = TelteVio.getSuite().getPreferences().get("com.kakao.i.service.WAKEWORD", "")
            if (savedWakeWord.isNotBlank()) dialoid.setWakeWord(savedWakeWord)
            // The version is read once here, and getVersion returns this cached value from then
            // on.
            version = dialoid.version
        }

        override fun setListener(listener: WakeWordDetectListener?) {
            this.listener = listener
        }

        override fun getListener(): WakeWordDetectListener? = listener
        override fun changeWakeWord(wakeWord: String): String? {
            // Only a non-null result from the engine is saved, so a rejected word leaves the
            // stored one unchanged; the engine's returned value, not the argument, is what gets
            // saved and returned.
            return dialoid.setWakeWord(wakeWord).also {
                if (it != null) TelteVio.getSuite().getPreferences().set("com.kakao.i.service.WAKEWORD", it)
            }
        }

        override fun getVersion(): String? = version
        override fun availableWakeWords(): List<String> = dialoid.availableWakeWords()
        override fun getWakeWord(): String = dialoid.wakeWord
        override fun check(buffer: ByteArray, length: Int) {
            // Zero or negative lengths are ignored; otherwise the first length bytes from offset 0
            // are passed on.
            if (length > 0) dialoid.check(buffer, 0, length)
        }

        override fun isCustomWord(): Boolean = dialoid.isCustomWord
        override fun isHopeless(): Boolean = dialoid.isHopeless
        override fun stop() {
            dialoid.stop()
        }

        override fun clearWakeWord() {
            // The key is removed first, then the engine switches to the first available word and
            // changeWakeWord stores it again; with no available words the key stays removed and
            // the engine keeps its current word.
            TelteVio.getSuite().getPreferences().remove("com.kakao.i.service.WAKEWORD")
            availableWakeWords().firstOrNull()?.also { changeWakeWord(it) }
        }
    }

    /**
     * Used when the engine cannot be loaded: it stores a listener but never calls it, reports no
     * version and no available words, and ignores audio.
     */
    class NoOpDetector : IWakeWordDetector {
        private var version: String? = null
        private var listener: WakeWordDetectListener? = null
        private val wakeWord = ""
        private var customWord: Boolean = false
        private var hopeless = false

        override fun setListener(listener: WakeWordDetectListener?) {
            this.listener = listener
        }

        override fun getListener(): WakeWordDetectListener? = listener
        override fun changeWakeWord(wakeWord: String): String? = null
        override fun getVersion(): String? = version
        override fun availableWakeWords(): List<String> = emptyList()
        override fun getWakeWord(): String = wakeWord
        override fun check(buffer: ByteArray, length: Int) = Unit
        override fun isCustomWord(): Boolean = customWord
        override fun isHopeless(): Boolean = hopeless
        override fun stop() = Unit
        override fun clearWakeWord() = Unit
    }

    fun createDetector(context: Context): IWakeWordDetector {
        return try {
            Timber.tag("DetectorImpl").d("Dialoid implementation found")
            DialoidDetector(context)
        } catch (e: NoClassDefFoundError) {
            Timber.tag("DetectorImpl").d("No implementations found")
            NoOpDetector()
        }
    }
}
