/*
 * Records video from an InputSource's surface into an MPEG-4 file with the platform MediaRecorder,
 * driven by the input's state callbacks. start posts to the handler, stores the option and asks
 * the input to prepare. On PREPARED the recorder is configured, its surface is handed to the input
 * and the input is started. On STARTED the recorder starts and a sound plays; stop asks the input
 * to stop, and STOPED releases the recorder. initialize must run first, because the other public
 * methods use the handler and input it stores.
 */
package com.dortalor.blackbox.recorder.modules.recorders

import android.content.Context
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import android.os.Handler
import camera.input.InputError
import camera.input.InputSource
import camera.input.InputState
import camera.input.InputStateListener
import app.camera.recorder.Logger2
import recorder.option.EncoderType
import recorder.option.RecorderOption
import app.recorder.RecordSoundPlayer
import app.recorder.RecorderError
import app.recorder.RecorderListener
import app.recorder.RecorderState
import app.recorder.VideoRecorder

internal class PlatformMediaRecorder(val context: Context) : VideoRecorder {
    sealed class PlatformRecorderException : Exception() {
        object AudioPermissionException : PlatformRecorderException()
        object AlreadyUseAudioException : PlatformRecorderException()
    }

    private lateinit var inputSource: InputSource
    private lateinit var recordOption: RecorderOption
    private lateinit var recorderHandler: Handler

    private val recordSoundPlayer = RecordSoundPlayer(context)

    private lateinit var mediaRecorder: MediaRecorder

    /**
     * Written from handler posts and input callbacks and read by start and stop; volatile makes a
     * write on one thread visible to reads on another.
     */
    @Volatile
    private var state: RecorderState = RecorderState.STOP_RECORDING

    override var recorderStateListener: RecorderListener? = null

    private fun updateState(newState: RecorderState) {
        Logger2.d("[${newState.name}]")
        state = newState
    }

    /**
     * Opens the mic at 44100 Hz mono with a 2048-byte buffer only to test whether capture can
     * begin. Any failure, including a start that never reaches the recording state, becomes
     * AlreadyUseAudioException, and the AudioRecord is released on every path.
     */
    private fun verifyAudioAvailable() {
        val channelConfig = AudioFormat.CHANNEL_IN_MONO
        val audioRecord = AudioRecord(
            MediaRecorder.AudioSource.MIC,
            44100,
            channelConfig,
            AudioFormat.ENCODING_DEFAULT,
            2048
        )

        try {
            audioRecord.startRecording()
            if (audioRecord.recordingState != AudioRecord.RECORDSTATE_RECORDING) {
                audioRecord.stop()
                throw PlatformRecorderException.AlreadyUseAudioException
            }

            audioRecord.stop()
        } catch (e: Exception) {
            // This also catches the exception thrown inside the try, so every failure maps to the
            // same error.
            throw PlatformRecorderException.AlreadyUseAudioException
        } finally {
            audioRecord.release()
        }
    }

    private fun prepareRecorder() {
        // MediaRecorder requires this order: sources before the output format, the format before
        // encoders and sizes, and prepare last. Moving a call can make it throw
        // IllegalStateException.
        mediaRecorder = MediaRecorder().apply {
            Logger2.d("recordOption : $recordOption")
            setOrientationHint(inputSource.sourceOrientation)
            if (recordOption.useAudioRecord) {
                try {
                    // A failure here is reported as denied audio permission rather than as a
                    // generic prepare error.
                    setAudioSource(MediaRecorder.AudioSource.CAMCORDER)
                } catch (e: Exception) {
                    throw PlatformRecorderException.AudioPermissionException
                }
            }
            setVideoSource(MediaRecorder.VideoSource.SURFACE)
            setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
            setOutputFile(recordOption.filePath)
            setMaxFileSize(recordOption.maxFileSize)
            setMaxDuration(recordOption.maxDuration)
            setOnInfoListener(infoListener)
            setVideoEncodingBitRate(recordOption.recorderFormat.bitrate)
            // With the capture rate equal to the frame rate, no time-lapse is applied.
            setCaptureRate(recordOption.recorderFormat.framerate.toDouble())
            setVideoFrameRate(recordOption.recorderFormat.framerate)
            setVideoSize(
                recordOption.recorderFormat.resolution.width,
                recordOption.recorderFormat.resolution.height
            )
            if (recordOption.useAudioRecord) {
                setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
            }
            setVideoEncoder(recordOption.recorderFormat.encoderType.toEncoderCode())
            prepare()
        }

        // The mic test runs after prepare, so a failure leaves mediaRecorder assigned; the
        // PREPARED handler's catch then releases it.
        if (recordOption.useAudioRecord) {
            verifyAudioAvailable()
        }

        // The input renders frames into this surface, which MediaRecorder provides only after
        // prepare.
        val surface = mediaRecorder.surface
        inputSource.outputSurface = surface
        updateState(RecorderState.RECORDER_PREPARED)
    }

    private val infoListener = MediaRecorder.OnInfoListener { _, what, _ ->
        onRecorderInfo(what)
    }

    /**
     * Hitting the duration or file-size limit stops through the handler and is reported to the
     * listener as an error. Other info codes are ignored.
     */
    private fun onRecorderInfo(what: Int) {
        when (what) {
            MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED -> {
                stop()
                recorderStateListener?.onError(RecorderError.MAX_DURATION_ERROR)
            }

            MediaRecorder.MEDIA_RECORDER_INFO_MAX_FILESIZE_REACHED -> {
                stop()
                recorderStateListener?.onError(RecorderError.MAX_FILE_SIZE_ERROR)
            }
        }
    }

