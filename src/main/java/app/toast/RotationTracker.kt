/*
 * Combines accelerometer and magnetic-field readings into a heading in radians, shifted by a fixed
 * offset that depends on portrait or landscape display rotation. rotationFlow emits that heading
 * only when it moves more than 0.3 from the last emitted value. Sensors follow the activity
 * lifecycle: onResume registers the shared listener, while onPause and the end of rotationFlow
 * collection unregister it. Because the listener is only assigned inside the rotationFlow builder,
 * rotationFlow must be collected before onResume runs. gpsFlow merges resume signals with a
 * 5-second tick that is dropped while paused. onConfigurationChanged must be called by the host to
 * keep the landscape offset current.
 */
package app.toast

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.hardware.display.DisplayManager
import android.view.Display
import android.view.Surface
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import kotlin.math.abs
import kotlin.math.roundToInt

class RotationTracker(private val activity: AppCompatActivity) : DefaultLifecycleObserver {

    private val sensorManager = activity.getSystemService(Context.SENSOR_SERVICE) as SensorManager

    val rotationFlow: Flow<Double>
    /**
     * Assigned only when rotationFlow starts collecting; registerSensors and unregisterSensors
     * throw UninitializedPropertyAccessException if they run before that.
     */
    private lateinit var sensorEventListener: SensorEventListener

    private var accelValues = FloatArray(3)
    private var magneticValues = FloatArray(3)
    private var orientation = FloatArray(3)
    private var rotationAngle = 0.0
    private var rotationMatrix = FloatArray(9)
    private var displayRotation = 0

    /**
     * Starts at 0.0, so the first emission waits until the heading differs from 0.0 by more than
     * 0.3.
     */
    private var lastEmittedAngle = rotationAngle

    /**
     * Has no replay, so a resume signal sent before gpsFlow is collected is lost.
     */
    private val resumeEvents = MutableSharedFlow<Unit>()

    private var resumed = true

    val gpsFlow: Flow<Unit>

    init {
        rotationFlow = callbackFlow {
            sensorEventListener = object : SensorEventListener {
                override fun onAccuracyChanged(p0: Sensor?, p1: Int) {}

                override fun onSensorChanged(event: SensorEvent?) {
                    event ?: return
                    when (event.sensor?.type) {
                        Sensor.TYPE_MAGNETIC_FIELD -> updateMagneticValues(event)
                        Sensor.TYPE_ACCELEROMETER -> {
                            updateRotation(event)
                            // Only emit when the angle changed noticeably.
                            val delta = abs(lastEmittedAngle - rotationAngle)
                            // Example: last emitted 1.0, new 1.25 gives no emission, while new
                            // 1.35 does. Near the wrap point, 6.2 to 0.05 gives a delta of 6.15
                            // and emits.
                            if (delta > 0.3) {
                                lastEmittedAngle = rotationAngle
                                // trySend does not suspend inside the sensor callback, and its
                                // result is ignored.
                                trySend(rotationAngle)
                            }
                        }
                    }
                }
            }

            // Keeps the flow open until the collector cancels, then stops sensor delivery.
            awaitClose { unregisterSensors() }
        }

        val periodicFlow = flow {
            emit(Unit)
            while (true) {
                delay(5000)
                emit(Unit)
            }
        }

        // Periodic ticks are only passed on while the activity is resumed.
        gpsFlow = combine(resumeEvents, periodicFlow.filter { resumed }) { _, _ -> }
    }

    private fun updateRotation(event: SensorEvent) {
        // Copies the values so later events cannot change the stored reading.
        accelValues = event.values.clone()
        // When no matrix can be computed, the previous rotationAngle is kept.
        if (!SensorManager.getRotationMatrix(rotationMatrix, null, accelValues, magneticValues)) {
            return
        }
        SensorManager.getOrientation(rotationMatrix, orientation)

        // orientation[0] lies in [-π, π]. Negative values are mapped into [0, 2π), so -π/2 becomes
        // 3π/2.
        val angle = orientation[0].toDouble().let {
            if (it >= 0) {
                it
            } else {
                Math.toRadians(360.0) - abs(it)
            }
        }
        // Reverses the turning direction: π/2 becomes 3π/2 and 0 becomes 2π.
        val correctedAngle = Math.toRadians(360.0) - angle

        if (correctedAngle.isNaN()) {
            return
        }

        // Reduce precision to stabilize initial angles (with trial testing).
        val roundedAngle = (correctedAngle * 100.0).roundToInt() / 100.0
        if (activity.isPortrait()) {
            // No wrap is applied here, so the result can exceed 2π by up to π/4.
            rotationAngle = roundedAngle + Math.toRadians(45.0)
        } else {
            // Example: rounded 5.0 plus 315° (5.4978) gives 10.4978, and the wrap below brings it
            // to 4.2146.
            var landscapeAngle = roundedAngle + if (displayRotation == Surface.ROTATION_90) {
                Math.toRadians(315.0)
            } else {
                Math.toRadians(135.0)
            }
            // One subtraction suffices because both terms are at most about 2π.
            if (landscapeAngle >= Math.toRadians(360.0)) {
                landscapeAngle -= Math.toRadians(360.0)
            }
            rotationAngle = landscapeAngle
        }
    }

    private fun updateMagneticValues(event: SensorEvent) {
        magneticValues = event.values.clone()
    }

    /**
     * Each sensor is registered only if the device has one, and both use the same listener.
     */
    private fun registerSensors() {
        val accelerometerSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
        accelerometerSensor?.let {
            sensorManager.registerListener(
                sensorEventListener,
                it,
                SensorManager.SENSOR_DELAY_NORMAL,
                SensorManager.SENSOR_DELAY_NORMAL
            )
        }
        val magneticSensor = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD)
        magneticSensor?.let {
            sensorManager.registerListener(
                sensorEventListener,
                it,
                SensorManager.SENSOR_DELAY_NORMAL,
                SensorManager.SENSOR_DELAY_NORMAL
            )
        }
    }

    private fun unregisterSensors() {
        sensorManager.unregisterListener(sensorEventListener)
    }

    /**
     * A missing display manager or display falls back to rotation 0, which selects the 135°
     * offset.
     */
    fun onConfigurationChanged() {
        // Track the current display rotation
        val displayManager = ContextCompat.getSystemService(activity, DisplayManager::class.java)
        val display = displayManager?.getDisplay(Display.DEFAULT_DISPLAY)
        displayRotation = display?.rotation ?: 0
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        unregisterSensors()
        // Also makes the gpsFlow filter drop ticks until the next resume.
        resumed = false
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        registerSensors()
        resumed = true
        // emit suspends, so it runs in lifecycleScope, and it completes without delivery if
        // gpsFlow has no collector.
        activity.lifecycleScope.launch { resumeEvents.emit(Unit) }
    }
}
