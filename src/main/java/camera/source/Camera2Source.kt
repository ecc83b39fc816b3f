/*
 * Drives one camera through the Camera2 API as an InputSource and streams preview frames into
 * outputSurface. Calls run in order: initialize stores the handler, prepare opens the first listed
 * camera, start builds a capture session once the device is open, and stop or release tears it
 * down. The private state field is moved by these calls and by the device and session callbacks on
 * that handler. That state decides which listener event or error is reported. sourceOrientation
 * combines sensor mounting, display rotation and lens facing.
 */
package camera.source

import android.content.Context
import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CaptureRequest
import android.os.Handler
import android.view.Surface
import android.view.WindowManager
import app.camera.recorder.Logger2
import camera.input.InputError
import camera.input.InputSource
import camera.input.InputState
import camera.input.InputStateListener

class Camera2Source(private val context: Context): InputSource {

    override lateinit var outputSurface: Surface
    override var inputStateListener: InputStateListener? = null

    private val cameraManagerLazy = lazy { context.getSystemService(Context.CAMERA_SERVICE) as CameraManager }
    private lateinit var cameraDevice: CameraDevice
    private lateinit var cameraSession: CameraCaptureSession
    private lateinit var cameraHandler: Handler

    /**
     * Starts closed so that the first prepare opens the camera.
     */
    private var state = State.CAMERA_CLOSE
    /**
     * Resolved once on first use to the first id the manager lists, so every later open and
     * orientation query uses that same camera.
     */
    private val cameraIdLazy = lazy { getCameraManager().cameraIdList[0] }

    enum class State {
        CAMERA_CLOSE,
        CAMERA_OPEN_REQUEST,
        CAMERA_OPEN,
        SESSION_READY,
        SESSION_START
    }

    override val sourceOrientation: Int
        get() = computeSensorOrientation()

    /**
     * Falls back to 180 when the sensor reports no orientation. Back lenses subtract the display
     * rotation and other lenses add it, and adding 360 keeps the value non-negative before the
     * modulo. Example: sensor 90 with display 270 gives (90 - 270 + 360) % 360 = 180 for a back
     * lens and (90 + 270 + 360) % 360 = 0 for a front lens.
     */
    private fun computeSensorOrientation(): Int {
        val cameraCharacteristics = getCameraManager().getCameraCharacteristics(getCameraId())
        val sensorOrientation = cameraCharacteristics.get(CameraCharacteristics.SENSOR_ORIENTATION) ?: 180
        // Depend on display orientation
        val displayRotatation = getDisplayRotation()
        // Select sign by camera facing
        val lensFacing = cameraCharacteristics.get(CameraCharacteristics.LENS_FACING)
        val facingSign =
                if (lensFacing == CameraCharacteristics.LENS_FACING_BACK) 1
                else -1
        // Compute formula
        return (sensorOrientation - (displayRotatation * facingSign) + 360) % 360
    }

    /**
     * Must run before prepare and start, since the open call and session creation deliver their
     * callbacks on this handler.
     */
    override fun initialize(sourceHandler: Handler) {
        cameraHandler = sourceHandler
    }

    override fun prepare() {
        try {
            // Only a closed source opens the camera; calls in any other state are ignored, so a
            // repeated prepare does not open the camera twice.
            if (state == State.CAMERA_CLOSE) {
                // State moves to open-requested before the asynchronous open, and each catch below
                // returns it to closed after reporting the error.
                setState(State.CAMERA_OPEN_REQUEST)
                getCameraManager().openCamera(
                        getCameraId(),
                        deviceStateCallback,
                        cameraHandler)
            }
        } catch (e: SecurityException) {
            inputStateListener?.onError(InputError.PERMISSION_DENIED)
            setState(State.CAMERA_CLOSE)
        } catch (e: CameraAccessException) {
            inputStateListener?.onError(InputError.SOURCE_ACCESS_ERROR)
            setState(State.CAMERA_CLOSE)
        } catch (e: IllegalArgumentException) {
            inputStateListener?.onError(InputError.SOURCE_ACCESS_ERROR)
            setState(State.CAMERA_CLOSE)
        }
    }

    override fun release() {
        closeCamera()
    }

    /**
     * Requires outputSurface to be set and onOpened to have stored cameraDevice; the session is
     * built asynchronously and configured in sessionStateCallback.
     */
    override fun start() {
        val surfaces = listOf(outputSurface)
        cameraDevice.createCaptureSession(surfaces, sessionStateCallback, cameraHandler)

        // Marked ready at once, before onActive later moves it to SESSION_START, so a stop in that
        // window still closes the camera.
        setState(State.SESSION_READY)
    }

    override fun stop() {
        // Nothing to stop while the camera is only open or closed
        if (isIdleState()) {
            return
        }

        // Otherwise stop the session
        stopSession()
    }


