/*
 * Produces the step-based distance for each sensor sample and keeps a flag telling whether recent
 * steps meet the normal-step condition. estimateDistanceInfo runs footStep's step detection first
 * and then feeds its stride length to velocity. It then appends a running sample count to
 * stepCountBuffer, runs velocity.stepLossCheck over that buffer and stores the result in
 * normalStepCountFlag, which callers read after the call.
 */
package seldenia.android.jupiter_android_v2.unitDR

import seldenia.android.jupiter_android_v2.SensorData
import seldenia.android.jupiter_android_v2.data.UnitDistance

private const val ACC_NORM_EMA_QUEUE_SIZE = 3
private const val ACC_PV_QUEUE_SIZE = 3
/**
 * Step-loss check window: 10 buffer entries while isAutoMode is set, 3 otherwise.
 */
private const val AUTO_MODE_NORMAL_STEP_LOSS_CHECK_SIZE = 10
private const val AVG_NORM_ACC_WINDOW = 20
private const val NORMAL_STEP_LOSS_CHECK_SIZE = 3
private const val STEP_LENGTH_QUEUE_SIZE = 5

class PDRDistanceEstimator {

    private var stepCountNum = 0
    private var stepLossActivation = 0
    // Mode Flag
    private var isModeDRtoPDR = false
    private var isAutoMode = false

    // stepCount 버퍼
    private val stepCountBuffer = StepCountBufferManager()

    // STEP LENGTH 큐 (최대 5개의 Step Length 값)
    private var stepLengthQueue = LimitedQueue<Float>(STEP_LENGTH_QUEUE_SIZE)

    private var accNormEMAQueue = LimitedQueue<Double>(ACC_NORM_EMA_QUEUE_SIZE)// 가속도 norm EMA 큐
    private var accPVQueue = LimitedQueue<Double>(ACC_PV_QUEUE_SIZE) // 가속도 PV 큐
    private var footStep = PDRDistanceFootstepUtil()
    private var velocity = PDRDistanceVelocityUtil()




    fun estimateDistanceInfo(time: Long, sensorData: SensorData): UnitDistance {
        footStep.stepDetection(time, sensorData)
        velocity.goVelocity(footStep.getStrideLength())

        // A zero velocity clears footStep's index-changed flag before getUnitDistance is read
        // below.
        if (footStep.getVelocity() == 0.0F) {
            footStep.setIsIndexChanged(false)
        }

        // The counter advances on every sample whose velocity is not negative, zero included, and
        // the check runs on those samples only; a negative velocity leaves normalStepCountFlag
        // unchanged.
        if(footStep.getVelocity()>=0.0F) {
            stepCountNum += 1
            stepCountBuffer.put(stepCountNum)
            stepLossCheck(if (isAutoMode) AUTO_MODE_NORMAL_STEP_LOSS_CHECK_SIZE else NORMAL_STEP_LOSS_CHECK_SIZE)
        }

        return footStep.getUnitDistance()
    }

    fun normalStepCountSet(num: Int) {
        // NormalStep 과의 Level이 모드마다 다름.
        stepLossActivation = num
    }

    private fun stepLossCheck(checkSize: Int) {
         if (velocity.stepLossCheck(stepCountBuffer.buffer, velocity.normalStepLevel, checkSize)) {
             normalStepCountFlag = true
            }
        else{
            normalStepCountFlag = false
         }
    }

    fun setAutoMode(auto: Boolean) {
        isAutoMode = auto
    }

    fun setModeDRtoPDR(mode:Boolean){
        isModeDRtoPDR = mode
    }


    fun getVelocityPDRReturn():Float {
        return velocity.velocityReturn!!
    }

    fun setVelocityPDRReturn(velocityPDRReturn: Float) {
        velocity.velocityReturn = velocityPDRReturn
    }

    private var normalStepCountFlag = false
    var deviceCheckTime: Long = 0

    fun getNormalStepCountFlag():Boolean {
        return normalStepCountFlag
    }
}
