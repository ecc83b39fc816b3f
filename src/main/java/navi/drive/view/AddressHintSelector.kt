/*
 * Chooses the hint shown beside the car icon, one hint for each call to next. Address hints rotate
 * through hintTypes and skip empty texts. When the state reports valid insurance, an insurance
 * hint is placed between full rotations. Because index and insuranceShown persist across calls,
 * each result depends on the calls before it.
 */
package navi.drive.view

import android.content.Context

import drive.viewmodel.StringResources

import nav.caricon.CarIconState
import navi.drive.view.CarIconDescModel as CarIconDesc
import nav.caricon.CarIconState.CarIconContent
import nav.caricon.CarIconState.CarIconEmpty
import nav.caricon.CarIconState.CarIconInvalid

class AddressHintSelector {
    /**
     * Sets the rotation order. INS_STATE is not in this list because it is produced separately by
     * buildInsuranceHint.
     */
    private val hintTypes = listOf(
        HintType.CURR_ADDR,
        HintType.CURR_ROAD_ADDR,
        HintType.GOAL
    )
    /**
     * A value of -1 means nothing has been taken since the last reset, and isCycleComplete treats
     * that as a finished cycle.
     */
    private var index = -1
    /**
     * This is set when the insurance hint is returned and cleared on the next call, so insurance
     * never appears twice in a row.
     */
    private var insuranceShown = false

    private fun reset() { index = -1 }

    private fun buildInsuranceHint(isLowVision: Boolean) = CarIconDesc(
        hintType = HintType.INS_STATE,
        iconType = if (isLowVision) HintType.INS_STATE.lowVisionIvRes else HintType.INS_STATE.ivRes,
        text = "보험 적용중"
    )

    // 현재 사이클이 끝났는지 (index가 리스트 끝에 도달했거나 아직 한 번도 안 돌았는지)
    private fun isCycleComplete(): Boolean {
        return index == -1 || index == hintTypes.lastIndex
    }

    // index를 다음으로 전진
    private fun advanceIndex(): Int {
        index++
        if (index > hintTypes.lastIndex) index = 0
        return index
    }

    fun next(uiModel: CarIconState, context: Context, isLowVision: Boolean): CarIconDesc? {
        when (uiModel) {
            is CarIconEmpty -> {
                reset()
                return null
            }
            is CarIconInvalid -> {
                // While insurance stays valid, successive calls alternate between the insurance
                // hint and the GPS-unavailable text.
                if (uiModel.isInsValid && !insuranceShown) {
                    insuranceShown = true
                    return buildInsuranceHint(isLowVision)
                } else {
                    reset()
                    insuranceShown = false
                    return CarIconDesc(null, null, context.getString(StringResources.map_anchor_gps_not_available))
                }
            }
            is CarIconContent -> {
                // 보험 적용 중이고, 아직 보험 표시 안 했고, 주소 순환이 끝났을 때
                if (uiModel.isInsValid && !insuranceShown && isCycleComplete()) {
                    insuranceShown = true
                    return buildInsuranceHint(isLowVision)
                }

                insuranceShown = false
                // Example with insurance valid, currAddr empty and the road and goal set, starting
                // at -1: the calls return insurance, then road (index 0 is skipped and it stops at
                // 1), then goal (2), then insurance again.
                repeat(hintTypes.size) {
                    // This check runs before advanceIndex, so when all three texts are empty the
                    // index stays where it is.
                    if (uiModel.currAddr.isEmpty() && uiModel.currRoadAddr.isEmpty() && uiModel.goalPoiName.isEmpty()) return null
                    val type = hintTypes[advanceIndex()]
                    val text = when (type) {
                        HintType.CURR_ADDR -> uiModel.currAddr
                        HintType.CURR_ROAD_ADDR -> uiModel.currRoadAddr
                        HintType.GOAL -> uiModel.goalPoiName
                        else -> ""
                    }
                    if (text.isNotEmpty()) {
                        return CarIconDesc(
                            hintType = type,
                            iconType = if (isLowVision) type.lowVisionIvRes else type.ivRes,
                            text = text
                        )
                    }
                }
            }
        }
        return null
    }
}
