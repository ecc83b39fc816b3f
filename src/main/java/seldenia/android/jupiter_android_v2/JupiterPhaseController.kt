/*
 * Decides the positioning phase (0 to 4) from server location results and the dead-reckoning
 * buffer. phaseControl dispatches on the current phase. Phases 0 and 1 are rated by building and
 * level presence and scc. Phases 2 and 3 go through checkScResultConnectionForPhase4, which
 * predicts the last server result from the first by replaying dead-reckoning steps and compares
 * both after map matching. Phase 4 drops to 1 when scc falls below PHASE_BREAK_SCC. phaseInterrupt
 * is a separate check that forces a reset on an empty trajectory, sustained not-looking, or an
 * empty search area. setTrajectoryLength and setMapMatchingCalculator change state that later
 * phaseControl calls read.
 */
package seldenia.android.jupiter_android_v2

import seldenia.android.jupiter_android_v2.data.TempFineLocationTrackingOutput
import seldenia.android.jupiter_android_v2.data.TrajectoryInfo
import seldenia.android.jupiter_android_v2.data.UnitDRInfo
import seldenia.android.jupiter_android_v2.pdr.degree2radian
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

class JupiterPhaseController {
    private var phase2Count = 0
    private var phase3Count = 0
    /**
     * phaseControl uses diagonalTrajectoryLength when drMode is 0 and trajectoryLength otherwise.
     * The phase-4 check then requires the last result's cumulative_length to reach half of the
     * chosen value.
     */
    private var trajectoryLength = 70
    private var diagonalTrajectoryLength = 60
    /**
     * All three map-matching calls in the phase-4 check go through this instance, which
     * setMapMatchingCalculator can replace.
     */
    private var jupiterMapMatchingCalculatorInPhaseController = JupiterMapMatchingCalculator()

    /**
     * Returns true only when at least LOOKING_RECOGNITION_LENGTH entries exist and every one of
     * the most recent ones has looking_flag false; a shorter trajectory always gives false.
     */
    private fun isNotLookingFlag(userTrajectoryInput: ArrayList<TrajectoryInfo>): Boolean {
        var notLookingFlagCount = 0
        if(userTrajectoryInput.size >= LOOKING_RECOGNITION_LENGTH){
            val lastInputList = userTrajectoryInput.takeLast(LOOKING_RECOGNITION_LENGTH)
            for (index in 0 until LOOKING_RECOGNITION_LENGTH) {
                if(!lastInputList[index].unitDRInfo.looking_flag){
                    notLookingFlagCount += 1
                }
            }

            return notLookingFlagCount == LOOKING_RECOGNITION_LENGTH
        } else {
            return false
        }
    }

    /**
     * Returns 0 if the building or level name is empty. With both present, returns 3 when scc is
     * at least PHASE_1_CONTROL_SCC and 1 otherwise, so phase 2 is never produced here.
     */
    private fun phase1Control(serverOutput: TempFineLocationTrackingOutput): Int{
        val buildingName = serverOutput.building_name
        val levelName = serverOutput.level_name
        val scc = serverOutput.scc
        return if(buildingName != "" && levelName != ""){
            if(scc >= PHASE_1_CONTROL_SCC){
                3
            } else{
                1
            }
        } else{
            0
        }
    }

    private fun phase2Control(serverOutput: TempFineLocationTrackingOutput, length: Int): Int{
        val scc = serverOutput.scc
        val cumulativeLength = serverOutput.cumulative_length
        val isCumulLengthLongEnough = (cumulativeLength >= (length - 10))
        val channelCondition = serverOutput.channel_condition

        return if(scc >= PHASE_2_CONTROL_SCC && isCumulLengthLongEnough && channelCondition){
            phase2Count += 1
            if(phase2Count == 2){
                phase2Count = 0
                4
            } else{
                2
            }
        } else{
            phase2Count = 0
            2
        }
    }

    private fun phase3Control(serverOutput: TempFineLocationTrackingOutput, length: Int): Int{
        val scc = serverOutput.scc
        val cumulativeLength = serverOutput.cumulative_length
        val isCumulLengthLongEnough = cumulativeLength >= length
        val channelCondition = serverOutput.channel_condition

        if(scc < PHASE_BREAK_SCC){
            phase3Count = 0
            return 1
        } else if(scc >= 0.6 && scc < 0.62 && isCumulLengthLongEnough && channelCondition){
            phase3Count += 1
            if(phase3Count >= 4){
                phase3Count = 0
                return 4
            }
        } else if(scc >= 0.62 && scc < PHASE_3_CONTROL_SCC && isCumulLengthLongEnough && channelCondition){
            phase3Count += 1
            if(phase3Count >= 3){
                phase3Count = 0
                return 4
            }
        } else if(scc >= PHASE_3_CONTROL_SCC && isCumulLengthLongEnough && channelCondition){
            phase3Count += 1
            if(phase3Count >= 2){
                phase3Count = 0
                return 4
            }
        } else {
            phase3Count = 0
        }
        return 3
    }

