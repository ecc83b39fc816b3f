/*
 * Holds navigation tuning values: APP and AUTO map scale tables, RG distance and SPEED thresholds,
 * UI delay times, and low-vision and compact scales. The tables and the RG and SPEED thresholds
 * are mutable globals started from DEFAULT_ constants, and resetDriveTest restores all of them.
 * The working tables are copied row by row, so changing them leaves the default arrays untouched.
 */
package app.drive.theme2

import androidx.compose.ui.graphics.ColorMatrix
import app.drive.theme.NaviColors

/**
 * Four rows of seven factors each, with values never decreasing along a row.
 */
val DEFAULT_APP_MAP_SCALE_TABLE = arrayOf(
    floatArrayOf(1.0f, 1.0f, 1.5f, 2.0f, 2.4f, 2.8f, 3.4f),
    floatArrayOf(1.35f, 1.9f, 2.5f, 3.3f, 3.9f, 4.4f, 4.9f),
    floatArrayOf(0.6f, 0.7f, 0.8f, 0.9f, 1.1f, 1.4f, 1.8f),
    floatArrayOf(1.35f, 1.5f, 1.7f, 2.0f, 2.4f, 2.7f, 3.0f)
)

/**
 * Rows 0 and 1 are identical, as are rows 2 and 3.
 */
val DEFAULT_AUTO_MAP_SCALE_TABLE = arrayOf(
    floatArrayOf(1.35f, 2.0f, 2.45f, 3.4f, 3.9f, 4.8f, 5.2f),
    floatArrayOf(1.35f, 2.0f, 2.45f, 3.4f, 3.9f, 4.8f, 5.2f),
    floatArrayOf(0.8f, 0.8f, 0.9f, 1.05f, 1.3f, 1.5f, 1.9f),
    floatArrayOf(0.8f, 0.8f, 0.9f, 1.05f, 1.3f, 1.5f, 1.9f),
)

/**
 * Ten speed thresholds rising from 10 to 100 in steps of 10.
 */
const val DEFALUT_SPEED1 = 10
const val DEFALUT_SPEED2 = 20
const val DEFALUT_SPEED3 = 30
const val DEFALUT_SPEED4 = 40
const val DEFALUT_SPEED5 = 50
const val DEFALUT_SPEED6 = 60
const val DEFALUT_SPEED7 = 70
const val DEFALUT_SPEED8 = 80
const val DEFALUT_SPEED9 = 90
const val DEFALUT_SPEED10 = 100

/**
 * Six guidance distances rising from 100 to 550.
 */
const val DEFAULT_RG1_DISTANCE : Int = 100
const val DEFAULT_RG2_DISTANCE : Int = 150
const val DEFAULT_RG3_DISTANCE : Int = 250
const val DEFAULT_RG4_DISTANCE : Int = 350
const val DEFAULT_RG5_DISTANCE : Int = 450
const val DEFAULT_RG6_DISTANCE : Int = 550
/**
 * Working thresholds start at the defaults and can be changed at run time; resetDriveTest puts
 * them back.
 */
var RG1 : Int = DEFAULT_RG1_DISTANCE
var RG2 : Int = DEFAULT_RG2_DISTANCE
var RG3 : Int = DEFAULT_RG3_DISTANCE
var RG4 : Int = DEFAULT_RG4_DISTANCE
var RG5 : Int = DEFAULT_RG5_DISTANCE
var RG6 : Int = DEFAULT_RG6_DISTANCE
var SPEED1: Int = DEFALUT_SPEED1
var SPEED2: Int = DEFALUT_SPEED2
var SPEED3: Int = DEFALUT_SPEED3
var SPEED4: Int = DEFALUT_SPEED4
var SPEED5: Int = DEFALUT_SPEED5
var SPEED6: Int = DEFALUT_SPEED6
var SPEED7: Int = DEFALUT_SPEED7
var SPEED8: Int = DEFALUT_SPEED8
var SPEED9: Int = DEFALUT_SPEED9
var SPEED10: Int = DEFALUT_SPEED10

