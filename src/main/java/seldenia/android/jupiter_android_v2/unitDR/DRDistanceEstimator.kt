/*
 * Turns a stream of sensor samples into walking distance. Each estimateDistanceInfo call takes one
 * sample, smooths the magnetometer, takes the variance of the smoothed values, smooths that again,
 * and maps it through a logarithm to a velocity. That velocity is clamped, scaled, gated by the
 * two tscc values from the setters, damped by turn rate, and integrated over a fixed 0.025 s step.
 * All windows and previous smoothed values are instance state, so one instance must see samples
 * from one stream in order.
 */
package seldenia.android.jupiter_android_v2.unitDR

import android.content.res.AssetManager
import java.io.FileInputStream
import java.nio.ByteOrder
import java.nio.channels.FileChannel
import java.util.LinkedList
import kotlin.math.abs
import kotlin.math.exp
import kotlin.math.log10
import kotlin.math.pow
import kotlin.math.sqrt
import seldenia.android.jupiter_android_v2.SensorData
import seldenia.android.jupiter_android_v2.data.SensorAxisValue
import seldenia.android.jupiter_android_v2.data.UnitDistance
import seldenia.android.jupiter_android_v2.pdr.calAttitudeUsingGameVector
import seldenia.android.jupiter_android_v2.pdr.calArrayListVariance
import seldenia.android.jupiter_android_v2.pdr.calSensorAxisEMA
import seldenia.android.jupiter_android_v2.pdr.calSensorAxisVariance
import seldenia.android.jupiter_android_v2.pdr.exponentialMovingAverage
import seldenia.android.jupiter_android_v2.pdr.transBody2Nav

class DRDistanceEstimator{
    private val output = Array(1) { FloatArray(2) { 0f } }
    private var index = 0
    /**
     * Distance integrated since the last completed unit; reset to zero, not carried over, when a
     * unit completes.
     */
    private var distance = 0f
    /**
     * The same instance is returned by every call and mutated in place, so a caller holding it
     * sees later updates.
     */
    private var finalUnitResult = UnitDistance()

    private var stoptScc = 0f
    private var velocitytScc = 0f
    private var preInput = floatArrayOf(0f, 0f, 0f, 0f)


    private val accQueue = LinkedList<SensorAxisValue>()
    private val gyroQueue = LinkedList<SensorAxisValue>()
    private val navGyroZQueue = ArrayList<Float>()
    private val magQueue = LinkedList<SensorAxisValue>()
    private val magNormQueue = java.util.ArrayList<Float>()
    private val magSmoothingQueue = LinkedList<SensorAxisValue>()
    private val accNormSmoothingQueue = java.util.ArrayList<Float>()
    private val magSmoothingVarianceQueue = LinkedList<SensorAxisValue>()
    private val velocityQueue = ArrayList<Float>()
    private var preAccSmoothing = SensorAxisValue()
    private var preGyroSmoothing = SensorAxisValue()
    private var preMagSmoothing = SensorAxisValue()
    private var preMagVarSmoothing = SensorAxisValue()
    private var preNavGyroZSmoothing = 0f
    private var preVelocitySmoothing = 0f
    private var mlpOutputQueue = ArrayList<Int>()


    private var mlpEpochCount = 0
    private var featureExtractionCount = 0
    var isVenusMode = false
    private var preAccNormSmoothing = 0f
    private var preMagNormSmoothing = 0f
    private var accumulateDistance = 0f
    var velocityReturn = 0f
    var velocityScaleFactor = (1.0f).toFloat()
    var scVelocityScaleFactor = (1.0f).toFloat()
    var stopGoThreshold = 0.75


    /**
     * Log base VELOCITY_CONVERTING_CONSTANT of (variance + 1): with 1.1, a variance of 1 gives
     * about 7.3, and the clipped maximum of 7 gives about 21.8.
     */
    private fun estVelocity(variance: Float): Float {
        return (log10(variance.toDouble() + 1) / log10(VELOCITY_CONVERTING_CONSTANT)).toFloat()
    }

    private fun updateAccNormSmoothingQue(buffer: ArrayList<Float>, accNormSmoothing: Float) {

        if (buffer.size >= ACC_NORM_SMOOTHING_QUEUE_SIZE) {
            buffer.removeAt(0)
        }
        buffer.add(accNormSmoothing)
    }

    private fun updateNavGyroQue(buffer: ArrayList<Float>, navGyro: Float) {

        if (buffer.size >= FEATURE_EXTRACTION_SIZE) {
            buffer.removeAt(0)
        }
        buffer.add(navGyro)
    }

    /**
     * Fixed-size FIFO: drops the oldest entry once the buffer holds buffersize items, so size
     * never exceeds buffersize; the other update helpers do the same with fixed constants.
     */
    private fun updateSensorValueQue(buffer: LinkedList<SensorAxisValue>, sensorAxisValue: SensorAxisValue, buffersize:Int) {

        if (buffer.size >= buffersize) {
            buffer.removeAt(0)
        }
        buffer.add(sensorAxisValue)
    }