    private fun setState(state: State) {
        Logger2.d("[${state.name}]")
        this.state = state
    }

    /**
     * Device callbacks run on cameraHandler, and each path that ends the device closes it and
     * returns the state to closed.
     */
    private val deviceStateCallback = object:CameraDevice.StateCallback() {
        override fun onClosed(camera: CameraDevice) {
            Logger2.d("Camera Closed")
            camera.close()

            setState(State.CAMERA_CLOSE)
        }

        override fun onDisconnected(camera: CameraDevice) {
            Logger2.d("Camera Disconnected")
            camera.close()

            // Free the resource, no error callback.
            setState(State.CAMERA_CLOSE)
        }

        override fun onError(camera: CameraDevice, error: Int) {
            Logger2.d("Camera Error : ${error}")
            // Errors while frames are flowing count as processing errors, and earlier ones as
            // access errors.
            if (state == State.SESSION_START)
                inputStateListener?.onError(InputError.SOURCE_PROCESS_ERROR)
            else
                inputStateListener?.onError(InputError.SOURCE_ACCESS_ERROR)

            camera.close()

            // Free the resource
            setState(State.CAMERA_CLOSE)
        }

        override fun onOpened(camera: CameraDevice) {
            // Kept for start and closeCamera; PREPARED tells the listener that start may now be
            // called.
            cameraDevice = camera
            setState(State.CAMERA_OPEN)
            inputStateListener?.onState(InputState.PREPARED)
        }
    }

    private val sessionStateCallback = object : CameraCaptureSession.StateCallback() {
        override fun onConfigured(session: CameraCaptureSession) {
            try {
                val requestBuilder = createRequestBuilder(cameraDevice)
                // A repeating request with no capture listener and no handler keeps frames
                // streaming until the session closes.
                session.setRepeatingRequest(requestBuilder.build(), null, null)
                // Stored only after the request succeeds.
                cameraSession = session
            } catch (e:CameraAccessException) {
                inputStateListener?.onError(InputError.SOURCE_ACCESS_ERROR)
            } catch (e:IllegalStateException) {
                // Session is aborted or closed
                inputStateListener?.onError(InputError.SOURCE_PROCESS_ERROR)
            }
        }

        override fun onConfigureFailed(session: CameraCaptureSession) {
            Logger2.e("Camera Session Configure Failed")
            inputStateListener?.onError(InputError.SOURCE_ACCESS_ERROR)
            // Falls back to open so the device stays usable and stop treats the source as idle.
            setState(State.CAMERA_OPEN)
        }

        override fun onActive(session: CameraCaptureSession) {
            super.onActive(session)
            setState(State.SESSION_START)
            inputStateListener?.onState(InputState.STARTED)
        }

        private fun createRequestBuilder(cameraDevice: CameraDevice): CaptureRequest.Builder {
            // Uses the preview template, targets only outputSurface, and sets continuous
            // autofocus, auto exposure and auto white balance.
            val builder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW)
            builder.addTarget(outputSurface)
            builder.set(CaptureRequest.CONTROL_AF_MODE,
                    CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE)
            builder.set(CaptureRequest.CONTROL_AE_MODE,
                    CaptureRequest.CONTROL_AE_MODE_ON)
            builder.set(CaptureRequest.CONTROL_AWB_MODE,
                    CaptureRequest.CONTROL_AWB_MODE_AUTO)
            return builder
        }
    }

    private fun closeCamera() {
        // This guard keeps release and stop from touching a device that was never opened.
        if (this::cameraDevice.isInitialized) {
            cameraDevice.close()
            setState(State.CAMERA_CLOSE)
        }
    }

    private fun getCameraId(): String {
        return cameraIdLazy.value
    }

    private fun getCameraManager(): CameraManager {
        return cameraManagerLazy.value
    }

    private fun getDisplayRotation(): Int {
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        // Converts the Surface rotation constant to degrees for the orientation formula; any
        // unlisted value counts as 0.
        return when (windowManager.defaultDisplay.rotation) {
            Surface.ROTATION_90 -> 90
            Surface.ROTATION_180 -> 180
            Surface.ROTATION_270 -> 270
            else -> 0
        }
    }

    private fun isIdleState() = state == State.CAMERA_OPEN || state == State.CAMERA_CLOSE

    private fun stopSession() {
        // In SESSION_READY no session is stored yet, so only the camera is closed. In
        // SESSION_START the session is closed before the device. Other states report nothing.
        when(state) {
            State.SESSION_READY -> {
                inputStateListener?.onState(InputState.STOPED)
                closeCamera()
            }
            State.SESSION_START -> {
                cameraSession.close()
                inputStateListener?.onState(InputState.STOPED)
                closeCamera()
            }
            else -> {}
        }
    }
}
