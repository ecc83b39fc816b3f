/*
 * Map scale levels with codes 0 to 6, plus aliases by speed and by distance that reuse those level
 * codes, so several constants share each value.
 */
package app.guide.model

/** 맵 스케일 */
enum class MapScale(val value: Int) {
    MAP_SCALE_1(0),
    MAP_SCALE_2(1),
    MAP_SCALE_3(2),
    MAP_SCALE_4(3),
    MAP_SCALE_5(4),
    MAP_SCALE_6(5),
    MAP_SCALE_7(6),
    /**
     * Speed aliases start one level up: SPD_0 has code 1 and SPD_100 has code 6.
     */
    MAP_SCALE_SPD_0(MAP_SCALE_2.value),
    MAP_SCALE_SPD_20(MAP_SCALE_3.value),
    MAP_SCALE_SPD_40(MAP_SCALE_4.value),
    MAP_SCALE_SPD_60(MAP_SCALE_5.value),
    MAP_SCALE_SPD_80(MAP_SCALE_6.value),
    MAP_SCALE_SPD_100(MAP_SCALE_7.value),
    /**
     * Distance aliases start at level 0: DIST_100 has code 0 and DIST_650 has code 6.
     */
    MAP_SCALE_DIST_100(MAP_SCALE_1.value),
    MAP_SCALE_DIST_150(MAP_SCALE_2.value),
    MAP_SCALE_DIST_250(MAP_SCALE_3.value),
    MAP_SCALE_DIST_350(MAP_SCALE_4.value),
    MAP_SCALE_DIST_450(MAP_SCALE_5.value),
    MAP_SCALE_DIST_550(MAP_SCALE_6.value),
    MAP_SCALE_DIST_650(MAP_SCALE_7.value),
}
