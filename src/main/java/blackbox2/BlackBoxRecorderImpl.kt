/*
 * Runs one VideoRecorder on a dedicated handler thread and sends its state changes and storage
 * errors to registered listeners through an event hub. initialize must run before start, stop or
 * release, because videoRecorder is lateinit. blackBoxOption must be set before startRecord. Each
 * start builds parameters and checks minimum storage first. Each stop queues storage reservation
 * on the handler thread.
 */
package blackbox2

import android.content.Context
import android.os.Handler
import android.os.HandlerThread
import app.capture.factory.InputSourceFactory
import app.capture.factory.RecorderFactory
import app.recorder.VideoRecorder
import blackbox.RecorderEventHub
import blackbox.RecorderListener
import com.dortalor.blackbox.filepolicy.FilePolicyError
import com.dortalor.blackbox.filepolicy.StorageLimiter
import java.io.File
import media.recorder.EncoderType
import media.recorder.RecordOption
import recorder.option.RecorderFormat
import recorder.option.RecorderOption

class BlackBoxRecorderImpl(
    private val context: Context,
    private val recorderFactory: RecorderFactory,
    private val videoInputFactory: InputSourceFactory
) : BlackBoxRecorder {

    /**
     * The thread is started in the default argument, so its looper exists when the Handler
     * superclass constructor reads it.
     */
    class RecorderHandler(
        private val jobThread: HandlerThread = HandlerThread("BlackBoxThread").apply { start() }
    ) : Handler(jobThread.looper) {

        // Lets messages that are already due finish, then waits for the thread to end. An
        // interrupt ends the wait early without being rethrown.
        fun stop() {
            jobThread.quitSafely()
            try {
                jobThread.join()
            } catch (_: InterruptedException) {
            }
        }
    }

    override lateinit var blackBoxOption: RecordOption

    private lateinit var videoRecorder: VideoRecorder

    /**
     * Created with the instance, so the thread runs even before initialize and stops only in
     * release.
     */
    private val recorderHandler = RecorderHandler()
    private val stateDispatcher = RecorderEventHub(recorderHandler)
    private val filePolicy = StorageLimiter()

    private fun reserveStorage() {
        filePolicy.secureStorageSpace(blackBoxOption.maxDirectorySize, File(blackBoxOption.saveFilePath))
    }

    /**
     * Maps RecordOption into the recorder module's types. The directory size limit is passed on as
     * maxFileSize.
     */
    private fun buildRecordParams(option: RecordOption): RecorderOption {
        return RecorderOption(
            RecorderFormat(
                framerate = option.recorderFormat.framerate,
                bitrate = option.recorderFormat.bitrate,
                resolution = option.recorderFormat.resolution,
                encoderType = when (option.recorderFormat.encoderType) {
                    EncoderType.DEFAULT -> recorder.option.EncoderType.DEFAULT
                    EncoderType.MPEG4 -> recorder.option.EncoderType.MPEG4
                    EncoderType.H264 -> recorder.option.EncoderType.H264
                    EncoderType.H263 -> recorder.option.EncoderType.H263
                }
            ),
            useAudioRecord = option.useAudioRecord,
            filePath = option.saveFilePath,
            maxFileSize = option.maxDirectorySize
        )
    }

    override fun addStateListener(listener: RecorderListener) {
        stateDispatcher.addStateListener(listener)
    }
    override fun initialize(inputSourceType: InputSource) {
        videoRecorder = recorderFactory.create(context, RecorderType.MEDIA_RECORDER).apply {
            recorderStateListener = stateDispatcher.recorderStateListener
            initialize(
                videoInputFactory.create(context, inputSourceType),
                recorderHandler
            )
        }
    }

    override fun reStartRecord() {
        stopRecord()
        startRecord()
    }

    /**
     * The hub and recorder are released before the handler thread they were given is quit.
     */
    override fun release() {
        stateDispatcher.release()
        videoRecorder.release()
        recorderHandler.stop()
    }

    override fun removeStateListener(listener: RecorderListener) {
        stateDispatcher.removeStateListener(listener)
    }

    /**
     * A FilePolicyError from the storage check or from start is sent to listeners instead of being
     * thrown. Other exceptions propagate.
     */
    override fun startRecord() {
        try {
            val recorderOption = buildRecordParams(blackBoxOption)
            filePolicy.checkMinimumStorageSize(recorderOption.filePath)
            videoRecorder.start(recorderOption)
        } catch (exception: FilePolicyError) {
            stateDispatcher.processException(exception)
        }
    }

    /**
     * Reservation is posted, so it runs on the handler thread after the stop call, not on the
     * caller's thread.
     */
    override fun stopRecord() {
        videoRecorder.stop()
        recorderHandler.post {
            reserveStorage()
        }
    }
}
