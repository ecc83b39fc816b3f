/*
 * Detects a rapid change in motion from a rolling window of sensor samples and locations. process
 * adds each input to its queue and trims the queue to MAX_SENSOR_SECOND seconds. Every half window
 * it runs checkRapidChange, which builds speed, tilt, rotation, pressure and absolute-speed
 * series, records the peak values that pass thresholds in features, and combines boolean flags
 * into a verdict. process reports a detection only after a further half window of samples.
 * getFeatureData and checkFeatureData then read the features and locations from the last check.
 * All state lives in plain instance lists with no locking.
 */
package detector

import android.location.Location
import app.config2.Feature
import app.location6.SensorSample
import dalrator.core.IndoorLocation
import qz.LocationSdk
import qz.Logger2
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.acos
import kotlin.math.pow
import kotlin.math.sqrt

/**
 * Thresholds 1, 4, 5 and 8 come from the constructor or setThreshold, while threshold_f9 is set
 * only through its own property.
 */
class RapidChangeDetector(var threshold_f1 : Double, var threshold_f4 : Double, var threshold_f5 : Double, var threshold_f8 : Double) {
    /**
     * Window length in seconds: each queue keeps entries within MAX_SENSOR_SECOND * 1000 ms of the
     * newest one, and a check runs every half of that, e.g. 10 gives a 10000 ms window and checks
     * every 5000 ms.
     */
    val MAX_SENSOR_SECOND = LocationSdk.config.eventConfig.rapidChangeConfig.sensorLength
    private val sensorDataQueue           : ArrayList<SensorSample>       = ArrayList()
    /**
     * Peak values recorded by addFeature, keyed by feature code; cleared at the start of each
     * checkRapidChange, so it holds only the latest run's results.
     */
    private val features               : ArrayList<Feature> = ArrayList()
    private val locations               : ArrayList<IndoorLocation> = ArrayList()
    var threshold_f9 = 30.0

