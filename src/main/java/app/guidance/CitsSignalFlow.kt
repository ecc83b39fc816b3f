/*
 * Turns each CitsGuide from the guide controller's shared flow into a Result<NPCits>, deriving
 * display colours and one remaining time from the straight and left-turn signals in its list. Work
 * starts only when a collector subscribes, and it then runs once for each upstream emission. Each
 * emission is wrapped in runCatching, so a disabled setting, a null list or an empty list reaches
 * the collector as a failure instead of ending the flow. A successful NPCits is passed to
 * GuideDataUpdater.updateCits before it is emitted downstream.
 */
package app.guidance

import app.cits.CitsGuide
import app.cits.TrafficSignalState
import app.cits.TrafficSignalType
import app.common3.GuideController
import app.common3.GuideDataUpdater
import app.guide.model.SignalColor
import app.navi.settings2.NaviSettingRepository
import app.navigation.model.NPCits
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.SharedFlow

class CitsSignalFlow(
    private val guidanceRepository: GuideController,
    private val naviSettingRepository: NaviSettingRepository,
    private val driveRepository: GuideDataUpdater
) {

    /**
     * Each call returns a new wrapper, and the setting is read per emission rather than here.
     */
    operator fun invoke(): Flow<Result<NPCits>> {
        return MappedCitsFlow(
            citsGuideFlow = guidanceRepository.citsGuideFlow,
            naviSettingRepository = naviSettingRepository,
            driveRepository = driveRepository
        )
    }

    private class MappedCitsFlow(
        private val citsGuideFlow: SharedFlow<CitsGuide?>,
        private val naviSettingRepository: NaviSettingRepository,
        private val driveRepository: GuideDataUpdater
    ) : Flow<Result<NPCits>> {

        /**
         * Delegates to SharedFlow.collect, which never completes normally, so this runs until the
         * collecting coroutine is cancelled.
         */
        override suspend fun collect(collector: FlowCollector<Result<NPCits>>) {
            citsGuideFlow.collect(object : FlowCollector<CitsGuide?> {
                override suspend fun emit(value: CitsGuide?) {
                    val result = runCatching {
                        // The setting is checked on every emission, so switching it takes effect
                        // on the next guide without resubscribing.
                        if (!naviSettingRepository.citsGuide) {
                            throw Exception("Cits guide setting is off.")
                        }

                        // A null guide and a guide with a null list both fail here with an
                        // IllegalArgumentException carrying this message.
                        val trafficSignalList = requireNotNull(value?.citsList) {
                            "CitsList is null"
                        }

                        if (trafficSignalList.isEmpty()) {
                            throw Exception("Cits list is empty.")
                        }

                        // Slots are merged with bitwise or, so they start from OFF and may gather
                        // flags from several signals in list order.
                        var leftItemColor = SignalColor.OFF.value
                        var turnLeftItemColor = SignalColor.OFF.value
                        var rightItemColor = SignalColor.OFF.value
                        var trafRemainColor = SignalColor.OFF.value

                        // Zero means "no time reported" in the merge after the loop.
                        var leftRemainTime = 0
                        var straightRemainTime = 0

                        // List order matters: later signals overwrite or combine with what earlier
                        // ones set, e.g. a Left Red after a Straight Yellow keeps the yellow
                        // remain colour.
                        for (trafficSignal in trafficSignalList) {
                            when (trafficSignal.type) {
                                TrafficSignalType.Straight -> {
                                    if (trafficSignal.state == TrafficSignalState.Red) {
                                        // When the left slot currently equals yellow, red replaces
                                        // it instead of being combined with it.
                                        leftItemColor = if (leftItemColor == SignalColor.YELLOW.value) {
                                            SignalColor.RED.value
                                        } else {
                                            // 빨강
                                            leftItemColor or SignalColor.RED.value
                                        }
                                        rightItemColor = rightItemColor or SignalColor.OFF.value
                                        straightRemainTime = trafficSignal.remainTime
                                        trafRemainColor = SignalColor.RED.value
                                    } else if (trafficSignal.state == TrafficSignalState.Yellow) {
                                        // 노랑
                                        leftItemColor = SignalColor.YELLOW.value
                                        trafRemainColor = leftItemColor
                                        rightItemColor = SignalColor.OFF.value
                                    } else if (trafficSignal.state == TrafficSignalState.Green) {
                                        // 초록
                                        straightRemainTime = trafficSignal.remainTime
                                        rightItemColor = SignalColor.GREEN.value
                                        trafRemainColor = rightItemColor
                                        leftItemColor = SignalColor.OFF.value
                                    }
                                }

                                TrafficSignalType.Left -> {
                                    if (trafficSignal.state == TrafficSignalState.Red) {
                                        // 빨강
                                        leftItemColor = if (trafficSignalList.size == 1) {
                                            SignalColor.RED.value
                                        } else {
                                            leftItemColor or SignalColor.OFF.value
                                        }

                                        if (trafRemainColor != SignalColor.YELLOW.value) {
                                            trafRemainColor = SignalColor.RED.value
                                        }

                                        leftRemainTime = trafficSignal.remainTime
                                        turnLeftItemColor = SignalColor.OFF.value
                                    } else if (trafficSignal.state == TrafficSignalState.Yellow) {
                                        // 노랑
                                        if (leftItemColor != SignalColor.RED.value) {
                                            leftItemColor =
                                                leftItemColor or SignalColor.YELLOW.value
                                        }

                                        // Yellow sets the remain colour only if no red or green
                                        // has been chosen for it yet.
                                        if (trafRemainColor != SignalColor.RED.value &&
                                            trafRemainColor != SignalColor.GREEN.value
                                        ) {
                                            trafRemainColor = SignalColor.YELLOW.value
                                        }
                                        turnLeftItemColor = SignalColor.OFF.value
                                    } else if (trafficSignal.state == TrafficSignalState.Green) {
                                        // 초록
                                        leftItemColor = leftItemColor or SignalColor.OFF.value
                                        leftRemainTime = trafficSignal.remainTime
                                        // A green left arrow also drives the remain colour.
                                        turnLeftItemColor = SignalColor.GREEN.value
                                        trafRemainColor = turnLeftItemColor
                                    }
                                }

                                else -> {
                                    // NOOP
                                }
                            }
                        }

                        // If either time is missing, both take the other through bitwise or:
                        // straight 0 and left 15 give 15 for both, and both 0 stay 0.
                        if (straightRemainTime == 0 || leftRemainTime == 0) {
                            straightRemainTime = straightRemainTime or leftRemainTime
                            leftRemainTime = straightRemainTime
                        } else {
                            if (turnLeftItemColor == rightItemColor &&
                                (rightItemColor != SignalColor.OFF.value ||
                                        rightItemColor != SignalColor.YELLOW.value)
                            ) {
                                // When both times are set and the arrow and straight colours
                                // match, the shorter one is shown: straight 20 and left 35 give 20
                                // for both.
                                straightRemainTime = Math.min(straightRemainTime, leftRemainTime)
                                leftRemainTime = straightRemainTime
                            } else if (turnLeftItemColor == SignalColor.GREEN.value) {
                                // A green arrow beside a different straight colour clears the left
                                // slot and shows green, and both times stay as they were.
                                leftItemColor = SignalColor.OFF.value
                                trafRemainColor = SignalColor.GREEN.value
                            } else {
                                // In the remaining cases the left time is overwritten by the
                                // straight time, and green is shown.
                                leftRemainTime = straightRemainTime
                                trafRemainColor = SignalColor.GREEN.value
                            }
                        }

                        // remainTime takes the left time, which the merge has made equal to the
                        // straight time in every branch except the green-arrow one; startTime is
                        // the wall-clock time of this mapping.
                        val npCits = NPCits(
                            leftTrafSignalColorValue = leftItemColor,
                            turnLeftTrafSignalColorValue = turnLeftItemColor,
                            rightTrafSignalColorValue = rightItemColor,
                            trafRemainTimeStrColorValue = trafRemainColor,
                            remainTime = leftRemainTime,
                            startTime = System.currentTimeMillis(),
                            citsList = trafficSignalList
                        )
                        // Because this runs inside runCatching, an exception from updateCits also
                        // becomes a failure Result, and this NPCits is not emitted.
                        driveRepository.updateCits(
                            cits = npCits
                        )
                        npCits
                    }
                    // Emitting happens outside runCatching, so an exception thrown by the
                    // downstream collector propagates and ends collection.
                    collector.emit(result)
                }
            })
        }
    }
}