    private val inputStateListener = object : InputStateListener {
        override fun onError(error: InputError) {
            // The recorder is released before the error is reported, so the listener sees the
            // stopped state.
            releaseRecorder()
            recorderStateListener?.onError(error.toVideoRecorderError())
        }

        override fun onState(state: InputState) {
            when (state) {
                InputState.PREPARED -> {
                    // Any failure here releases the input and any recorder and returns to
                    // STOP_RECORDING, so start can run again. It reports the audio-specific error
                    // when the failure came from the audio checks, and RECORDER_PREPARE_ERROR
                    // otherwise.
                    try {
                        prepareRecorder()
                        inputSource.start()
                    } catch (e: Exception) {
                        Logger2.e(e)

                        if (this@PlatformMediaRecorder::inputSource.isInitialized) {
                            inputSource.release()
                        }
                        if (this@PlatformMediaRecorder::mediaRecorder.isInitialized) {
                            mediaRecorder.release()
                        }

                        updateState(RecorderState.STOP_RECORDING)

                        val error = if (e is PlatformRecorderException) {
                            e.toAudioRecorderError()
                        } else {
                            RecorderError.RECORDER_PREPARE_ERROR
                        }

                        recorderStateListener?.onError(error)
                    }
                }

                InputState.STARTED -> onRecordingStarted()
                InputState.STOPED -> {
                    // The recorder is released only after the input has actually stopped.
                    releaseRecorder()
                    recorderStateListener?.onState(RecorderState.STOP_RECORDING)
                }

                else -> {}
            }
        }
    }

    override fun initialize(
        inputSource: InputSource,
        handler: Handler
    ) {
        // The listener is set before the input is initialized, so callbacks raised during
        // initialization reach it. The stored handler serves start, stop and release, which throw
        // if called before this.
        inputSource.inputStateListener = inputStateListener
        inputSource.initialize(handler)
        this.inputSource = inputSource
        this.recorderHandler = handler
    }

    override fun release() {
        // Runs on the handler, so it is ordered after any start or stop already posted.
        recorderHandler.post {
            if (this@PlatformMediaRecorder::inputSource.isInitialized) {
                inputSource.release()
            }
            if (this@PlatformMediaRecorder::mediaRecorder.isInitialized) {
                mediaRecorder.release()
            }
            updateState(RecorderState.RELEASED)
        }
    }

    override fun start(option: RecorderOption) {
        recorderHandler.post {
            // Ignored unless the state is STOP_RECORDING, so a second start while preparing or
            // recording does nothing, and neither does one after release.
            if (state != RecorderState.STOP_RECORDING) return@post
            recordOption = option
            inputSource.prepare()
        }
    }

    private fun onRecordingStarted() {
        // The state is set before mediaRecorder.start, so stop and releaseRecorder treat the
        // recorder as running.
        updateState(RecorderState.START_RECORDING)
        mediaRecorder.start()
        recordSoundPlayer.startRecordSound()
        recorderStateListener?.onState(RecorderState.START_RECORDING)
    }

    override fun stop() {
        recorderHandler.post {
            // Only a running recording is stopped here. The recorder itself is stopped later, when
            // the input reports STOPED.
            if (state != RecorderState.START_RECORDING) return@post
            inputSource.stop()
        }
    }

    private fun releaseRecorder() {
        // With no recorder ever prepared, there is nothing to stop or release.
        if (!this::mediaRecorder.isInitialized) return

        // MediaRecorder.stop is valid only after start, so it and the record sound are stopped
        // only while recording.
        if (state == RecorderState.START_RECORDING) {
            try {
                mediaRecorder.stop()
            } catch (e: RuntimeException) {
                // stop 실패는 무시하고 아래에서 release 및 상태 변경 처리
            }

            recordSoundPlayer.stopRecordSound()
        }
        mediaRecorder.release()
        updateState(RecorderState.STOP_RECORDING)
    }

    /**
     * Maps the two audio check failures to the listener's error codes.
     */
    private fun PlatformRecorderException.toAudioRecorderError(): RecorderError = when (this) {
        is PlatformRecorderException.AudioPermissionException -> RecorderError.AUDIO_SOURCE_PERMISSION_DENIED
        is PlatformRecorderException.AlreadyUseAudioException -> RecorderError.AUDIO_SOURCE_ACCESS_ERROR
    }

    /**
     * Maps the option's encoder to MediaRecorder codes; MPEG4 selects the MPEG-4 simple profile
     * encoder.
     */
    private fun EncoderType.toEncoderCode(): Int = when (this) {
        EncoderType.VP8 -> MediaRecorder.VideoEncoder.VP8
        EncoderType.H263 -> MediaRecorder.VideoEncoder.H263
        EncoderType.H264 -> MediaRecorder.VideoEncoder.H264
        EncoderType.MPEG4 -> MediaRecorder.VideoEncoder.MPEG_4_SP
        EncoderType.DEFAULT -> MediaRecorder.VideoEncoder.DEFAULT
    }

    /**
     * Input errors with no specific match become KNOWN_ERROR.
     */
    private fun InputError.toVideoRecorderError(): RecorderError = when (this) {
        InputError.PERMISSION_DENIED -> RecorderError.VIDEO_SOURCE_PERMISSION_DENIED
        InputError.SOURCE_ACCESS_ERROR -> RecorderError.VIDEO_SOURCE_ACCESS_ERROR
        InputError.CAPTURE_ERROR -> RecorderError.VIDEO_SOURCE_CAPTURE_ERROR
        else -> RecorderError.KNOWN_ERROR
    }
}
