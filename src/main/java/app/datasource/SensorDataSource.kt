/*
 * Registers a single listener for the accelerometer, gyroscope and pressure sensors at a 10,000 µs
 * period, wraps each event in SensorData, and emits it on sensorDataObservable. It also saves the
 * event to a log when enabled. A failure while converting or emitting an event is reported as
 * SENSOR_INVALID on sensorStatusObservable. start and stop do nothing if already in that state,
 * and stop drops the manager and listener so the next start builds new ones.
 */
package app.datasource

import android.annotation.SuppressLint
import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import app.source.DataSource
import app.location6.SensorData
import io.reactivex.subjects.PublishSubject
import qz.LocationSdk
import qz.Logger2
import dalrator.core.ResultCode
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable

internal class SensorDataSource : DataSource {

    constructor() : super()

    constructor(calledFrom: String) : super(calledFrom)

    private val context by lazy {
        LocationSdk.applicationContext
    }

    /**
     * Created on each start and cleared on stop.
     */
    private var sensorManager: SensorManager? = null

    // local instance of SensorEventListener
    private var listener: SensorEventListener? = null

    private var running = false

    /**
     * Public, so any holder of this instance can also push samples into the stream.
     */
    val sensorEventSubject = PublishSubject.create<SensorData>()

    /**
     * DROP discards samples that a subscriber has not requested, so a slow consumer loses readings
     * instead of buffering them at 100 Hz.
     */
    private val sensorDataFlowable = sensorEventSubject.toFlowable(BackpressureStrategy.DROP)
    val sensorDataObservable: Flowable<SensorData>
        get() = sensorDataFlowable

    private val sensorStatusSubject = PublishSubject.create<ResultCode>()

    private val sensorStatusFlowable = sensorStatusSubject.toFlowable(BackpressureStrategy.BUFFER)
    val sensorStatusObservable: Flowable<ResultCode>
        get() = sensorStatusFlowable

    companion object {
        // sampling period in microseconds (100 Hz)
        val _100HzIn_us = 10000
    }

    override fun start() {
        if (!running) {
            //created manage for sensor
            sensorManager =
                context.getSystemService(Context.SENSOR_SERVICE) as SensorManager

            // created instance of SensorEventListener
            listener = object : SensorEventListener {
                override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {
                }

                @SuppressLint("CheckResult")
                override fun onSensorChanged(event: SensorEvent) {
                    // On failure only that sample is lost; the listener stays registered and keeps
                    // receiving events.
                    try {
                        val sensorData = SensorData(event)
                        sensorEventSubject.onNext(sensorData)
                        if (saveLog) {
                            Logger2.saveLogSensor(sensorData)
                        }
                    } catch (e: Exception) {
                        val result = ResultCode.SENSOR_INVALID
                        result.msg = "Sensor"
                        sensorStatusSubject.onNext(result)
                    }
                }
            }
            sensorManager?.let {
                // Return values are ignored, so start reports success whichever sensors actually
                // registered.
                it.registerListener(
                    listener,
                    it.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                    _100HzIn_us,
                    _100HzIn_us
                )
                it.registerListener(
                    listener,
                    it.getDefaultSensor(Sensor.TYPE_GYROSCOPE),
                    _100HzIn_us,
                    _100HzIn_us
                )
                it.registerListener(
                    listener,
                    it.getDefaultSensor(Sensor.TYPE_PRESSURE),
                    _100HzIn_us,
                    _100HzIn_us
                )
            }
            running = true
            Logger2.printInfo("A12", calledFrom + "(${System.identityHashCode(this)}) SensorDataSource Start")
        }
    }

    override fun stop() {
        if (running) {
            // Passing only the listener unregisters it from all three sensors at once.
            sensorManager?.unregisterListener(listener)
            listener = null
            sensorManager = null
            running = false
            Logger2.printInfo("A13", calledFrom + "(${System.identityHashCode(this)}) SensorDataSource Stop")
        }
    }

    /**
     * Returns true while the listener is registered.
     */
    fun getDisposedStatus(): Boolean = running

}
