/*
 * Runs one streamed speech-recognition request. The first audio chunk delivered to onListening
 * sends the recognizer event, passing recognition.source and this task as both event supplier and
 * request callback; each later chunk goes into recognition.sink. For wake-word activation the back
 * buffer goes in once, ahead of the first streamed chunk. Two timers end sending: the overall
 * recognition timeout and the wait time when lastCheckedTime has not moved past the start.
 * stopSending, cancelRecognition and shutdown share the stopSent, canceled and shutdownDone flags
 * and report to Callback2.
 */
package com.kakao.i.service

import android.os.SystemClock
import com.kakao.i.TelteVio
import com.kakao.i.TelteVioListeningBinder
import com.kakao.i.council.System
import com.kakao.i.http.TelteVioClient
import com.kakao.i.http.StreamCompletionBody
import com.kakao.i.message.Event
import com.kakao.i.message.Events
import com.kakao.i.message.ExceptionBody
import com.kakao.i.util.BackBuffer
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import okhttp3.Response
import okhttp3.internal.http2.StreamResetException
import okio.Buffer
import timber.log.Timber
import app.launch.closeQuietly
import java.io.IOException
import java.util.UUID
import java.util.concurrent.TimeUnit

internal class RecognizeTask(
        @get:JvmName("recognitionValue") val recognition: Recognition,
        private val callback: Callback2
) : Auditorium.Audience, StreamCompletionBody.EventSupplier, TelteVioClient.RequestCallback {
    /**
     * Counts every byte handed to the sink, back-buffer bytes included, and is reported in the
     * final completed or canceled event.
     */
    private var bytesWritten: Long = 0
    /**
     * Set only when cancelRecognition flushes and closes the sink without throwing; supplyEvent
     * then sends the canceled event instead of the completed one.
     */
    private var canceled = false
    private val wakeWord = "WAKEWORD" == recognition.activator.type
    /**
     * Starts true only for wake-word activation and is cleared after the back buffer has been
     * prepended once.
     */
    private var backBufferPending = wakeWord
    /**
     * The same id goes on the speech request and on the final event from supplyEvent, so both
     * belong to one dialog.
     */
    val dialogRequestId = recognition.dialogRequestId ?: UUID.randomUUID().toString()
    private val pendingBuffer: Buffer = Buffer()
    val httpRequestId = UUID.randomUUID().toString()
    private val client: TelteVioClient = TelteVio.getTelteVioClient()
    private val timerJobs = CompositeDisposable()

    /**
     * Public and written from outside; the wait-time timer stops sending only while this is still
     * older than startUptime.
     */
    @JvmField
    var lastCheckedTime = 0L

    @Volatile
    private var recognitionStarted = false

    @Volatile
    var startUptime: Long = 0
        private set

    @Volatile
    private var shutdownDone = false

    @Volatile
    var stopSent = false
        private set

    /**
     * Runs once, from the first onListening call. If the client refuses the event, error 5 goes to
     * the callback and errorSubject, then onComplete shuts the task down, which is why onListening
     * checks shutdownDone again.
     */
    @Synchronized
    private fun startRecognition() {
        Timber.tag(TAG).d("startRecognition ${recognition.inflow}")
        startUptime = SystemClock.uptimeMillis()
        val request = Events.FACTORY.recognizerSpeech(recognition.activator, "NEAR_FIELD", "${recognition.inflow}", "RAWPCM/16/16000/1/_/_")
                .apply {
                    this.dialogRequestId = this@RecognizeTask.dialogRequestId
                    this.httpRequestId = this@RecognizeTask.httpRequestId
                    this.audioRoute = recognition.inflow
                }
        val result = client.send(request, recognition.source, null, this, this, wakeWord, null)
        Timber.tag(TAG).d("doRecognize: sendEvent? %s", result)
        if (!result) {
            Timber.tag(TAG).d("recognizeTask: event was not executed")
            reportError(5)
            TelteVioListeningBinder.errorSubject.onNext(5)
            onComplete()
            return
        }
        timerJobs.clear()
        // Hard cap on the request, applied whether or not speech has been detected.
        Single.timer(System.loadRecognitionTimeout(), TimeUnit.MILLISECONDS)
                .subscribeBy(
                        onSuccess = { stopSending() }
                ).addTo(timerJobs)

        // Example: waitTime 3000 ms, startUptime 10000, lastCheckedTime still 0; after 3 s both
        // filters pass and sending stops. A waitTime of 0 or less never fires.
        Single.timer(recognition.waitTime, TimeUnit.MILLISECONDS)
                .filter { recognition.waitTime > 0 }
                .filter { lastCheckedTime < startUptime }
                .subscribeBy(
                        onSuccess = {
                            Timber.tag(TAG).d("ExpectSpeech 종료, BPD가 오지 않음 %d ms.", recognition.waitTime)
                            stopSending()
                        }
                ).addTo(timerJobs)
    }

    /**
     * Does nothing once shut down or stopped. canceled is set only if flush and close both
     * succeed, but shutdown runs even when they throw.
     */
    @Synchronized
    fun cancelRecognition() {
        Timber.tag(TAG).d("cancelRecognition ${recognition.inflow}")
        if (!shutdownDone && !stopSent) {
            try {
                recognition.sink.flush()
                recognition.sink.close()
                canceled = true
            } catch (e: IllegalStateException) {
                Timber.tag(TAG).e(e)
            } catch (e: IOException) {
                Timber.tag(TAG).e(e)
            }
            shutdown()
        }
    }

    fun getRecognition() = recognition

    /**
     * Timers are cleared on every call; closing the streams and onShutdown happen only on the
     * first call.
     */
    @Synchronized
    fun shutdown() {
        Timber.tag(TAG).d("shutdown ${recognition.inflow}")
        timerJobs.clear()
        if (!shutdownDone) {
            shutdownDone = true
            recognition.sink.closeQuietly()
            recognition.source.closeQuietly()
            callback.onShutdown(this, "onShutdown")
        }
    }

    /**
     * Before the first chunk no request exists, so this goes straight to shutdown. Otherwise it
     * notifies onStop and closes the sink and source without setting shutdownDone; shutdown comes
     * later through onComplete.
     */
    fun stopSending() {
        Timber.tag(TAG).d("stopSending")
        timerJobs.clear()
        if (!recognitionStarted) {
            shutdown()
            return
        }
        callback.onStop(this)
        stopSent = true
        recognition.sink.closeQuietly()
        recognition.source.closeQuietly()
    }

    /**
     * Completion from the client always ends in shutdown; repeated calls are harmless.
     */
    override fun onComplete() {
        Timber.tag(TAG).d("onComplete: shutdown? %s", shutdownDone)
        shutdown()
    }

    /**
     * Stream resets go to errorSubject as 14 even after shutdown; any other error reports 2, and
     * only before shutdown.
     */
    override fun onError(e: Exception) {
        Timber.tag(TAG).d("onError: exception=${e.message} [ shutdown=$shutdownDone ]")
        if (e is StreamResetException) {
            TelteVioListeningBinder.errorSubject.onNext(14)
        } else {
            reportError(2)
        }
    }

    /**
     * Chunks arriving after shutdown are dropped. The request starts even when the inflow does not
     * stream; audio is written only when shouldStream() is true.
     */
    override fun onListening(buffer: ByteArray, length: Int, backBuffer: BackBuffer?) {
        Timber.tag(TAG).v("onListening $length")
        if (shutdownDone) return
        if (!recognitionStarted) {
            recognitionStarted = true
            startRecognition()
            if (shutdownDone) return
        }
        if (recognition.inflow.shouldStream()) {
            // One buffer is reused per chunk; clearing it drops anything a failed earlier write
            // left behind.
            pendingBuffer.clear()
            if (backBufferPending) {
                backBufferPending = false
                val bytes = backBuffer!!.dump(null)
                Timber.tag(TAG).d("Back buffer written : ${bytes.size} byte(s)")
                pendingBuffer.write(bytes)
            }
            pendingBuffer.write(buffer, 0, length)
            try {
                Timber.tag(TAG).v("onListening write $length")
                // Counted before the write, so bytes from a chunk whose write throws are still
                // included.
                bytesWritten += pendingBuffer.size
                recognition.sink.write(pendingBuffer, pendingBuffer.size)
            } catch (e: Exception) {
                Timber.tag(TAG).v("onListening error ${e.message}")
                // IO and state failures stop sending once; other exception types, and any failure
                // after stopping, are only logged.
                if (!stopSent && (e is IOException || e is IllegalStateException)) {
                    Timber.tag(TAG).e(e)
                    stopSending()
                }
            }
        }
    }

    /**
     * A server-side exception reports error 4.
     */
    override fun onReceiveException(exceptionBody: ExceptionBody) {
        Timber.tag(TAG).d("onReceiveException: exception=$exceptionBody [ shutdown=$shutdownDone ]")
        reportError(4)
    }

    override fun onResponse(response: Response) {
        Timber.tag(TAG).d("onResponse: successful=${response.isSuccessful}, code=${response.code} " +
                " [ shutdown=$shutdownDone ]")
    }

    /**
     * Both events carry the byte count and this task's dialogRequestId; only the canceled flag
     * chooses between them.
     */
    override fun supplyEvent(): Event = if (!canceled)
        Events.FACTORY.newSystemRequestCompleted(bytesWritten, "finished").apply { dialogRequestId = this@RecognizeTask.dialogRequestId }.event
    else
        Events.FACTORY.newSystemRequestCanceled(bytesWritten).apply { dialogRequestId = this@RecognizeTask.dialogRequestId }.event

    /**
     * Errors after shutdown are dropped, so the callback hears nothing more about a task it has
     * already seen shut down.
     */
    private fun reportError(code: Int) {
        if (!shutdownDone) {
            callback.onError2(this, code)
        }
    }

    companion object {
        private val TAG = RecognizeTask::class.java.simpleName
    }

    /**
     * onShutdown arrives at most once per task, onStop comes from stopSending, and onError2
     * carries codes 2, 4 or 5.
     */
    interface Callback2 {
        fun onShutdown(task: RecognizeTask, cause: String)
        fun onStop(task: RecognizeTask)
        fun onError2(task: RecognizeTask, code: Int)
    }
}
