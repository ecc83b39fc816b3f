/*
 * Produces one dead-reckoning result per sensor sample by combining an attitude estimate, a status
 * estimate and a distance from either the step-based PDR estimator or the DR estimator, which can
 * load a model file from assets. setMode selects PDR, DR or auto. In auto mode both distance
 * estimators run on every sample, and rules on wall-clock time, step history, tSCCAutoMode and the
 * entrance flag choose whose output is returned. Thresholds and buffer lengths come in through
 * setters and take effect on the next generateDRInfo call.
 */
package seldenia.android.jupiter_android_v2.unitDR

import android.content.res.AssetManager
import java.io.IOException
import seldenia.android.jupiter_android_v2.SensorData
import seldenia.android.jupiter_android_v2.data.Attitude
import seldenia.android.jupiter_android_v2.data.UnitDRInfo
import seldenia.android.jupiter_android_v2.data.UnitDistance
import seldenia.android.jupiter_android_v2.pdr.radian2degree

const val MODE_AUTO = 2
const val MODE_AUTO_NORMAL_STEP_COUNT_SET = 19
const val MODE_DR = 1
const val MODE_PDR = 0
const val MODE_PDR_NORMAL_STEP_COUNT_SET = 2
const val PDR_DR_SWITCH_TSCC = 0.35

class UnitDRGenerator {
    private val D = 20
    private val T = 20
    private var rfdBufferArrayLength = 0
    /**
     * Defaults to D+T = 40; auto mode considers leaving PDR only once rfdBufferArrayLength reaches
     * it.
     */
    private var rfdBufferLength = D+T
    private var isEntranceLevel = false
    private var tSCCStop = 0.0F
    private var tSCCVelocity = 0.0F
    private var tSCCAutoMode = 0.0F
    private var scVelocityScale = 1.0F
    private var unitMode : Int = 0
    /**
     * These use the wall clock, not the sample time given to generateDRInfo, so the first
     * auto-mode switch is possible 10 s after construction.
     */
    private var lastModeChangedTime = System.currentTimeMillis()
    private var lastPDRStepChangedTime = System.currentTimeMillis()
    private var updateLowTSccTime = 0L
    var autoModeDR : Int = 0
    private var unitIndexAuto : Int = 0
    private val unitAttitudeEstimator = UnitAttitudeEstimator()
    private val unitStatusEstimator = UnitStatusEstimator()
    private val pdrDistanceEstimator = PDRDistanceEstimator()
    private val drDistanceEstimator = DRDistanceEstimator()
    public var curAttitude = Attitude(0f, 0f, 0f)
    private var pdrModeSwitch = false
    /**
     * Starts unequal to pdrModeSwitch, so the first auto-mode sample runs the mode-change block
     * and applies the DR-side parameters.
     */
    private var prePDRModeSwitch = true
    private var normalStepTime = 0L

