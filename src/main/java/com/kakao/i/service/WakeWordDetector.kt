/*
 * Wraps a detector implementation and turns its raw detection scores into Listener events for any
 * number of registered listeners. Audio arrives through onListening, which forwards to check. The
 * implementation reports a score back through the callback installed in init, which adds the
 * current reliableThreshold and sensitivity. Wake-word changes made through setWakeWord and real
 * sensitivity changes are also broadcast, and the remaining IWakeWordDetector methods delegate
 * straight to the implementation.
 */
package com.kakao.i.service

import androidx.annotation.Keep
import app.launch.ListenerProxy
import com.kakao.i.Disposable
import com.kakao.i.TelteVio
import com.kakao.i.util.BackBuffer

/**
 * @suppress
 */
@Keep
class WakeWordDetector(private val detectorImpl: IWakeWordDetector) : Auditorium.Audience, Disposable, IWakeWordDetector {
    companion object {
        const val DEFAULT_RELIABLE_THRESHOLD = 100f
        const val DEFAULT_EMBEDDED_ONLY_RELIABLE_THRESHOLD = 70f
    }

    /**
     * @suppress
     */
    @Keep
    interface Listener {
        /**
         *
         * @param reliable [reliability][reliability] >= [reliableThreshold][reliableThreshold]
         * @param reliability wake word 검출 점수, 클수록 신뢰할 수 있음
         * @param reliableThreshold 검출됨과 동시에 reliable을 보장하는 검출 점수
         * @param sensitivity 클수록 검출 점수가 높아지므로, reliable을 보장함
         */
        fun onWakeWordDetected(reliable: Boolean, reliability: Float, reliableThreshold: Float, sensitivity: Float)

        /**
         * 사용자가 Wake word를 변경할 경우
         * @param newWakeWord 새로 지정한 wake word
         */
        fun onWakeWordChanged(newWakeWord: String)

        /**
         * 민감도가 유의미하게 변경되었을 경우
         * @param newValue 새로운 민감도
         */
        fun onWakeWordSensitivityChanged(newValue: Float)
    }

    /**
     * Every notification in this class is sent through getProxy() on this object.
     */
    private val listeners = ListenerProxy(Listener::class.java, WakeWordDetector::class.java.classLoader!!)
    /**
     * Compared with >= in the detection callback: with the default of 100, a score of 100 is
     * reported reliable and 99.5 is not.
     */
    var reliableThreshold = DEFAULT_RELIABLE_THRESHOLD

    /**
     * Kept in preferences rather than in a field; reads return 0 until a value has been set.
     */
    var sensitivity: Float
        get() = TelteVio.getSuite().getPreferences().get("wuSensitivity", 0f)
        set(new) {
            when {
                // The first write only stores the value and sends no event; later writes notify
                // only when the value differs from the stored one, so setting the same value twice
                // fires at most once.
                !TelteVio.getSuite().getPreferences().contains("wuSensitivity") -> TelteVio.getSuite().getPreferences().set("wuSensitivity", new)
                sensitivity != new -> {
                    TelteVio.getSuite().getPreferences().set("wuSensitivity", new)
                    listeners.getProxy().onWakeWordSensitivityChanged(new)
                }
            }
        }

    fun addListener(listener: Listener) {
        listeners.addListener(listener)
    }

    fun removeListener(listener: Listener) {
        listeners.removeListener(listener)
    }

    init {
        // This replaces any listener already on the implementation; calling setListener on this
        // wrapper later replaces it in turn and stops these Listener events.
        detectorImpl.setListener(object : WakeWordDetectListener {
            override fun onDetected(reliability: Float) {
                listeners.getProxy().onWakeWordDetected(reliability >= reliableThreshold, reliability, reliableThreshold, sensitivity)
            }
        })
    }

    fun isSupported(): Boolean {
        return detectorImpl.availableWakeWords().isNotEmpty()
    }

    fun setWakeWord(value: String) {
        // Listeners hear only about a change the implementation accepted, and they receive the
        // value it returned.
        changeWakeWord(value)?.also {
            listeners.getProxy().onWakeWordChanged(it)
        }
    }

    fun containsWakeWord(text: String): Boolean {
        // A trailing 아 and then a trailing 야 are dropped before matching, so text holding just the
        // stem counts; a word that is blank after trimming, such as 아 alone, never matches instead
        // of matching everything.
        return getWakeWord()
                .removeSuffix("아")
                .removeSuffix("야")
                .also { if (it.isNullOrBlank()) return false }
                .let { text.contains(it) }
    }

    override fun dispose() {
        // Disposing resets the wake word: with DialoidDetector the saved choice is removed and the
        // engine switches to its first available word, if any.
        clearWakeWord()
    }

    override fun setListener(listener: WakeWordDetectListener?) = detectorImpl.setListener(listener)
    override fun getListener(): WakeWordDetectListener? = detectorImpl.getListener()
    override fun changeWakeWord(wakeWord: String) = detectorImpl.changeWakeWord(wakeWord)
    override fun availableWakeWords() = detectorImpl.availableWakeWords()
    override fun getWakeWord() = detectorImpl.getWakeWord()
    override fun getVersion() = detectorImpl.getVersion()
    override fun check(buffer: ByteArray, length: Int) = detectorImpl.check(buffer, length)
    /**
     * The back buffer is not used; only the live chunk is checked.
     */
    override fun onListening(buffer: ByteArray, length: Int, backBuffer: BackBuffer?) = check(buffer, length)
    override fun isCustomWord() = detectorImpl.isCustomWord()
    override fun isHopeless() = detectorImpl.isHopeless()
    override fun stop() = detectorImpl.stop()
    override fun clearWakeWord() = detectorImpl.clearWakeWord()
}