    private fun updateVelocityQue(buffer: ArrayList<Float>, velocity: Float) {

        if (buffer.size >= VELOCITY_QUEUE_SIZE) {
            buffer.removeAt(0)
        }
        buffer.add(velocity)
    }


    fun calVelocityWeight(tscc:Float):Float {
        // Logistic weight that rises with tscc and is 0.5 at tscc = 0.64
        return (-(1 / (1 + exp(10 * ( -tscc + 0.64 )))) + 1).toFloat()

    }

    fun estimateDistanceInfo(time: Long, sensorData: SensorData) : UnitDistance {

        val acc = sensorData.acc
        val gyro = sensorData.gyro
        val magRaw = sensorData.magRaw
        val gameVector = sensorData.gameVector

        var accNorm = (sqrt((acc[0].pow(2f)) + (acc[1].pow(2f)) + (acc[2].pow(2f))))
        val magNorm = (sqrt((magRaw[0].pow(2f)) + (magRaw[1].pow(2f)) + (magRaw[2].pow(2f))))
        // Absolute z-component of the gyro after rotating it from body to navigation frame with
        // the attitude derived from the game rotation vector.
        var navGyroZ = abs(transBody2Nav(calAttitudeUsingGameVector(gameVector),gyro)[2])


        updateSensorValueQue(gyroQueue, SensorAxisValue(gyro[0], gyro[1], gyro[2]), FEATURE_EXTRACTION_SIZE)
        updateSensorValueQue(magQueue, SensorAxisValue(magRaw[0], magRaw[1], magRaw[2], magNorm), MAG_SMOOTHING_SIZE)
        updateNavGyroQue(navGyroZQueue, navGyroZ)

        var magCurrRaw = magQueue.last
        val gyroCurr = gyroQueue.last

        // During warm-up the EMA window is the current queue length, so early samples are averaged
        // over a short span; from FEATURE_EXTRACTION_SIZE calls on it is fixed at 20, and the
        // first call keeps the raw value.
        if (featureExtractionCount != 0) {
            if (featureExtractionCount < FEATURE_EXTRACTION_SIZE) { //preSensorSize
                navGyroZ = (exponentialMovingAverage(preNavGyroZSmoothing, navGyroZ, navGyroZQueue.size))
            }
            else {
                navGyroZ = (exponentialMovingAverage(preNavGyroZSmoothing, navGyroZ, FEATURE_EXTRACTION_SIZE)) //preSensorSize
            }
        }


        var accNormSmoothing = accNorm
        val magSmoothing: SensorAxisValue
        // The first sample seeds the smoothed magnetometer with raw values; accNorm is smoothed
        // with the magnetometer's window and queue size, not its own.
        if (featureExtractionCount == 0) {
            magSmoothing = SensorAxisValue(magRaw[0], magRaw[1], magRaw[2], magNorm)
        } else {
            magSmoothing = if (featureExtractionCount < MAG_SMOOTHING_SIZE) {
                accNormSmoothing = exponentialMovingAverage(preAccNormSmoothing, accNorm, magQueue.size)
                calSensorAxisEMA(preMagSmoothing, magCurrRaw, magQueue.size)
            } else {
                accNormSmoothing = exponentialMovingAverage(preAccNormSmoothing, accNorm, MAG_SMOOTHING_SIZE)
                calSensorAxisEMA(preMagSmoothing, magCurrRaw, MAG_SMOOTHING_SIZE)
            }
        }
        preMagSmoothing = magSmoothing
        preAccNormSmoothing = accNormSmoothing

        updateSensorValueQue(magSmoothingQueue, magSmoothing,40)
        updateAccNormSmoothingQue(accNormSmoothingQueue, accNormSmoothing)

        // Variance over up to 40 smoothed magnetometer samples; isVenusMode is decided from the
        // unclipped norm, before the clip at 7.
        val magVariance = calSensorAxisVariance(magSmoothingQueue)
        isVenusMode = magVariance.norm < 0.0001
        val accNormVariance = calArrayListVariance(accNormSmoothingQueue)
        val clipping_value = 7.0f
        if (magVariance.norm > clipping_value) {
            magVariance.norm = clipping_value
        }
        // The clipped variance is queued and smoothed again over up to 80 samples, so the value
        // driving velocity is itself an average.
        updateSensorValueQue(magSmoothingVarianceQueue, magVariance,MAG_VARIANCE_SMOOTHING_SIZE)
        val magVarianceCurr = magSmoothingVarianceQueue.last
        val magVarianceSmoothing:SensorAxisValue
        if (featureExtractionCount == 0) {
            magVarianceSmoothing = SensorAxisValue(magVariance.x, magVariance.y, magVariance.z, magVariance.norm)
        } else {
            magVarianceSmoothing = if (featureExtractionCount < MAG_VARIANCE_SMOOTHING_SIZE) {
                calSensorAxisEMA(preMagVarSmoothing, magVarianceCurr, magSmoothingVarianceQueue.size)
            } else {
                calSensorAxisEMA(preMagVarSmoothing, magVarianceCurr, MAG_VARIANCE_SMOOTHING_SIZE)
            }
        }
        preMagVarSmoothing = magVarianceSmoothing

        // A NaN turn rate falls back to the last good smoothed value and is not stored, so it does
        // not enter later EMAs; on the first call the fallback is 0.
        if (navGyroZ.isNaN()) {
            navGyroZ = preNavGyroZSmoothing
        } else {
            preNavGyroZSmoothing = navGyroZ
        }

        // Turn damping: navGyroZ of 1.6 gives exp(-1), about 0.37, while anything below about 0.22
        // gives more than 0.87 and is raised to 1, so slow turns cost no speed.
        var compensationGyroZWeight = exp(-navGyroZ / VELOCITY_COMPENSATION_GYRO_SCALE).toFloat()
        if (compensationGyroZWeight > 0.87) {
            compensationGyroZWeight = 1.0f
        }

        val threVarianceVelocity =  magVarianceSmoothing.norm
        // A smoothed variance of about 0.46 maps to the lower cutoff of 4, and about 4.56 to the
        // upper cap of 18.
        val estimatedVelocity =  estVelocity(threVarianceVelocity)

        updateVelocityQue(velocityQueue, estimatedVelocity)

        val estimatedVelocityFinal:Float
        if (featureExtractionCount != 0) {
            if (featureExtractionCount < VELOCITY_QUEUE_SIZE) {
                estimatedVelocityFinal =  (exponentialMovingAverage(preVelocitySmoothing, estimatedVelocity, velocityQueue.size))
            }
            else {
                estimatedVelocityFinal =  (exponentialMovingAverage(preVelocitySmoothing, estimatedVelocity, VELOCITY_QUEUE_SIZE))
            }
        }
        else{
            estimatedVelocityFinal =  estimatedVelocity
        }
        preVelocitySmoothing = estimatedVelocityFinal

        // Floored at 0.4: the logistic gives about 0.88 at velocitytScc 0.44 and about 0.12 at
        // 0.84, so above roughly 0.68 the floor applies.
        var velocityWeight = calVelocityWeight(velocitytScc)
        if (velocityWeight < 0.4) velocityWeight = 0.4f

        // Velocity estimation
        var finalVelocity:Float
        if (estimatedVelocityFinal > 18f) {
            finalVelocity =  18f
        } else if (estimatedVelocityFinal < 4) {
            finalVelocity =  0f
        } else {
            finalVelocity =  estimatedVelocityFinal
        }

        // Scaling comes after the first clamp and is clamped again; a result under 4 drops to 0
        // unless stoptScc is in (0, 0.2], where it becomes 18 times velocityWeight, from 7.2 to
        // just under 18.
        finalVelocity *= velocityScaleFactor
        finalVelocity *= scVelocityScaleFactor
        if (finalVelocity > 18f) {
            finalVelocity =  18f
        } else if (finalVelocity < 4) {
            finalVelocity = if ((stoptScc > 0) && (stoptScc <= 0.2)) {
                18f * velocityWeight
            } else {
                0f
            }
        } else {
            finalVelocity *= 1f
        }

        // Checked last, so a stoptScc of 0.5 or more overrides every branch above.
        if (stoptScc >= 0.5f) {
            finalVelocity = 0f
        }
        velocityReturn = finalVelocity*compensationGyroZWeight

        finalUnitResult.isIndexChanged = false

        mlpEpochCount += 1
        featureExtractionCount += 1

        // Each call is one 0.025 s step, and dividing by 3.6 turns km/h into m/s: at 18 with full
        // turn weight, 18 × 0.025 / 3.6 = 0.125 per call, so the threshold of 1 is first passed on
        // the ninth call at 1.125.
        val distanceIncrement = (velocityReturn * MAG_DR_OUTPUT_SAMPLE_TIME)*1/3.6f
        this.distance += distanceIncrement

        // The comparison is strict, and the emitted length is the whole accumulated amount, so it
        // is above 1 and can overshoot.
        if (this.distance > OUTPUT_DISTANCE_SETTING.toFloat()) {
            index = index + 1
            finalUnitResult.length = this.distance
            finalUnitResult.index = index
            finalUnitResult.isIndexChanged = true
            this.distance = 0f
        }

        return finalUnitResult
    }

    /**
     * Memory-maps the asset's byte range read-only in native byte order; use closes the asset
     * descriptor and the stream when the block ends.
     */
    fun loadModelFile(assetManager: AssetManager, modelName: String) {
        assetManager.openFd(modelName).use { fileDescriptor ->
            FileInputStream(fileDescriptor.fileDescriptor).use { inputStream ->
                val fileChannel = inputStream.channel
                val startOffset = fileDescriptor.startOffset
                val declaredLength = fileDescriptor.declaredLength
                val buffer =  fileChannel.map(FileChannel.MapMode.READ_ONLY, startOffset, declaredLength).order(ByteOrder.nativeOrder())
            }
        }
    }

    fun setSCVelocityScaleFactor(scVelocityScaleFactor:Float) {
        this.scVelocityScaleFactor = scVelocityScaleFactor
    }

    fun setTScc(tscc:Float)
    {
        this.stoptScc = tscc
    }

    fun setVelocityTScc(tscc:Float)
    {
        this.velocitytScc = tscc
    }

}
