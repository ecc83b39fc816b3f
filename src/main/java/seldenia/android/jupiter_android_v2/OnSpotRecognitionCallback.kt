/*
 * Applies an on-spot recognition reply to the thread's tracking state, switching the current
 * building and level when a recognized spot lies on another building or level.
 * thread.isOnSpotRecognition decides whether the spot counts and returns its building and level.
 * The level may carry a direction suffix, which is stripped for comparisons but kept in the stored
 * level name. A new spot ID can switch at once, while a repeat of the previous spot switches only
 * after osrDistance reaches the spot's distance. Both paths also require enough seconds since the
 * last building or level change.
 */
package seldenia.android.jupiter_android_v2

import android.util.Log
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import seldenia.android.jupiter_android_v2.data.OnSpotRecognitionOutput

class OnSpotRecognitionCallback(private val thread: JupiterThread) : Callback<OnSpotRecognitionOutput> {

    override fun onFailure(call: Call<OnSpotRecognitionOutput>, t: Throwable) {
        Log.e("retrofit", "Failed API call with call: $call + exception: $t")
    }

    override fun onResponse(
        call: Call<OnSpotRecognitionOutput>,
        response: Response<OnSpotRecognitionOutput>
    ) {
        if (response.code() == 200 && response.body() != null) {
            response.body()?.let { output ->
                val osr = output.copy()
                // Destructures a triple: whether the spot counts, its building name, and its level
                // string.
                val (isSpotRecog, bd, lv) = thread.isOnSpotRecognition(osr, thread.currentLevel)
                if (isSpotRecog) {
                    // 새롭게 지정된 빌딩 레벨
                    val buildingLevel_tmp = "$bd$lv"

                    // bd + lv에서 direction 지우기
                    val buildingLevel = removeLevelDirectionString(buildingLevel_tmp)

                    // 인식된 빌딩이름, 지하/지상 레벨
                    val bdLv = listOf(buildingLevel, thread.currentLevel)

                    // This wait is compared with passTime below; it is reset on every recognized
                    // reply before the B0/B2 check.
                    thread.AFTER_OSR_TIME = thread.VALID_BL_CHANGED_TIME

                    // Elements are compared as whole strings, so this holds only when one entry
                    // equals "B0" and the other equals "B2" exactly.
                    val isInclude01 = bdLv.contains("B0") && bdLv.contains("B2")

                    if (isInclude01) {
                        // For example, VALID_BL_CHANGED_TIME 10 and VALID_BL_CHANGED_TIME_SET 3
                        // give a 30-second wait.
                        thread.AFTER_OSR_TIME = thread.VALID_BL_CHANGED_TIME * thread.VALID_BL_CHANGED_TIME_SET
                    }

                    // preOsrID changes only when a switch happens, so a spot rejected by the time
                    // check still counts as first on later replies.
                    val firstRecog = osr.spot_id != (thread.preOsrID)

                    if (firstRecog) {
                        // 현재 frameworks에서 설정 되어있지 않은 다른 건물레벨의 spot이 인식 된 경우에는 해당 건물 레벨로 변경
                        // 1. OSR이 처음 인식 되었을 때
                        // 2. 직전에 인식된 OSR 가 아닌 다른 OSR이 인식 되었을 때

                        if ((osr.building_name != thread.currentBuilding || buildingLevel != removeLevelDirectionString(thread.currentLevel))) {
                            // buildingLevelChangedTime comes from System.currentTimeMillis, so the
                            // difference is turned into seconds; for example, 25000 gives 25.
                            val passTime = (osr.mobile_time - thread.buildingLevelChangedTime) / 1000
                            // The comparison is strict, so a passTime equal to AFTER_OSR_TIME does
                            // not switch.
                            if (passTime > thread.AFTER_OSR_TIME) {
                                // 1. Building/Level Changed
                                thread.currentBuilding = osr.building_name
                                // The level is stored with its direction suffix; later comparisons
                                // strip it again.
                                thread.currentLevel = buildingLevel_tmp

                                // 2. Update Building Name and Level Name
                                thread.jupiterKalmanFilter.timeUpdateOutput.building_name = osr.building_name
                                thread.jupiterKalmanFilter.timeUpdateOutput.level_name = buildingLevel_tmp
                                thread.jupiterKalmanFilter.measurementOutput.building_name = osr.building_name
                                thread.jupiterKalmanFilter.measurementOutput.level_name = buildingLevel_tmp

                                thread.returnFineLocationTrackingOutput.level_name = buildingLevel_tmp

                                // 3. set Determine Spot
                                thread.spotSearchRange = osr.spot_range
                                // When lv is exactly "_D" the up direction is used; every other lv
                                // value takes the down direction.
                                if (lv == "_D") {
                                    thread.spotSearchDirection = osr.spot_direction_up
                                } else {
                                    thread.spotSearchDirection = osr.spot_direction_down
                                }
                                thread.determineSpot = true

                                // 4. Set OSR ID
                                thread.curOsrID = osr.spot_id
                                thread.preOsrID = osr.spot_id

                                // 5. Reset OSR Distance and Possible Est Bias
                                thread.osrDistance = 0f
                                thread.possibleEstBias = false

                                // 6. Set buildingLevelChangeTime
                                thread.buildingLevelChangedTime = System.currentTimeMillis()
                                thread.preOutputMobileTime = System.currentTimeMillis()
                            }
                        }
                    } else {
                        // 1. 직전에 인식된 OSR이 다시 인식된 경우
                        var recogDistance = osr.spot_distance
                        // A spot_distance of 0 falls back to 80, which osrDistance must then
                        // reach.
                        if (recogDistance == 0.0f) {
                            recogDistance = 80f
                        }
                        // Only the repeat path has this distance check; the first-recognition path
                        // switches on the time check alone.
                        if (thread.osrDistance >= recogDistance) {
                            if ((osr.building_name != thread.currentBuilding || buildingLevel != removeLevelDirectionString(thread.currentLevel))) {
                                val passTime = (osr.mobile_time - thread.buildingLevelChangedTime) / 1000
                                if (passTime > thread.AFTER_OSR_TIME) {
                                    // These are the same switch steps as in the first-recognition
                                    // branch, so a change to one branch needs the same change in
                                    // the other.
                                    thread.currentBuilding = osr.building_name
                                    thread.currentLevel = buildingLevel_tmp

                                    // 2. Update Building Name and Level Name
                                    thread.jupiterKalmanFilter.timeUpdateOutput.building_name = osr.building_name
                                    thread.jupiterKalmanFilter.timeUpdateOutput.level_name = buildingLevel_tmp
                                    thread.jupiterKalmanFilter.measurementOutput.building_name = osr.building_name
                                    thread.jupiterKalmanFilter.measurementOutput.level_name = buildingLevel_tmp

                                    thread.returnFineLocationTrackingOutput.level_name = buildingLevel_tmp

                                    // 3. set Determine Spot
                                    thread.spotSearchRange = osr.spot_range
                                    if (lv == "_D") {
                                        thread.spotSearchDirection = osr.spot_direction_up
                                    } else {
                                        thread.spotSearchDirection = osr.spot_direction_down
                                    }
                                    thread.determineSpot = true

                                    thread.curOsrID = osr.spot_id
                                    thread.preOsrID = osr.spot_id

                                    // 4. Reset OSR Distance and Possible Est Bias
                                    thread.osrDistance = 0f
                                    thread.possibleEstBias = false

                                    // 5. Set buildingLevelChangeTime
                                    thread.buildingLevelChangedTime = System.currentTimeMillis()
                                    thread.preOutputMobileTime = System.currentTimeMillis()
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
