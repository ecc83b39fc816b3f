/*
 * Runs wake-word detection by feeding caller-supplied 16-bit little-endian audio through an okio
 * pipe into a native speech recognizer, which pulls it back out through PipedSpeechReader. check()
 * is the producer: it restarts listening once the recognizer has stopped and pushes each chunk
 * into the pipe without waiting. The recognizer's listener records when it stopped and forwards
 * detections to the registered Listener. init() must run before check() has any effect, and it
 * copies bundled config assets in the background and then re-applies the current wake word.
 * Changing the wake word swaps the recognizer's config path and stops it, so the next check()
 * restarts it with the new config.
 */
package com.kakao.i.wuw

import android.content.Context
import android.content.res.AssetManager
import android.os.SystemClock
import android.util.Log
import androidx.annotation.Keep
import androidx.core.content.ContextCompat
import com.dialoid.speech.recognition.SpeechRecognizer
import com.dialoid.speech.util.SpeechReader
import okio.Buffer
import okio.Pipe
import okio.buffer
import org.apache.commons.io.FileUtils
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Single shared object reached through instance; the private constructor keeps a second pipe and
 * recognizer from being created.
 */
@Keep
class Dialoid private constructor() {
    interface Listener {
        /**
         * Called from the recognizer callback with the first reliability score of a final result,
         * on whatever thread delivers that callback.
         */
        fun onDetect(reliability: Float)
    }

    companion object {
        private const val TAG = "Dialoid"
        private val DEBUG = false
        private const val VERBOSE = false
        private const val ASSET_PATH = "dialoid"

        /**
         * Longest time doRead waits for a full chunk before giving up and returning zero samples.
         */
        private const val PIPE_DURATION = 200 // ms

        /**
         * Minimum gap after the recognizer last stopped before check() restarts it.
         */
        private const val SAFETY_DELAY = 500 // ms

        /**
         * Maps each predefined wake word to the config file setWakeWord installs; the first key
         * becomes the default wake word.
         */
        private val CONF_FILES = mapOf(
            "\ud5e4\uc774 \uce74\uce74\uc624" to "va_heykakao.conf",
            "\uce74\uce74\uc624" to "va_kakao.conf",
            "\uce74\uce74\uc624\uc57c" to "va_kakaoya.conf",
            "\uce74\uce74\uc624 \ubbf8\ub2c8" to "va_kakaomini.conf"
        )

        private val WAKE_WORDS = CONF_FILES.keys.toList()
        val instance by lazy { Dialoid() }

        /**
         * Strips all whitespace so words that differ only in spacing compare equal.
         */
        private fun normalized(wuw: String) = wuw.filterNot { it.isWhitespace() }
    }

    /**
     * Capacity in bytes; at two bytes per sample it holds 11200 samples before writes start
     * failing.
     */
    private val pipe = Pipe(22400L)
    private val pipeSource = pipe.source.buffer()
    private var assetManager: AssetManager? = null
    private var confBaseDir: File? = null

    private val writeBuffer = Buffer()

    /**
     * Uptime in milliseconds of the last end point, final result, inactivity or error; check()
     * waits SAFETY_DELAY past it before restarting.
     */
    private var stoppedAt = 0L

    /**
     * Set by copyAssets for each file written; setWakeWord consumes it so that a call with an
     * unchanged word still re-applies the config after fresh assets.
     */
    private var isAssetsUpdated = AtomicBoolean(false)

    private var speechRecognizer: SpeechRecognizer? = null

    /**
     * Reset by every successful pipe write; more than 100 failures in a row mark the engine
     * hopeless.
     */
    private var consecutiveWriteErrorCount = 0

    var wakeWord: String = WAKE_WORDS[0]
        private set

    var isCustomWord: Boolean = false
        private set

    private var listener: Listener? = null

    /**
     * Once set to true it is never cleared here, so callers can poll it to give up on detection.
     */
    var isHopeless = false
        private set

    /**
     * Appends a character to words that end in one particular character before they are written to
     * the user keyword file.
     */
    private fun adjustSuffix(wuw: String) = when {
        wuw.endsWith("\uc57c") -> "${wuw}\uc544"
        else -> wuw
    }

    init {
        // A near-zero sink timeout makes writes fail at once instead of blocking the audio
        // producer when the pipe is full; those failures are the IOExceptions counted in check().
        pipe.sink.timeout().timeout(1, TimeUnit.NANOSECONDS)
        pipeSource.timeout().timeout(PIPE_DURATION.toLong(), TimeUnit.MILLISECONDS)
    }