    /**
     * Stays in 4 unless scc drops below PHASE_BREAK_SCC, which sends it back to 1.
     */
    private fun phase4Control(serverOutput: TempFineLocationTrackingOutput): Int{
        val scc = serverOutput.scc

        return if(scc < PHASE_BREAK_SCC){
            1
        } else{
            4
        }
    }

    /**
     * Returns 4 when the first and last results in serverResultArray agree with the dead-reckoning
     * motion between them. Every failed precondition returns inputPhase unchanged.
     */
    fun checkScResultConnectionForPhase4(
        inputPhase: Int,
        serverResultArray: ArrayList<TempFineLocationTrackingOutput>,
        drBuffer: List<UnitDRInfo>,
        requestTimeInterval: Int,
        trajectoryLength: Int,
        mode: Int
    ): Int {
        var escapeMaxDist : Float
        var escapeMaxHeading : Float
        // Phase 2 accepts a last scc of 0.5; any other phase needs 0.55.
        val sccCondition = if (inputPhase == 2) 0.5f else 0.55f

        // Mode 0 demands agreement within 2 distance units and 10 degrees, while other modes allow
        // 15 and 30.
        if(mode == 0) {
            escapeMaxDist = 2.0f
            escapeMaxHeading = 10.0f
        } else{
            escapeMaxDist = 15.0f
            escapeMaxHeading = 30.0f
        }

        val phase = inputPhase

        if (serverResultArray.size < 2) return phase
        val scResultLast = serverResultArray.last()
        val scResultFirst = serverResultArray.first()
        // Only the last result's scc is checked; the first result is used for its position and
        // index.
        val reCalPhase4 = if (scResultLast.scc >= sccCondition) {
            // An index of 0 on either result leaves the phase unchanged.
            if (scResultFirst.index == 0 || scResultLast.index == 0) phase
            else {
                // Uses integer division, so a length of 70 requires a cumulative_length of at
                // least 35, and 60 requires 30.
                if (scResultLast.cumulative_length < trajectoryLength / 2) {
                    phase
                } else {
                    val startLevelName =
                        removeLevelDirectionString(scResultFirst.level_name)
                    val endLevelName =
                        removeLevelDirectionString(scResultLast.level_name)
                    if (startLevelName == "B0" && endLevelName == "B0") {
                        phase
                    } else if ((phase != 2) && !scResultLast.channel_condition && !scResultFirst.channel_condition) {
                        phase
                    } else {
                        // The index gap must be positive and at most twice requestTimeInterval;
                        // e.g. an interval of 5 accepts gaps from 1 to 10.
                        if (scResultLast.index - scResultFirst.index > requestTimeInterval * 2 || scResultLast.index - scResultFirst.index <= 0) {
                            phase
                        } else {
                            var startIndex = 0
                            var endIndex = 0
                            var headingDiff = 0.0f
                            // Finds the buffer positions for both server indices, with the last
                            // match winning if an index repeats. If either index is absent, its
                            // position stays 0, and headingDiff also stays 0 when the start index
                            // is absent.
                            for (index in drBuffer.indices) {
                                if (drBuffer[index].index == scResultFirst.index) {
                                    startIndex = index
                                    // headingDiff is the offset between the server heading and the
                                    // dead-reckoning heading at the start; it rotates every later
                                    // step into the server's frame.
                                    headingDiff =
                                        scResultFirst.absolute_heading - drBuffer[index].heading
                                }
                                if (drBuffer[index].index == scResultLast.index) {
                                    endIndex = index
                                }
                            }

                            val startMapMatchingResult = jupiterMapMatchingCalculatorInPhaseController.mapMatching(
                                scResultFirst.building_name,
                                scResultFirst.level_name,
                                scResultFirst.x,
                                scResultFirst.y,
                                scResultFirst.absolute_heading,
                                mode,
                                0.0f,
                                0.0f,
                                false,
                                0
                            )
                            val lastMapMatching = jupiterMapMatchingCalculatorInPhaseController.mapMatching(
                                scResultLast.building_name,
                                scResultLast.level_name,
                                scResultLast.x,
                                scResultLast.y,
                                scResultLast.absolute_heading,
                                mode,
                                0.0f,
                                0.0f,
                                false,
                                0
                            )
                            val startMapMatchingHeading = startMapMatchingResult.heading
                            val predictStartState = arrayListOf(
                                startMapMatchingResult.x,
                                startMapMatchingResult.y,
                                startMapMatchingHeading
                            )

                            // Integrates step lengths from the matched start position. The step at
                            // endIndex itself is excluded, and nothing moves when endIndex is not
                            // after startIndex.
                            for (index in startIndex until endIndex) {
                                val displacement = drBuffer[index].length
                                val heading = drBuffer[index].heading

                                predictStartState[0] += displacement * cos(degree2radian(heading + headingDiff))
                                predictStartState[1] += displacement * sin(degree2radian(heading + headingDiff))
                            }
                            // The predicted heading is the start's matched heading plus the
                            // dead-reckoning heading change, then wrapped into [0, 360).
                            predictStartState[2] += (drBuffer[endIndex].heading - drBuffer[startIndex].heading)
                            predictStartState[2] = compensateHeading(predictStartState[2])

                            val predictLastMapMatching = jupiterMapMatchingCalculatorInPhaseController.mapMatching(
                                scResultLast.building_name,
                                scResultLast.level_name,
                                predictStartState[0],
                                predictStartState[1],
                                predictStartState[2],
                                mode,
                                0.0f,
                                0.0f,
                                false,
                                0
                            )

                            val diffX = abs(predictLastMapMatching.x - lastMapMatching.x)
                            val diffY = abs(predictLastMapMatching.y - lastMapMatching.y)
                            val standardHeading = compensateHeading(lastMapMatching.heading)
                            val predictLastMapMatchingHeading = predictLastMapMatching.heading
                            val diffHeading = abs(predictLastMapMatchingHeading - standardHeading)

                            // Treats differences above 270 as wrapping around north; e.g. a
                            // predicted 355 against 5 gives 350 and becomes 10.
                            val finalHeadingDiff =
                                if (diffHeading > 270) 360 - diffHeading else diffHeading
                            val distDiff = sqrt(diffX * diffX + diffY * diffY)

                            // Promotes to 4 only if both the distance and the heading difference
                            // fit the mode's tolerances.
                            if (distDiff <= escapeMaxDist && finalHeadingDiff <= escapeMaxHeading) {
                                4
                            } else {
                                phase
                            }
                        }
                    }
                }
            }
        } else {
            phase
        }

        return reCalPhase4
    }

