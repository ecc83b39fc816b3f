/*
 * Turns one SensorEvent into a sample that can be stored. It keeps the sensor type and copies
 * either three axis values or one pressure value, depending on that type. It also stamps the
 * sample with the wall clock and the monotonic clock.
 */
package app.location6

import android.hardware.SensorEvent

class SensorSample(sensorEvent: SensorEvent) {
    var msTime: Long
    var nanoTime: Long
    val accel: ThreeAxis
    val gyro: ThreeAxis
    var type: Int
    var pressure: Double

    /**
     * Both times are read when the sample is built, not taken from the event, so any delay before
     * construction shows up in them.
     */
    init {
        this.msTime = System.currentTimeMillis()
        this.nanoTime = System.nanoTime()
        this.accel = ThreeAxis()
        this.gyro = ThreeAxis()
        this.type = sensorEvent.sensor.type
        this.pressure = 0.0

        // 1 = accelerometer, 4 = gyroscope, 6 = pressure
        when (sensorEvent.sensor.type) {
            // Reads values[0..2]; for any type outside 1, 4 and 6, both axes stay as built and
            // pressure stays 0.0, while type is still recorded.
            1 -> {
                accel.x = sensorEvent.values[0].toDouble()
                accel.y = sensorEvent.values[1].toDouble()
                accel.z = sensorEvent.values[2].toDouble()
            }
            4 -> {
                this.gyro.x = sensorEvent.values[0].toDouble()
                this.gyro.y = sensorEvent.values[1].toDouble()
                this.gyro.z = sensorEvent.values[2].toDouble()
            }
            // Only the first value is used for pressure.
            6 -> {
                this.pressure = sensorEvent.values[0].toDouble()
            }
        }
    }
}

/** The sensor sample under the name the sensor data source builds it by. */
typealias SensorData = SensorSample
