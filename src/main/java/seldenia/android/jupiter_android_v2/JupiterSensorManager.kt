/*
 * Stand-in for the indoor-positioning engine's sensor manager (JupiterSensorManager). It is not
 * that engine's class: it only registers the device's motion and pressure sensors and copies
 * each reading into the engine thread's SensorData; it computes nothing from them.
 */
package seldenia.android.jupiter_android_v2

import android.app.Application
import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager

class JupiterSensorManager(private val app: Application, private val jupiterThread: JupiterThread) : SensorEventListener {

    private val sensorManager: SensorManager? by lazy { app.getSystemService(Context.SENSOR_SERVICE) as SensorManager? }

    private val sensorTypes = listOf(
        Sensor.TYPE_ACCELEROMETER,
        Sensor.TYPE_GYROSCOPE,
        Sensor.TYPE_MAGNETIC_FIELD_UNCALIBRATED,
        Sensor.TYPE_GAME_ROTATION_VECTOR,
        Sensor.TYPE_ROTATION_VECTOR,
        Sensor.TYPE_PRESSURE
    )

    /**
     * Registers every sensor the device has and returns whether all of them are there.
     */
    fun checkSensorAvailability(): Boolean {
        var isAllAvailable = true
        sensorTypes.forEach { type ->
            val sensor = sensorManager?.getDefaultSensor(type)
            if (sensor != null) {
                sensorManager?.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME)
            } else {
                isAllAvailable = false
            }
        }
        return isAllAvailable
    }

    fun setStop() {
        sensorManager?.unregisterListener(this)
    }

    override fun onSensorChanged(event: SensorEvent) {
        val sensorData = jupiterThread.sensorData
        val target = when (event.sensor.type) {
            Sensor.TYPE_ACCELEROMETER -> sensorData.acc
            Sensor.TYPE_GYROSCOPE -> sensorData.gyro
            Sensor.TYPE_MAGNETIC_FIELD_UNCALIBRATED -> sensorData.magRaw
            Sensor.TYPE_GAME_ROTATION_VECTOR -> sensorData.gameVector
            Sensor.TYPE_ROTATION_VECTOR -> sensorData.rotVector
            Sensor.TYPE_PRESSURE -> sensorData.pressure
            else -> return
        }
        event.values.copyInto(target, 0, 0, minOf(event.values.size, target.size))
    }

    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {
    }
}