    /**
     * Returns the new phase and a flag. In Venus mode the result is always phase 1 with no flag.
     */
    fun phaseControl(
        serverOutputArrayList: ArrayList<TempFineLocationTrackingOutput>,
        drBuffer: List<UnitDRInfo>,
        requestTimeInterval: Int,
        inputPhase : Int,
        drMode: Int,
        isVenusMode: Boolean
    ): Pair<Int, Boolean> {
        if(isVenusMode) {
            return Pair(1, false)
        }

        // serverOutputArrayList must not be empty; only its last element drives phases 0, 1, 3 and
        // 4.
        val serverOutput: TempFineLocationTrackingOutput = serverOutputArrayList.last()
        val calculatePhaseLength = if(drMode == 0){
            diagonalTrajectoryLength
        } else{
            trajectoryLength
        }

        val outputPhase = when(inputPhase){
            0, 1 -> { phase1Control(serverOutput) }
            2 -> { checkScResultConnectionForPhase4(inputPhase, serverOutputArrayList, drBuffer, requestTimeInterval, calculatePhaseLength, drMode) }
            // Phase 3 breaks to 1 on a low scc before the more expensive connection check runs.
            3 -> {
                if(serverOutput.scc < PHASE_BREAK_SCC){
                    1
                } else{
                    checkScResultConnectionForPhase4(inputPhase, serverOutputArrayList, drBuffer, requestTimeInterval, calculatePhaseLength, drMode)
                }
            }
            4 -> { phase4Control(serverOutput) }
            else -> { 0 }
        }

        // The flag is true only when an input phase of 1 or higher ends at 0 or 1. For example,
        // phase 4 with scc 0.4 returns (1, true), while an input phase of 0 always gives false.
        return if(inputPhase < 1 || outputPhase >= 2){
            Pair(outputPhase, false)
        } else{
            Pair(outputPhase, true)
        }
    }

    /**
     * Returns (isReset, phase); when nothing triggers, it returns false with inputPhase unchanged.
     */
    fun phaseInterrupt(inputPhase: Int, userTrajectoryInput: ArrayList<TrajectoryInfo>, searchArea: List<Int>): Pair<Boolean, Int>{
        var outputPhase = inputPhase
        var isReset = false

        val userTrajectory = ArrayList(userTrajectoryInput)
        // An empty trajectory resets to 0. Otherwise, sustained not-looking across the recent
        // window resets to 1.
        if(userTrajectory.isEmpty()){
            isReset = true
            outputPhase = 0
        } else {
            if(isNotLookingFlag(userTrajectory)){
                isReset = true
                outputPhase = 1
            }
        }
        // An empty search area overrides both earlier outcomes, even the reset to 0, and forces
        // phase 1.
        if (searchArea.isEmpty()) {
            isReset = true
            outputPhase = 1
        }

        return Pair(isReset, outputPhase)
    }

    fun setMapMatchingCalculator(mmCalculator: JupiterMapMatchingCalculator){
        jupiterMapMatchingCalculatorInPhaseController = mmCalculator
    }

    fun setTrajectoryLength(length: Int, diagonalLength: Int){
        trajectoryLength = length
        diagonalTrajectoryLength = diagonalLength
    }
}
