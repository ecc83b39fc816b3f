/*
 * Lists the hint kinds shown beside the car icon, each with a normal icon and a larger icon used
 * in low-vision mode.
 */
package navi.drive.view

import drive.viewmodel.DrawableIds

/**
 * AddressHintSelector rotates the three address kinds, and it builds INS_STATE separately.
 */
enum class HintType(
    val ivRes: Int,
    val lowVisionIvRes: Int
) {
    INS_STATE(
        ivRes = DrawableIds.ic_16_check_insurance_on,
        lowVisionIvRes = DrawableIds.ic_24_big_check_insurance_on
    ),

    CURR_ADDR(
        ivRes = DrawableIds.ic_drive_now_me,
        lowVisionIvRes = DrawableIds.ic_drive_big_now_me
    ),

    CURR_ROAD_ADDR(
        ivRes = DrawableIds.ic_drive_now_road,
        lowVisionIvRes = DrawableIds.ic_drive_big_now_road
    ),

    GOAL(
        ivRes = DrawableIds.ic_drive_now_destination,
        lowVisionIvRes = DrawableIds.ic_drive_big_now_destination
    ),
}