    private val wakeUpListener = object : SpeechRecognizer.Listener {
        var lastEnergy = 0

        private fun Char.repeat(count: Int) = when {
            count <= 0 -> ""
            else -> String(CharArray(count) { this })
        }

        override fun onBeginPointDetect() {
            if (DEBUG) Log.d(TAG, "onBeginPointDetect")
        }

        override fun onFinalResult(strings: Array<String>) {
            if (DEBUG) Log.d(TAG, "onFinalResult : $strings")
        }

        override fun onEndPointDetect() {
            stoppedAt = SystemClock.uptimeMillis()
            if (DEBUG) Log.d(TAG, "onEndPointDetect")
        }

        override fun onPartialResult(s: String) {
            if (DEBUG) Log.d(TAG, "onPartialResult : $s")
        }

        override fun onEnergyChanged(i: Int) {
            if (DEBUG && VERBOSE) {
                if (i != lastEnergy && (i * 100 / 200 * 2 != lastEnergy)) return
                lastEnergy = i
            }
        }

        override fun onReady() {
            val thread = Thread.currentThread()
            // Renames the recognizer's generically named worker thread so it can be told apart in
            // thread dumps.
            if (thread.name.startsWith("Thread-")) thread.name = "D-SpeechReadTask"
            if (DEBUG) Log.d(TAG, "onReady")
        }

        override fun onInactive() {
            stoppedAt = SystemClock.uptimeMillis()
            if (DEBUG) Log.d(TAG, "onInactive")
            // Stopping here leaves the restart to the next check() once the safety delay has
            // passed.
            stop()
        }

        override fun onFinalResultConf(strings: Array<String>, reliabilities: IntArray) {
            stoppedAt = SystemClock.uptimeMillis()
            if (DEBUG) Log.d(TAG, "onFinalResultConf : $strings / $reliabilities")
            notifyDetected(reliabilities[0].toFloat())
        }

        override fun onError(i: Int, s: String) {
            stoppedAt = SystemClock.uptimeMillis()
            if (DEBUG) Log.d(TAG, "onError : $i, $s")
            stop()
        }
    }

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    private fun notifyDetected(reliability: Float) {
        listener?.onDetect(reliability)
    }

    /**
     * For example, if the recognizer stopped at uptime 10000 ms, a check() at 10400 only writes
     * audio, while one at 10501 also restarts listening.
     */
    fun check(buffer: ByteArray?, offset: Int, length: Int) {
        // Checked once without the lock and again inside it, so concurrent callers start listening
        // only once; a null recognizer is never started.
        if (speechRecognizer?.isRunning == false) synchronized(this) {
            val pass = SystemClock.uptimeMillis()
            if (speechRecognizer?.isRunning == false && pass - stoppedAt > SAFETY_DELAY) {
                val thread = Thread.currentThread()
                val prevName = thread.name
                thread.name = "D-SpeechRecognizer"
                speechRecognizer?.startListening()
                thread.name = prevName
                Log.d(TAG, "startListening")
            }
        }
        this.writeBuffer.clear()
        this.writeBuffer.write(buffer!!, offset, length)
        try {
            // Because of the 1 ns timeout, this write fails whenever the pipe cannot take the
            // whole chunk, so audio is dropped rather than blocking the caller.
            pipe.sink.write(this.writeBuffer, this.writeBuffer.size)
            this.consecutiveWriteErrorCount = 0
        } catch (e: IOException) {
            if (++consecutiveWriteErrorCount > 100) {
                Log.e(TAG, "Unrecoverable wake up engine")
                isHopeless = true
            }
        }
    }

    /**
     * Falls back to an empty string when the native call throws anything, including linkage
     * errors.
     */
    val version: String
        get() = try {
            SpeechRecognizer.getWakeupLibVersion()
        } catch (t: Throwable) {
            ""
        }

    fun init(context: Context) {
        val libInitialized = SpeechRecognizer.initializeLibrary(context)
        if (DEBUG) Log.d(TAG, "libInitialized : $libInitialized")
        context.applicationContext.also {
            confBaseDir = File(ContextCompat.getNoBackupFilesDir(it), ASSET_PATH)
            assetManager = it.assets
            val instance = SpeechRecognizer.getInstance(PipedSpeechReader())?.apply {
                setService("WAKEUP")
                // The config file may not be on disk yet; copyAssets re-applies the path once the
                // files have been written.
                setPingpongConfPath(configFilePath(CONF_FILES[wakeWord]!!))
                setPingpongConfFlag(1)
                setListener(wakeUpListener)
            }
            speechRecognizer = instance
            // A single-use executor copies the assets off the caller's thread and shuts itself
            // down after its one task.
            Executors.newSingleThreadExecutor().also {
                it.submit {
                    copyAssets()
                    it.shutdown()
                }
            }
        }
    }