    fun generateDRInfo(sensorData: SensorData, time: Long): UnitDRInfo {
        if (unitMode != MODE_PDR && unitMode != MODE_DR && unitMode != MODE_AUTO){
            throw IllegalArgumentException("please check unitMode..(PDR or DR)")
        }

        curAttitude = unitAttitudeEstimator.estimateAtt(time, sensorData.acc, sensorData.gyro, sensorData.gameVector, unitMode)
        var unitDistance: UnitDistance = UnitDistance()
        drDistanceEstimator.setTScc(tSCCStop)
        drDistanceEstimator.setVelocityTScc(tSCCVelocity)
        when(unitMode) {
            MODE_PDR -> {
                pdrDistanceEstimator.normalStepCountSet(MODE_PDR_NORMAL_STEP_COUNT_SET)
                pdrDistanceEstimator.setAutoMode(false)
                unitDistance = pdrDistanceEstimator.estimateDistanceInfo(time, sensorData)
                autoModeDR = 0
            }
            MODE_DR -> {
                unitDistance = drDistanceEstimator.estimateDistanceInfo(time, sensorData)
                autoModeDR = 1
            }
            MODE_AUTO -> {
                // setAutoMode(true) comes after this call, so the auto step-loss window applies
                // from the next sample.
                unitDistance = pdrDistanceEstimator.estimateDistanceInfo(time, sensorData)
                pdrDistanceEstimator.setAutoMode(true)
                val drUnitDistance = drDistanceEstimator.estimateDistanceInfo(time, sensorData)

                // Changes are held for at least 10 s after the previous one. Example on PDR with a
                // full RFD buffer and tSCCAutoMode = 0.03: 12 s after the last step, 0.03 < 0.05
                // switches to DR; 4 s after it, 0.03 is not below 0.02 and PDR stays.
                if((System.currentTimeMillis() - lastModeChangedTime) >= 10000L){
                    if(!pdrModeSwitch){//DR 상태일 때 normal step 조건을 만족한다면 PDR 모드로 변경
                        if(pdrDistanceEstimator.getNormalStepCountFlag()){
                            pdrModeSwitch = true
                            lastModeChangedTime = System.currentTimeMillis()
                        }
                    }else{// PDR 상태 일 때
                        // dr mode switching 조건1을 만족하고, 마지막 스텝 후 10초 이상 지났다면 Switching.
                        if(rfdBufferArrayLength>=rfdBufferLength && (System.currentTimeMillis()-lastPDRStepChangedTime)>=10000L){
                            if(tSCCAutoMode<0.05){
                                pdrModeSwitch = false
                                lastModeChangedTime = System.currentTimeMillis()
                            }
                        }else if(rfdBufferArrayLength>=rfdBufferLength){ // 10초가 지나지 않았다면 더 낮은 tSCC 기준으로 switching 조건 확인
                            if(tSCCAutoMode<0.02){
                                pdrModeSwitch = false
                                lastModeChangedTime = System.currentTimeMillis()
                            }
                        }
                    }

                    // dr mode switching 조건2: Entrance 레벨이면 바로 DR 변경
                    if(isEntranceLevel){
                        pdrModeSwitch = false
                        lastModeChangedTime = System.currentTimeMillis()
                    }
                }

                // 스위칭에 의한 결과 도출.
                if(pdrModeSwitch){// pdr
                    // unitIndexAuto counts new steps from whichever estimator is active, so the
                    // auto-mode index keeps rising across switches.
                    if (unitDistance.isIndexChanged){
                        lastPDRStepChangedTime = System.currentTimeMillis() // 스텝 시간 업데이트해줌.
                        unitIndexAuto += 1
                    }
                    autoModeDR = 0
                }else{// dr
                    if (drUnitDistance.isIndexChanged){
                        unitIndexAuto += 1
                    }
                    unitDistance = drUnitDistance
                    autoModeDR = 1
                }

                // 모드가 바뀐경우 1번만 실행.
                if(pdrModeSwitch != prePDRModeSwitch){
                    // Entering PDR restores step level 2; entering DR gives the still-running PDR
                    // estimator level 19.
                    if(autoModeDR == 0){//pdr로 바뀌었다면 파라미터 조정
                        pdrDistanceEstimator.setModeDRtoPDR(true)
                        pdrDistanceEstimator.normalStepCountSet(MODE_PDR_NORMAL_STEP_COUNT_SET)
                    }else{// DR 모드로 바뀌었다면..
                        pdrDistanceEstimator.setModeDRtoPDR(false)
                        pdrDistanceEstimator.normalStepCountSet(MODE_AUTO_NORMAL_STEP_COUNT_SET)
                    }
                }
                prePDRModeSwitch = pdrModeSwitch
            }
        }

        val curStatus = unitStatusEstimator.estimateStatus(curAttitude, unitDistance.isIndexChanged, unitMode)
        // A false status on PDR-based output (PDR mode, or auto mode on PDR) replaces the length
        // with a fixed 0.7.
        if ((!curStatus && unitMode == MODE_PDR) ||  (!curStatus && autoModeDR == 0)) unitDistance.length = 0.7f

        if (unitMode == MODE_AUTO){
            // On DR the auto result always reports a true status, and it carries the combined
            // index and autoModeDR in place of unitMode.
            val returnMode = if(autoModeDR == 1) true else curStatus
            return UnitDRInfo(unitIndexAuto, unitDistance.length, radian2degree(curAttitude.yaw), returnMode, unitDistance.isIndexChanged, autoModeDR)
        }

        // Yaw is converted from radians to degrees; the active estimator's own index is returned.
        return UnitDRInfo(unitDistance.index, unitDistance.length, radian2degree(curAttitude.yaw), curStatus, unitDistance.isIndexChanged, unitMode)
    }

    fun getIsVenus(): Boolean {
        return drDistanceEstimator.isVenusMode
    }

    @Throws(IOException::class)
    fun setDRModel(assetManager: AssetManager, modelName: String) {
        drDistanceEstimator.loadModelFile(assetManager, modelName)
    }

    /**
     * Not checked here; a value other than 0, 1 or 2 makes the next generateDRInfo call throw
     * IllegalArgumentException.
     */
    fun setMode(mode: Int) {
        unitMode = mode
    }

    fun setStopGoThreshold(threshold: Double) {
        drDistanceEstimator.stopGoThreshold = threshold
    }

    fun setVelocityScaleFactor(scaleFactorInput: Float) {
        var scale = scaleFactorInput

        // e.g. 0.5 is raised to 0.7, while 1.2 is kept.
        if (scaleFactorInput < 0.7) {
            scale = 0.7F
        }
        drDistanceEstimator.velocityScaleFactor = scale
    }

    fun setScVelocityScaleFactor(scVelocityScaleFactor: Float) {
        drDistanceEstimator.setSCVelocityScaleFactor(scVelocityScaleFactor)
    }

    fun setRFDBufferArrayLength(length : Int) {
        this.rfdBufferArrayLength = length
    }

    fun setRFDBufferLength(length : Int) {
        this.rfdBufferLength = length
    }

    val velocity: Float
        get() {
            // DR velocity in DR mode or in auto mode on DR, PDR velocity otherwise; autoModeDR
            // keeps its value from the last call.
            return if (unitMode != MODE_PDR && autoModeDR != 0) drDistanceEstimator.velocityReturn else pdrDistanceEstimator.getVelocityPDRReturn()
        }

    val velocityScaleFactor: Float
        get() = drDistanceEstimator.velocityScaleFactor

    fun zeroVelocity() {
        pdrDistanceEstimator.setVelocityPDRReturn(0.0f)
        drDistanceEstimator.velocityReturn = 0.0f
    }
    fun setStopTScc(tscc: Float){
        tSCCStop = tscc
    }

    fun setVelocityTScc(tscc: Float){
        tSCCVelocity = tscc
    }

    fun setAutoModeTScc(tscc: Float){
        // Read only in auto mode while on PDR, where it is compared against 0.05 or 0.02.
        tSCCAutoMode = tscc
    }

    fun setIsEntranceLevel(isEntranceLevel:Boolean){
        // When true, the next auto sample after the 10 s hold switches to DR, even over a PDR
        // switch made in the same call.
        this.isEntranceLevel = isEntranceLevel
    }
}