    /**
     * While true, no new checks run until process reports the detection and resets it.
     */
    var detected = false
    /**
     * msTime at which the current half window began; 0 means no window has started yet.
     */
    private var windowStartTime  = 0L
    private var detectedTime = 0L
    /**
     * Builds feature series from snapshots of both queues and returns true when either flag
     * combination at the end holds; returns false when either queue is empty.
     */
    fun checkRapidChange(): Boolean {
        features.clear()
        val tempLocations = ArrayList(locations)
        val tempSensorData = ArrayList(sensorDataQueue)

        if (tempLocations.isNotEmpty() && tempSensorData.isNotEmpty()) {
            val speedFeaturesData = ArrayList<Pair<Long, Double>>()

            for (i in tempLocations.indices) {
                if (i > 0) {
                    // Each pair holds the change in speed, scaled by 3.6, between consecutive
                    // locations; e.g. speeds 5.0 and 10.0 give 18.0 and 36.0, a change of 18.0.
                    val timestamp         = tempLocations[i].time + 500
                    val curSpeed          = tempLocations[i].speed*3.6F
                    val prevSpeed         = tempLocations[i-1].speed*3.6F
                    val speedChange       = abs(curSpeed - prevSpeed).toDouble()
                    speedFeaturesData.add(Pair(timestamp, speedChange))
                }
            }
            addFeature(speedFeaturesData, threshold_f1, 1)

            // anyExceeds uses strict greater-than while addFeature keeps values at or above the
            // threshold, so a value exactly at threshold_f1 adds feature 1 but leaves f1 false.
            val f1 = anyExceeds(speedFeaturesData, threshold_f1)

            val accelFeaturesData = ArrayList<Pair<Long, Double>>()
            val accelerationDataQueue = ArrayList<Pair<Long, Triple<Double, Double, Double>>>()
            // With fewer than 10 samples the range is empty and no tilt features are produced.
            // Each accelerometer (type 1) sample starts an average over itself and up to nine
            // later type 1 samples.
            for (i in 0 until (tempSensorData.size-10)) {
                if(tempSensorData[i].type == 1){
                    var accelX = 0.0
                    var accelY = 0.0
                    var accelZ = 0.0
                    var sampleCount = 0
                    for (j in i..tempSensorData.lastIndex) {
                        if(tempSensorData[j].type == 1){
                            accelX += tempSensorData[j].accel.x
                            accelY += tempSensorData[j].accel.y
                            accelZ += tempSensorData[j].accel.z
                            sampleCount++
                            if (sampleCount == 10) break
                        }
                    }
                    if (sampleCount != 0) {
                        accelX /= sampleCount.toDouble()
                        accelY /= sampleCount.toDouble()
                        accelZ /= sampleCount.toDouble()
                    }
                    val timestamp = tempSensorData[i].msTime + 550
                    accelerationDataQueue.add(Pair(timestamp, Triple(accelX, accelY, accelZ)))
                }
            }

            // Compares each averaged vector with the one 100 entries later, so at least 101
            // averages are needed. The angle is acos of the normalized dot product in radians;
            // e.g. (0,0,9.8) against (9.8,0,0) gives a dot product of 0 and an angle of about
            // 1.571.
            for (i in 0 until (accelerationDataQueue.size-100)) {
                val firstSample = accelerationDataQueue[i].second
                val lastSample = accelerationDataQueue[i+100].second
                val timestamp = accelerationDataQueue[i].first
                val dotProduct = (firstSample.first * lastSample.first) + (firstSample.second * lastSample.second) + (firstSample.third * lastSample.third)
                val firstSampleMagnitude = sqrt(firstSample.first.pow(2) + firstSample.second.pow(2) + firstSample.third.pow(2))
                val lastSampleMagnitude = sqrt(lastSample.first.pow(2) + lastSample.second.pow(2) + lastSample.third.pow(2))
                // A zero-length vector has no direction, so its angle is taken as 0 instead of
                // dividing by zero.
                val angle = if (firstSampleMagnitude == 0.0 || lastSampleMagnitude == 0.0) {
                    0.0 } else { acos(dotProduct / firstSampleMagnitude / lastSampleMagnitude) }
                accelFeaturesData.add(Pair(timestamp,angle))
            }
            addFeature(accelFeaturesData, threshold_f4, 4)
            val f4 = anyExceeds(accelFeaturesData, threshold_f4)


            val angularVelocityFeaturesData = ArrayList<Pair<Long, Double>>()
            val anglePositionDataQueue = ArrayList<Pair<Long, Triple<Double, Double, Double>>>()
            var lastGyroTimestamp = 0L
            var pitch = 0.0
            var roll = 0.0
            var yaw = 0.0
            // Integrates gyro (type 4) rates over the gap between consecutive gyro samples into
            // running roll, pitch and yaw. The first gyro sample only sets the time base, and
            // index 0 is never read.
            for (i in 1 until tempSensorData.size) {
                if(tempSensorData[i].type == 4){
                    if (lastGyroTimestamp != 0L) {
                        val gyroX = tempSensorData[i].gyro.x
                        val gyroY = tempSensorData[i].gyro.y
                        val gyroZ = tempSensorData[i].gyro.z

                        val gyroTimeDiff = (tempSensorData[i].msTime - lastGyroTimestamp).toDouble()

                        // Multiplying by 0.001 turns the millisecond gap into seconds; e.g. a rate
                        // of 0.5 over 20 ms adds 0.01.
                        pitch += (gyroY * gyroTimeDiff * 0.001)
                        yaw += (gyroZ * gyroTimeDiff * 0.001)
                        roll += (gyroX * gyroTimeDiff * 0.001)

                        val imuPose = Triple(roll, pitch, yaw)
                        anglePositionDataQueue.add(Pair(tempSensorData[i].msTime+500, imuPose))
                    }
                    lastGyroTimestamp = tempSensorData[i].msTime
                }
            }
            // Takes the pose difference between entries 100 apart and shifts each axis once by π
            // when it lies beyond ±π/2; e.g. dx = 2.0 becomes about -1.142. The Euclidean norm of
            // the three differences is the feature 5 value.
            for (i in 0 until (anglePositionDataQueue.size-100)) {
                var dx = anglePositionDataQueue[i].second.first - anglePositionDataQueue[i+100].second.first
                if ( dx > PI / 2) {
                    dx -= PI
                } else if (dx < -PI / 2) {
                    dx += PI
                }
                var dy = anglePositionDataQueue[i].second.second - anglePositionDataQueue[i+100].second.second
                if (dy > PI / 2) {
                    dy -= PI
                } else if (dy < -PI / 2) {
                    dy += PI
                }
                var dz = anglePositionDataQueue[i].second.third - anglePositionDataQueue[i+100].second.third
                if (dz > PI / 2) {
                    dz -= PI
                } else if (dz < -PI / 2) {
                    dz += PI
                }
                val distance = sqrt(dx.pow(2) + dy.pow(2) + dz.pow(2))
                val timestamp = anglePositionDataQueue[i].first
                angularVelocityFeaturesData.add(Pair(timestamp, distance  ))
            }
            addFeature(angularVelocityFeaturesData, threshold_f5, 5)
            val f5 = anyExceeds(angularVelocityFeaturesData, threshold_f5)

            // f8 is true when some pressure step exceeds threshold_f8, and it vetoes both
            // detection paths in the return expression.
            val f8 = checkPressure(tempSensorData)

            // Absolute scaled speed at each location after the first, keyed by
            // measurementUpdateSystemTime, whereas the speed-change series uses time plus 500.
            val speedFeaturesData2 = ArrayList<Pair<Long, Double>>()
            for (i in tempLocations.indices) {
                if (i > 0) {
                    val timestamp         = tempLocations[i].measurementUpdateSystemTime
                    val curSpeed          = tempLocations[i].speed*3.6F
                    val speedChange       = abs(curSpeed).toDouble()
                    speedFeaturesData2.add(Pair(timestamp, speedChange))
                }
            }
            addFeature(speedFeaturesData2, threshold_f9, 9)
            val f9 = anyExceeds(speedFeaturesData2, threshold_f9)

            Logger2.printInfo(
                "C14",
                "check feature : ${tempSensorData.size} ${tempSensorData.first().msTime} ${tempSensorData.last().msTime} " +
                        "/ ${tempLocations.size} ${tempLocations.first().measurementUpdateSystemTime} ${tempLocations.last().measurementUpdateSystemTime} " +
                        "/ $f1 $f4 $f5 $f8 $f9 / ${features.size}")

            // The first path needs a speed jump together with a tilt change. The second needs a
            // tilt change with a rotation while speed is above threshold_f9. A pressure jump
            // blocks both.
            return (f1 && f4 && !f8) || ((f4 && f5 && !f8) && f9)
        }
        return false
    }