    /**
     * For example, with base dir D, "/va_user.conf" becomes "D/va_user.conf".
     */
    private fun configFilePath(fileName: String) = "${confBaseDir?.path.orEmpty()}/${fileName.trimStart('/')}"

    private fun copyAssets() {
        try {
            val files = assetManager?.list(ASSET_PATH)?.map { name -> "$ASSET_PATH/$name" to File(confBaseDir, name) }.orEmpty()
            files.forEach { pair ->
                FileUtils.copyInputStreamToFile(assetManager?.open(pair.first), pair.second)
                isAssetsUpdated.set(true)
            }
            if (DEBUG) Log.d(TAG, "Dialoid assets copied : ${files.size} file(s)")
            // Re-applies the current word; because the assets flag is now true, setWakeWord does
            // not short-circuit on an unchanged word.
            setWakeWord(this.wakeWord)
        } catch (ie: IOException) {
            if (DEBUG) Log.e(TAG, "Failed to copy assets : $ie", ie)
        }
    }

    fun stop() {
        synchronized(this) {
            stopInternal()
        }
    }

    private fun stopInternal() {
        try {
            speechRecognizer?.stopListening()
        } catch (e: UnsatisfiedLinkError) {
            Log.w(TAG, e)
        }
    }

    fun availableWakeWords() = WAKE_WORDS

    /**
     * Returns null when the word is unchanged and no new assets were copied, or when writing a
     * custom word fails; otherwise it returns the word that was applied. A word like "A B" matches
     * a predefined "AB" after normalization.
     */
    fun setWakeWord(wuw: String): String? {
        val normalizedWord = normalized(wuw)
        val assetsUpdated = isAssetsUpdated.getAndSet(false)
        return when {
            assetsUpdated.not() && normalizedWord == normalized(wakeWord) -> null
            else -> CONF_FILES.keys
                .find { normalized(it) == normalizedWord }
                ?.let { predefinedWakeWord ->
                    CONF_FILES[predefinedWakeWord]?.let { confFile ->
                        synchronized(this) {
                            wakeWord = predefinedWakeWord
                            isCustomWord = false
                            speechRecognizer?.apply {
                                setPingpongConfPath(configFilePath(confFile))
                                stopInternal()
                            }
                        }
                        // Returns the caller's own spelling, not the normalized one.
                        wuw
                    }
                } ?: setCustomWakeWord(normalizedWord)
        }
    }

    /**
     * Writes the keyword file before touching the recognizer, so a failed write leaves the current
     * word and config in place; the stored word is already normalized.
     */
    private fun setCustomWakeWord(wuw: String): String? {
        try {
            FileOutputStream(configFilePath("user_keywords.txt"))
                .also { out -> out.write(adjustSuffix(wuw).toByteArray()) }
                .also { it.flush() }
                .close()
        } catch (t: Throwable) {
            t.printStackTrace()
            return null
        }
        synchronized(this) {
            wakeWord = wuw
            isCustomWord = true
            speechRecognizer?.let {
                val confFilePath = configFilePath("va_user.conf")
                it.setPingpongConfPath(confFilePath)
                stopInternal()
                // Builds the recognizer's lexical tree from the user config, after the keyword
                // file above has been written.
                it.buildLexTree(confFilePath, 0)
            }
        }
        return wuw
    }

    /**
     * Adapter the recognizer reads audio from; each read blocks on the pipe source for up to
     * PIPE_DURATION.
     */
    inner class PipedSpeechReader : SpeechReader {
        private var readBuffer = Buffer()

        override fun doInitialize(samplingRate: Int): Boolean {
            return true
        }

        override fun doRead(speeches: ShortArray, size: Int): Int {
            readBuffer.clear()
            return try {
                // For example, size 160 needs 320 bytes; if they do not all arrive within 200 ms
                // the read throws and the method reports 0 samples.
                pipeSource.readFully(readBuffer, (2 * size).toLong())
                if (size > 0) {
                    for (index in 0 until size) {
                        speeches[index] = readBuffer.readShortLe()
                    }
                }
                size
            } catch (t: IOException) {
                if (DEBUG) Log.d(TAG, "read error", t)
                0
            }
        }

        override fun doFinalize(): Boolean {
            return true
        }
    }
}
