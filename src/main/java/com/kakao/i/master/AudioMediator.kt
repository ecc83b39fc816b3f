/*
 * An ExoPlayer audio processor that passes audio through unchanged while copying each input chunk
 * into an okio buffer on the player's looper. After configuration it polls the player position
 * every 50 ms. For 16-bit PCM it reads as many bytes as were played since the last poll and hands
 * them to the player's sound level measurer. `queueInput` runs on the audio thread, while the
 * buffer, `inputFormat` and `lastPositionMs` are read and written only on the player looper. End
 * of stream or reset clears state and stops polling, and the next `onConfigure` restarts it.
 */
package com.kakao.i.master

import android.os.Looper
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.audio.AudioProcessor.AudioFormat
import com.google.android.exoplayer2.audio.BaseAudioProcessor
import com.google.android.exoplayer2.util.Util
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.internal.disposables.DisposableHelper
import io.reactivex.rxkotlin.subscribeBy
import okio.Buffer
import timber.log.Timber
import java.nio.ByteBuffer
import java.util.concurrent.TimeUnit

/**
 * AudioProcessor가 플레이어와 상태정보를 공유 할 수 있도록 중재자 역할을 한다.
 * onConfigure에서 audio format을 알아낸다.
 * */
class AudioMediator(
    private val player: Player<*>,
    private val playerLooper: Looper,
) : BaseAudioProcessor() {

    companion object {
        private val logger
            get() = Timber.tag("AudioMediator")
    }

    /**
     * Created on first use; `async` is false, so tasks are posted as ordinary messages on the
     * player looper.
     */
    private val lazyScheduler by lazy { AndroidSchedulers.from(playerLooper, false) }
    private val scheduler: Scheduler
        get() = lazyScheduler

    /**
     * Starts disposed so the first `onConfigure` starts polling.
     */
    private var subscription: Disposable = DisposableHelper.DISPOSED
    private val buffer = Buffer()

    private var inputFormat = AudioFormat.NOT_SET
    private val pcmFrameSize: Int
        get() = pcmFrameSizeOf(inputFormat)
    /**
     * Player position up to which buffered audio has already been measured.
     */
    private var lastPositionMs = 0

    override fun onConfigure(inputAudioFormat: AudioFormat): AudioFormat {
        logger.d("onConfigure $inputAudioFormat")
        // Posted rather than assigned directly, so the format change is ordered with buffer writes
        // and polls on the looper.
        scheduler.scheduleDirect { inputFormat = inputAudioFormat }
        // Prevents a second poller when `onConfigure` is called again while polling is active.
        if (subscription.isDisposed) {
            subscription = Observable.interval(50, TimeUnit.MILLISECONDS)
                .subscribeOn(scheduler)
                .observeOn(scheduler)
                .map { player.getCurrentPosition() }
                .doOnDispose(buffer::clear)
                .unsubscribeOn(scheduler)
                .subscribeBy(onError = ErrorLogger, onNext = ::measureSoundLevel)
        }
        // Returning the input format unchanged makes this a pass-through processor that stays
        // active.
        return inputAudioFormat
    }

    override fun onQueueEndOfStream() {
        super.onQueueEndOfStream()
        clear()
    }

    override fun onReset() {
        super.onReset()
        clear()
    }

    override fun queueInput(inputBuffer: ByteBuffer) {
        val remaining = inputBuffer.remaining()
        if (remaining == 0) {
            return
        }
        // Copies through a read-only view, so `inputBuffer`'s position is untouched for the `put`
        // below.
        val readOnly = ByteArray(remaining).also { inputBuffer.asReadOnlyBuffer().get(it) }
        scheduler.scheduleDirect { buffer.write(readOnly) }
        replaceOutputBuffer(remaining).put(inputBuffer).flip()
    }

    private fun pcmFrameSizeOf(format: AudioFormat) =
        Util.getPcmFrameSize(format.encoding, format.channelCount)

    private fun clear() {
        logger.d("clear")
        scheduler.scheduleDirect {
            inputFormat = AudioFormat.NOT_SET
            lastPositionMs = 0
        }
        // Disposing also clears the buffer through `doOnDispose`, which runs on the looper because
        // of `unsubscribeOn`.
        subscription.dispose()
    }

    private fun measureSoundLevel(currentPositionMs: Int) {
        if (inputFormat.encoding == C.ENCODING_PCM_16BIT) {
            val frameSize = pcmFrameSize
            // When the position moves backwards, for example after a seek, the baseline is reset
            // so the byte count is not negative.
            if (currentPositionMs < lastPositionMs) {
                lastPositionMs = currentPositionMs
            }
            // Converts elapsed milliseconds to whole frames, then to bytes: 100 ms at 44100 Hz
            // stereo 16-bit gives 4410 frames × 4 bytes = 17640 bytes.
            val byteCount = ((currentPositionMs - lastPositionMs) / 1000f * inputFormat.sampleRate).toLong() * frameSize
            val audioBufferSize = buffer.size
            if (0 < audioBufferSize && 0 < byteCount) {
                val byteArray = if (byteCount < audioBufferSize) {
                    buffer.readByteArray(byteCount)
                } else {
                    // When less audio is buffered than was played, all whole frames are read:
                    // 17642 buffered bytes with 4-byte frames gives 17640.
                    buffer.readByteArray(audioBufferSize - audioBufferSize % frameSize)
                }
                // The baseline advances only when bytes were consumed, so a skipped poll is
                // covered by a longer interval next time.
                lastPositionMs = currentPositionMs
                player.soundLevelMeasurer.processAudio(byteArray, byteArray.size)
            } else {
                logger.w("audioBufferSize=$audioBufferSize, byteCount=$byteCount")
            }
        } else {
            // Non-16-bit formats report an empty sample to the measurer.
            player.soundLevelMeasurer.processAudio(ByteArray(0), 0)
        }
    }
}