    /**
     * Judges which feature codes the latest check recorded, not the boolean flags.
     */
    fun checkFeatureData(): Boolean {
        Logger2.printInfo("C14","====> detected feature count : ${features.size}")

        // Each checkRapidChange run adds at most one entry per code, so A == 3 needs codes 1, 4
        // and 8 together and B == 4 needs 4, 5, 8 and 9. Code 8 is added only when no pressure
        // step exceeded threshold_f8.
        val A = features.count { it.code == 1 || it.code == 4 || it.code == 8 }
        val B = features.count { it.code == 4 || it.code == 5 || it.code == 8 || it.code == 9 }

        if (A == 3 || B == 4) {
            return true
        }

        return false

    }


    fun getFeatureData(): Pair<ArrayList<Feature>,ArrayList<IndoorLocation> > {
        // Returns new lists, so callers cannot alter the detector's own lists through them.
        return Pair(ArrayList(features),ArrayList(locations))
    }

    companion object{
        /**
         * Uses strict greater-than; an empty list gives false.
         */
        fun anyExceeds(list :  ArrayList<Pair<Long, Double>>, threshold: Double): Boolean {
            if (list.isEmpty()) return false
            return list.any { it.second > threshold }
        }

    }

    /**
     * Only sensor samples can make this return true; locations are queued, and any other input is
     * ignored.
     */
    fun process(data : Any): Boolean {
        when (data) {
            is SensorSample -> {
                try {
                    sensorDataQueue.add(data)
                    // Drops every oldest sample that falls outside the window, so a long gap
                    // leaves no older samples in the queue.
                    while (data.msTime - sensorDataQueue.first().msTime > MAX_SENSOR_SECOND * 1000) {
                        sensorDataQueue.removeFirst()
                    }

                    // Any queued sample with an acceleration axis of magnitude 50 or more sets the
                    // shared abnoSensor flag on the current trip report, if one exists.
                    sensorDataQueue.forEach {
                        if (abs(it.accel.x) >= 50
                            || abs(it.accel.y) >= 50
                            || abs(it.accel.z) >= 50
                        ) {
                            LocationSdk.tripReportRequest?.abnoSensor = true
                        }
                    }
                    // While that flag stays true, whether it was set by this call or earlier, the
                    // queue is emptied on every call and no check can run.
                    if (LocationSdk.tripReportRequest?.abnoSensor == true) {
                        sensorDataQueue.clear()
                    }

                    if (sensorDataQueue.isNotEmpty()) {
                        if (windowStartTime == 0L) {
                            windowStartTime = data.msTime
                        }
                        // 이벤트 탐지 실패일 때
                        if (!detected) {
                            // 현재 수신된 센서값의 시간 - windowStartTime 슬라이딩 윈도우 시간이 충족 되면
                            if (sensorDataQueue.last().msTime - windowStartTime >= (MAX_SENSOR_SECOND * 1000) / 2) {
                                // Runs once per half window; windowStartTime is reset whether or
                                // not a change was found, so the next check waits another half
                                // window.
                                val rapidChange = checkRapidChange()
                                if (rapidChange) {
                                    detected = true
                                    detectedTime = sensorDataQueue.last().msTime
                                }
                                windowStartTime = 0L
                            }
                        }
                        if (detected) {
                            // Reports true once a half window of newer samples follows the
                            // detection, then re-arms. On the detecting call the gap is 0, so the
                            // report comes on a later sample unless the half window is 0.
                            if (sensorDataQueue.last().msTime - detectedTime >= (MAX_SENSOR_SECOND * 1000) / 2) {
                                detected = false
                                windowStartTime = 0L
                                detectedTime = 0L
                                return true
                            }
                        }
                    }
                } catch (e: Exception) {
                    // Any exception is logged and the call falls through to return false.
                    Logger2.printError("E03","sensor data queue error "+e.message)
                }
                return false
            }
            is Location -> {
                // Locations are trimmed by the same rule as sensor samples but keyed on
                // measurementUpdateSystemTime, and they never trigger a check.
                val ilocation = IndoorLocation(data)
                locations.add(ilocation)
                // Same removal rule as the sensor queue, keyed on measurementUpdateSystemTime.
                while (ilocation.measurementUpdateSystemTime - locations.first().measurementUpdateSystemTime > MAX_SENSOR_SECOND * 1000) {
                    locations.removeFirst()
                }
                return false
            }
            else -> {
                return false
            }
        }
    }

