package com.dortalor.blackbox.recorder.modules.recorders

import android.os.Handler
import android.os.Looper
import android.view.Surface
import camera.input.InputSource
import camera.input.InputState
import camera.input.InputStateListener
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import recorder.option.RecorderFormat
import recorder.option.RecorderOption

// The job is the blackbox's recording, which the platform recorder runs over a camera input.
@RunWith(RobolectricTestRunner::class)
class PlatformMediaRecorderTest {

    @After
    fun tearDown() = stopKoin()

    @Test
    fun aRecordingWhoseCameraFailedToStartCanBeStartedAgain() {
        val app = RuntimeEnvironment.getApplication()
        val camera = object : InputSource {
            override lateinit var outputSurface: Surface
            override var inputStateListener: InputStateListener? = null
            override val sourceOrientation = 0
            var prepares = 0
            override fun initialize(sourceHandler: Handler) {}
            override fun prepare() {
                prepares++
                inputStateListener?.onState(InputState.PREPARED)
            }
            // The capture session can't be made, as when another app holds the camera.
            override fun start() = throw IllegalStateException("camera closed")
            override fun stop() {}
            override fun release() {}
        }
        val recorder = PlatformMediaRecorder(app)
        recorder.initialize(camera, Handler(Looper.getMainLooper()))
        val option = RecorderOption(RecorderFormat.DEFAULT, false, File(app.filesDir, "rec.mp4").path, 1_000_000L)

        recorder.start(option)
        shadowOf(Looper.getMainLooper()).idle()
        recorder.start(option)
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(2, camera.prepares)
    }
}