fun resetDriveTest() {
    // Cloning each row keeps the working table from sharing arrays with the defaults, so a later
    // reset still has the original values.
    APP_MAP_SCALE_TABLE = DEFAULT_APP_MAP_SCALE_TABLE.map {
        it.clone()
    }
    AUTO_MAP_SCALE_TABLE = DEFAULT_AUTO_MAP_SCALE_TABLE.map {
        it.clone()
    }
    RG1 = DEFAULT_RG1_DISTANCE
    RG2 = DEFAULT_RG2_DISTANCE
    RG3 = DEFAULT_RG3_DISTANCE
    RG4 = DEFAULT_RG4_DISTANCE
    RG5 = DEFAULT_RG5_DISTANCE
    RG6 = DEFAULT_RG6_DISTANCE
    SPEED1 = DEFALUT_SPEED1
    SPEED2 = DEFALUT_SPEED2
    SPEED3 = DEFALUT_SPEED3
    SPEED4 = DEFALUT_SPEED4
    SPEED5 = DEFALUT_SPEED5
    SPEED6 = DEFALUT_SPEED6
    SPEED7 = DEFALUT_SPEED7
    SPEED8 = DEFALUT_SPEED8
    SPEED9 = DEFALUT_SPEED9
    SPEED10 = DEFALUT_SPEED10
}

/**
 * 기본 패닝 딜레이 타임 (10초)
 */
const val PANNING_DELAY_TIME = 10000L

/**
 * 기본 검색 딜레이 타임 (10초)
 */
const val SEARCH_DELAY_TIME = 10000L

/**
 * 경로 구간 정보 표출 딜레이 타임 (10초)
 */
const val SECTION_INFO_DELAY_TIME = 10000L

/**
 * 경로 전체보기 딜레이 타임 (10초)
 */
const val FULLROUTE_DELAY_TIME = 10000L

/**
 * GPS 실패 토스트 딜레이 타임 (20초)
 */
const val GPS_FAIL_TOAST_DELAY_TIME = 20000L

/**
 * 주행 animation 지속 시간
 */
const val DRIVE_ANIM_DURATION = 300

/**
 * 에러 리포트 Notification 번호
 */
const val ERROR_REPORT_NOTI_NUMBER = 194000

/**
 * Cloned per row so edits to this working copy never reach DEFAULT_AUTO_MAP_SCALE_TABLE.
 */
var AUTO_MAP_SCALE_TABLE: List<FloatArray> =
    DEFAULT_AUTO_MAP_SCALE_TABLE.map { floatArray ->
        floatArray.clone()
    }

var APP_MAP_SCALE_TABLE: List<FloatArray> =
    DEFAULT_APP_MAP_SCALE_TABLE.map { floatArray ->
        floatArray.clone()
    }

/* 접근성 스케일 [Start] */
const val CAR_ICON_LOW_VISION_SCALE = 1.2f
const val LANE_LOW_VISION_SCALE = 1.2f
const val SPEED_SIGN_LOW_VISION_SCALE = 1.1f
const val RG_LOW_VISION_SCALE = 1.1f
const val TELTEVIO_BTN_LOW_VISION_SCALE = 1.1f
const val DEFAULT_SCALE = 1.0f

const val BUTTON_LOW_VISION_SCALE = 1.1f
val BUTTON_LOW_VISION_COLOR = NaviColors.navi_gray900
/**
 * Multiplies R, G, B and A by 255 and adds 1, so after clamping any non-zero component becomes
 * full and drawn pixels turn white.
 */
val WHITE_COLOR_MATRIX = ColorMatrix(
    floatArrayOf(
        255f, 0f, 0f, 0f, 1f,
        0f, 255f, 0f, 0f, 1f,
        0f, 0f, 255f, 0f, 1f,
        0f, 0f, 0f, 255f, 1f
    )
)
/* 접근성 스케일 [End] */

/* 컴팩트 스케일 [Start]*/
const val MAP_COMPACT_SCALE = 0.9f
/**
 * Compact factors below 1 shrink these elements, e.g. 0.8 draws the lane view at 80% size.
 */
const val SPEED_SIGN_COMPACT_SCALE = 0.8f
const val CENTER_RG_COMPACT_SCALE = 0.8f
const val LANE_COMPACT_SCALE = 0.8f
/* 컴팩트 스케일 [End]*/