    /**
     * Updates four thresholds and leaves threshold_f9 unchanged.
     */
    fun setThreshold(thresh_f1 : Double,thresh_f4 : Double,thresh_f5 : Double, thresh_f8 : Double){
        threshold_f1 = thresh_f1
        threshold_f4 = thresh_f4
        threshold_f5 = thresh_f5
        threshold_f8 = thresh_f8
    }

    /**
     * Appends at most one Feature per call, holding the peak value of the series passed in.
     */
    fun addFeature(lis : ArrayList<Pair<Long, Double>>, threshold : Double, code : Int){
        if(code == 8){
            // Code 8 records the largest value, even a negative one, whatever the threshold; an
            // empty list adds nothing.
            val listCopy = lis.takeIf { it.isNotEmpty() } ?: return
            var result = -Double.MAX_VALUE
            listCopy.forEach {
                if (it.second >= result) {
                    result = it.second
                }
            }
            features.add(Feature(code, result))
        }
        else{
            // Other codes record the largest value at or above the threshold and nothing when no
            // value qualifies.
            val filterData = ArrayList<Pair<Long, Double>>()
            lis.forEach {
                if(it.second >= threshold){
                    filterData.add(it)
                }
            }
            if(filterData.isNotEmpty()){
                var result = Double.MIN_VALUE
                filterData.forEach {
                    if (it.second >= result) {
                        result = it.second
                    }
                }
                features.add(Feature(code, result))
            }
        }
    }

    fun checkPressure(tempSensorData :ArrayList<SensorSample>) : Boolean{
        var previousPressure           = 0.0
        val baroFeaturesList       = ArrayList<Pair<Long, Double>>()
        for (i in 1 until tempSensorData.size) {
            if(tempSensorData[i].type == 6) {
                // A previous pressure of 0.0 means no barometer sample has been seen yet, so the
                // first type 6 sample only sets the base; index 0 is skipped.
                if (previousPressure  != 0.0) {
                    val currPressure  = tempSensorData[i].pressure
                    val pressureChange = currPressure - previousPressure
                    baroFeaturesList.add(Pair(tempSensorData[i].msTime, pressureChange))
                }
                previousPressure= tempSensorData[i].pressure
            }
        }

        var isExceedPressure = anyExceeds(baroFeaturesList, threshold_f8)
        // Feature 8 is added only when no step exceeds the threshold, and it holds the largest
        // step.
        if(!isExceedPressure) {
            addFeature(baroFeaturesList, threshold_f8, 8)
        }
        return isExceedPressure
    }
}
