package blackbox

import android.app.Application
import android.os.Handler
import android.os.HandlerThread
import com.dortalor.blackbox.filepolicy.FilePolicyError
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

// What the blackbox recorder's listeners hear of its recorder and file policy; the hub needs none of the app's start.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RecorderEventHubTest {

    private val thread = HandlerThread("BlackBoxThread").apply { start() }
    private val hub = RecorderEventHub(Handler(thread.looper))
    private val heard = mutableListOf<Any>()

    init {
        hub.addStateListener(object : RecorderListener {
            override fun onError(error: RecorderError) { heard += error }
            override fun onState(state: RecorderState) { heard += state }
        })
    }

    @After
    fun tearDown() {
        thread.quitSafely()
    }

    @Test
    fun aCaptureErrorIsHeardAsARecordingErrorAndAnAccessErrorAsAPrepareError() {
        hub.recorderStateListener.onError(app.recorder.RecorderError.VIDEO_SOURCE_CAPTURE_ERROR)
        hub.recorderStateListener.onError(app.recorder.RecorderError.VIDEO_SOURCE_ACCESS_ERROR)

        assertEquals(listOf(RecorderError.RECORDER_RECORDING_ERROR, RecorderError.VIDEO_SOURCE_PREPARE_ERROR), heard)
    }

    @Test
    fun anUnlistedErrorOrStateIsHeardAsAKnownOne() {
        hub.recorderStateListener.onError(app.recorder.RecorderError.KNOWN_ERROR)
        hub.recorderStateListener.onState(app.recorder.RecorderState.RECORDER_PREPARED)
        hub.recorderStateListener.onState(app.recorder.RecorderState.START_RECORDING)

        assertEquals(listOf(RecorderError.KNOWN_RECORED_ERROR, RecorderState.KNOWN_STATE, RecorderState.START_RECORDING), heard)
    }

    @Test
    fun aStorageErrorIsHeardOnTheRecordersThread() {
        hub.processException(FilePolicyError.MinimumStoragePolicyError)
        shadowOf(thread.looper).idle()

        assertEquals(listOf(RecorderError.MINIMUM_STORAGE_POLICY_ERROR), heard)
    }
}
