/*
 * Captures 16 kHz mono 16-bit microphone audio and fans it out to registered audiences while at
 * least one is attending. Changes to the audience set are observed reactively: the first audience
 * starts an AudioRecord, a Gatherer thread and a repeating cast loop, and losing all audiences
 * stops and releases them on the auditorium thread. The Gatherer thread reads the recorder into an
 * okio Pipe. The cast loop on the caster thread drains that pipe in chunks of up to 0.1 second,
 * measures the sound level, notifies each audience and appends the chunk to a two-second back
 * buffer. If cast keeps failing for more than 30 seconds, the instance is marked hopeless.
 */
package com.kakao.i.service

import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import android.os.SystemClock
import androidx.annotation.Keep
import com.kakao.i.TelteVio
import com.kakao.i.TelteVioListeningBinder
import com.kakao.i.concurrent.ExceptionHandleExecutors
import com.kakao.i.council.PhoneCallManager
import com.kakao.i.util.BackBuffer
import com.kakao.i.util.ThreadUtils
import io.reactivex.disposables.Disposable
import io.reactivex.internal.disposables.DisposableHelper
import io.reactivex.Completable
import io.reactivex.Observable
import app.launch.ListenerProxy
import okio.Buffer
import okio.Pipe
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import stream.receiver.SinkReceiver
import io.reactivex.subjects.PublishSubject
import timber.log.Timber
import java.io.IOException
import java.io.InterruptedIOException
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.TimeUnit

@Keep
class Auditorium @JvmOverloads constructor(
    val audioSource: AudioSource = SystemAudioSource()
) {
    /**
     * Registered with the measurer through equip and unequip; cast feeds every chunk to that
     * measurer.
     */
    @Keep
    interface SoundLevelMeter {
        fun onRmsChanged(rmsdB: Float)
    }

    companion object {
        const val TAG = "Auditorium"
        const val SAMPLE_RATE_IN_HZ = 16000
        const val AUDIO_FORMAT = AudioFormat.ENCODING_PCM_16BIT
        /**
         * 16000 samples per second at 2 bytes each gives 32000 bytes per second, so BUFFER_SIZE is
         * 3200 bytes and BACK_BUFFER_CAPACITY is 64000 bytes.
         */
        const val BUFFER_LENGTH_IN_ONE_SECOND = SAMPLE_RATE_IN_HZ * 2//16bit
        const val BUFFER_SIZE = BUFFER_LENGTH_IN_ONE_SECOND / 10//0.1 seconds
        const val BACK_BUFFER_CAPACITY = BUFFER_LENGTH_IN_ONE_SECOND * 2//2 seconds
    }

    /**
     * Seam for creating and reading the recorder, defaulting to SystemAudioSource; read returns a
     * byte count, and the Gatherer forwards only positive counts.
     */
    @Keep
    interface AudioSource {
        fun createAudioRecord(sampleRate: Int, audioFormat: Int, bufferSize: Int): AudioRecord
        fun read(audioRecord: AudioRecord?, audioData: ByteArray): Int
    }

    /**
     * Called on the caster thread for each chunk. The backBuffer passed holds earlier audio but
     * not yet the current chunk, because cast writes the chunk there after notifying audiences.
     * Only the first length bytes are valid, and the array is reused for the next chunk.
     */
    @Keep
    interface Audience {
        fun onListening(buffer: ByteArray, length: Int, backBuffer: BackBuffer?)
    }

    /**
     * Runs the start, stop and close tasks one at a time on a single thread.
     */
    private val auditoriumExecutor = ExceptionHandleExecutors.newSingleThreadScheduledExecutor(
        ThreadUtils.newFactory("auditorium"))
    /**
     * Runs the repeating cast loop; each cast blocks on the pipe read for up to the one-second
     * source timeout.
     */
    private val casterExecutor = ExceptionHandleExecutors.newSingleThreadScheduledExecutor(
        ThreadUtils.newFactory("auditorium-caster"))
    private val auditoriumScheduler = Schedulers.from(auditoriumExecutor)
    private val casterScheduler = Schedulers.from(casterExecutor)
    private val audiences = AudienceSet<Audience>(CopyOnWriteArraySet())
    private val soundLevelMeasurer = SoundLevelMeasurer()
    /**
     * Hands bytes from the Gatherer thread to the caster thread; 16000 bytes holds half a second
     * of audio at 32000 bytes per second.
     */
    private val pipe = Pipe(16000L)
    /**
     * Starts disposed, so the first start's dispose call does nothing and the debounce treats
     * casting as inactive.
     */
    private var castingDisposable: Disposable = DisposableHelper.DISPOSED
    /**
     * audioBuffer and buffer are used only by cast on the caster thread; the Gatherer uses its own
     * local buffers.
     */
    private val audioBuffer = ByteArray(BUFFER_SIZE)
    private val backBuffer = BackBuffer(BACK_BUFFER_CAPACITY)
    private val buffer = Buffer()
    private val recordErrorListeners = ListenerProxy(RecordErrorListener::class.java,
        Auditorium::class.java.classLoader)
    private var audienceObserverDisposable: Disposable? = null
    private var closed: Boolean = false

    private var gatherer: Gatherer? = null

    /**
     * Becomes true once cast has failed continuously for more than 30 seconds; nothing in this
     * class sets it back to false.
     */
    @Transient
    var isHopeless: Boolean = false
        private set

    /**
     * Uptime in milliseconds of the first failure in the current run of cast failures, or 0 while
     * the last cast succeeded.
     */
    private var consecutiveErrorsSince = 0L

    private var audioRecord: AudioRecord? = null

    init {
        // The subject emits on every mutation, but only changes between empty and non-empty matter
        // here; distinctUntilChanged drops repeats such as a second audience joining.
        audienceObserverDisposable = audiences.observable()
            .map { it.isNotEmpty() }
            // Losing the last audience stops recording only after a second, unless someone attends again meanwhile
            .debounce { audienceExist ->
                val disposed = castingDisposable.isDisposed
                // The delay applies only while casting is running; if casting is already disposed,
                // an empty set passes straight through.
                if (!audienceExist && !disposed) Observable.empty<Boolean>().delay(
                    1,
                    TimeUnit.SECONDS
                )
                else Observable.empty<Boolean>()
            }
            .distinctUntilChanged()
            .subscribeBy { audienceExist ->
                if (audienceExist) {
                    auditoriumScheduler.scheduleDirect {
                        // A recorder left from an earlier session is reused. Otherwise a new one
                        // is created and started, and a start failure is reported to the error
                        // subject and the record error listeners before the exception is rethrown.
                        if (audioRecord == null) {
                            Timber.tag(TAG).d("audioRecord is null")
                            audioRecord = createAudioRecord()
                            try {
                                audioRecord!!.startRecording()
                            } catch (e: IllegalStateException) {
                                Timber.tag(TAG).d("IllegalStateException : $e")
                                TelteVioListeningBinder.errorSubject.onNext(12)
                                recordErrorListeners.getProxy().onMicUnavailable()
                                throw IllegalStateException("can't recording, Mic problem")
                            }
                        }
                        // Recording is refused while a phone call is active or the recorder is
                        // stopped; clearing the audiences publishes an empty set, so the observer
                        // sees that no one is attending.
                        val phoneCallManager: PhoneCallManager = TelteVio.suite.phoneCallManager
                        if (audioRecord!!.recordingState == AudioRecord.RECORDSTATE_STOPPED ||
                            phoneCallManager.isOnCallState()) {
                            audiences.clear()
                            TelteVioListeningBinder.errorSubject.onNext(12)
                            recordErrorListeners.getProxy().onMicUnavailable()
                            throw IllegalStateException("can't recording, Mic problem")
                        }
                        Timber.tag(TAG).d("Started")
                        // Any earlier cast loop is disposed before a new one is subscribed, so
                        // only one loop drains the pipe.
                        castingDisposable.dispose()
                        castingDisposable =
                            Completable.fromRunnable(::cast).repeat().subscribeOn(casterScheduler)
                                .subscribe()
                        gatherer = Gatherer().also(Gatherer::start)
                    }
                } else {
                    // Casting is disposed first, so nothing consumes while the Gatherer is
                    // interrupted. Release and nulling run in finally, so a failing stop still
                    // frees the recorder and lets the next start create a fresh one.
                    auditoriumScheduler.scheduleDirect {
                        castingDisposable.dispose()
                        gatherer?.interrupt()
                        audioRecord?.let {
                            try {
                                audioRecord!!.stop()
                            } catch (e: Exception) {
                                Timber.e(e)
                            } finally {
                                audioRecord!!.release()
                                audioRecord = null
                            }
                        }
                        Timber.tag(TAG).d("Stopped")
                    }
                }
            }
        // The 1 ns sink timeout makes a write fail instead of waiting when the pipe is full, and
        // the Gatherer then drops that data. The one-second source timeout bounds each cast read,
        // and a timeout surfaces as InterruptedIOException.
        pipe.sink.timeout().timeout(1, TimeUnit.NANOSECONDS)
        pipe.source.timeout().timeout(1, TimeUnit.SECONDS)
    }

    /**
     * Producer thread that loops until it is interrupted. It also stops, after clearing the
     * audiences and reporting the mic as unavailable, once the recorder is missing or not
     * recording, or a call is active.
     */
    private inner class Gatherer : Thread("auditorium-gatherer") {
        override fun run() {
            Timber.tag(TAG).d("Gatherer started.")
            Timber.tag(TAG).d("Gatherer : ${audioRecord} / ${audioRecord?.recordingState}")
            val buffer = Buffer()
            val audioData = ByteArray(BUFFER_SIZE)
            while (!isInterrupted) {
                if (audioRecord == null ||
                        audioRecord!!.recordingState != AudioRecord.RECORDSTATE_RECORDING ||
                        TelteVio.suite.phoneCallManager.isOnCallState()) {
                    audiences.clear()
                    TelteVioListeningBinder.errorSubject.onNext(12)
                    recordErrorListeners.getProxy().onMicUnavailable()
                    break
                }
                // The lock is the Gatherer class object, so reads are serialised across every
                // Auditorium instance, not only this one.
                synchronized(Gatherer::class.java) {
                    val n = audioSource.read(audioRecord, audioData)
                    if (n > 0) {
                        buffer.write(audioData, 0, n)
                        try {
                            // Writes everything buffered; if the write fails, the buffer is
                            // cleared so stale audio is not resent with the next read.
                            pipe.sink.write(buffer, buffer.size)
                        } catch (e: IOException) {
                            buffer.clear()
                            Timber.tag(TAG).e(e)
                        }
                    }
                }
            }
            Timber.tag(TAG).d("Gatherer ended.")
        }
    }

    /**
     * Reads at most BUFFER_SIZE bytes, so a chunk always fits audioBuffer; a read that times out
     * throws and is counted as a failure.
     */
    private fun cast() {
        try {
            val size = pipe.source.read(buffer, BUFFER_SIZE.toLong()).toInt()
            if (size > 0) {
                val bytesRead = buffer.read(audioBuffer, 0, size)
                soundLevelMeasurer.processAudio(audioBuffer, bytesRead)
                // audiences is copy-on-write, so this loop walks a snapshot, and attend or leave
                // during a callback does not change who gets the current chunk. An audience that
                // throws is logged and skipped, so the others still receive the chunk.
                for (audience in audiences) {
                    try {
                        audience.onListening(audioBuffer, bytesRead, backBuffer)
                    } catch (e: RuntimeException) {
                        Timber.tag(TAG).w(e)
                    }
                }
                SinkReceiver.writeData(audioBuffer, bytesRead)
                backBuffer.write(audioBuffer, 0, bytesRead)
            }
            // Any read that returns without throwing ends the failure run, even one that yields no
            // bytes.
            consecutiveErrorsSince = 0L
        } catch (e: Throwable) { // pipe read timeouts arrive as InterruptedIOException and are not logged
            if (e !is InterruptedIOException) {
                Timber.tag(TAG).e(e);
            }
            // Example: failures start at uptime 100000 ms, and a failure at 130001 ms gives 30001
            // > 30000, so the exception is reported once and isHopeless is set; later failures
            // skip the report.
            val now = SystemClock.uptimeMillis()
            if (consecutiveErrorsSince == 0L) {
                consecutiveErrorsSince = now
            }
            val recoverableDuration = now - consecutiveErrorsSince
            if (recoverableDuration > 30000 && !isHopeless) {
                TelteVio.suite.system.onException(e)
                Timber.tag(TAG).e("Unrecoverable audio")
                isHopeless = true
            }
        }
    }

    @Keep
    fun equip(soundLevelMeter: SoundLevelMeter) {
        Timber.tag(TAG).v("equip: %s", soundLevelMeter)
        soundLevelMeasurer.meters.addIfAbsent(soundLevelMeter)
    }

    @Keep
    fun unequip(soundLevelMeter: SoundLevelMeter) {
        Timber.tag(TAG).v("unequip: %s", soundLevelMeter)
        soundLevelMeasurer.meters.remove(soundLevelMeter)
    }

    @Synchronized
    fun attend(audience: Audience) {
        if (audiences.add(audience)) {
            Timber.tag(TAG).v("attend: %s", audience)
        } else {
            Timber.tag(TAG).v("attend: %s is already attended.", audience)
        }
    }

    /**
     * Leaves every audience except the given one, then attends it if it is absent; null simply
     * empties the set. Leaving while iterating is fine because the copy-on-write iterator is a
     * snapshot. If the set is briefly empty before the new audience joins, the one-second debounce
     * absorbs that while casting is running.
     */
    @Synchronized
    internal fun attendExclusive(newLoneAudience: Audience?) {
        for (audience in audiences) {
            if (audience != newLoneAudience) leave(audience)
        }
        if (newLoneAudience !in audiences && newLoneAudience != null) {
            attend(newLoneAudience)
        }
    }

    @Synchronized
    fun leave(audience: Audience) {
        if (audiences.remove(audience)) {
            Timber.tag(TAG).v("leave: $audience")
        } else {
            Timber.tag(TAG).v("leave: $audience is not existed")
        }
    }

    private fun createAudioRecord(): AudioRecord {
        return audioSource.createAudioRecord(
            SAMPLE_RATE_IN_HZ,
            AUDIO_FORMAT,
            BUFFER_SIZE
        )
    }

    /**
     * Default source that records the device microphone in mono; read returns 0 when there is no
     * recorder.
     */
    class SystemAudioSource : AudioSource {
        override fun createAudioRecord(
            sampleRate: Int,
            audioFormat: Int,
            bufferSize: Int
        ): AudioRecord {
            return AudioRecord(
                MediaRecorder.AudioSource.MIC,
                sampleRate,
                AudioFormat.CHANNEL_IN_MONO,
                audioFormat,
                bufferSize
            )
        }

        override fun read(audioRecord: AudioRecord?, audioData: ByteArray): Int =
            audioRecord?.read(audioData, 0, audioData.size) ?: 0
    }

    @Keep
    interface RecordErrorListener {
        fun onMicUnavailable()
    }

    fun addRecordErrorListener(listener: RecordErrorListener) {
        recordErrorListeners.addListener(listener)
    }

    fun removeRecordErrorListener(listener: RecordErrorListener) {
        recordErrorListeners.removeListener(listener)
    }

    /**
     * The observer is disposed before the audiences are cleared, so the clear triggers no stop,
     * which is why the stop is scheduled here directly. Shutdown is queued after the stop on the
     * same single-thread executor, so the recorder is released first. Repeated calls do nothing.
     */
    fun close() {
        if (!closed) {
            closed = true
            audienceObserverDisposable?.dispose()
            audiences.clear()
            auditoriumScheduler.scheduleDirect {
                castingDisposable.dispose()
                gatherer?.interrupt()
                audioRecord?.let {
                    try {
                        it.stop()
                    } catch (e: Exception) {
                        Timber.e(e)
                    } finally {
                        it.release()
                        audioRecord = null
                    }
                }
            }
            auditoriumScheduler.scheduleDirect {
                casterExecutor.shutdown()
                auditoriumExecutor.shutdown()
            }
        }
    }

    /**
     * A recording session already in progress counts as available without probing. Otherwise a
     * temporary recorder is started and checked, and the finally block stops and releases it
     * however the check ends. An active call makes the result false.
     */
    fun checkMicAvailable(): Boolean {
        return if (audioRecord != null &&
            audioRecord!!.recordingState == AudioRecord.RECORDSTATE_RECORDING) true
        else {
            val audioRecord = createAudioRecord()
            try {
                audioRecord.startRecording()
                audioRecord.recordingState == AudioRecord.RECORDSTATE_RECORDING &&
                    !TelteVio.suite.phoneCallManager.isOnCallState()
            } catch (e: IllegalStateException) {
                Timber.tag(TAG).e(e)
                false
            } finally {
                try {
                    audioRecord.stop()
                } catch (e: IllegalStateException) {
                    Timber.tag(TAG).e(e)
                }
                audioRecord.release()
            }
        }
    }

    /**
     * Every mutating call publishes a copy of the contents, even when nothing changed; reads and
     * iteration go straight to the inner set and publish nothing.
     */
    class AudienceSet<E> constructor(private val innerSet: CopyOnWriteArraySet<E>) :
        MutableSet<E> {
        private val subject = PublishSubject.create<Set<E>>()

        private fun publishChange() {
            subject.onNext(innerSet.toSet())
        }

        /**
         * Backed by a PublishSubject, so subscribers see only changes made after they subscribe,
         * not the current contents.
         */
        fun observable(): Observable<Set<E>> = subject

        override val size: Int
            get() = innerSet.size

        override fun add(element: E): Boolean {
            return innerSet.add(element).apply { publishChange() }
        }

        override fun addAll(elements: Collection<E>): Boolean {
            return innerSet.addAll(elements).apply { publishChange() }
        }

        override fun clear() {
            return innerSet.clear().apply { publishChange() }
        }

        override fun contains(element: E): Boolean = innerSet.contains(element)

        override fun containsAll(elements: Collection<E>): Boolean = innerSet.containsAll(elements)

        override fun isEmpty(): Boolean = innerSet.isEmpty()

        override fun iterator(): MutableIterator<E> = innerSet.iterator()

        override fun remove(element: E): Boolean {
            return innerSet.remove(element).apply { publishChange() }
        }

        override fun removeAll(elements: Collection<E>): Boolean {
            return innerSet.removeAll(elements).apply { publishChange() }
        }

        override fun retainAll(elements: Collection<E>): Boolean {
            return innerSet.retainAll(elements).apply { publishChange() }
        }
    }
}
