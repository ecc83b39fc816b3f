/*
 * Shared top-level constants for the package: thresholds, buffer sizes, phase lengths and the
 * integer result codes, plus one mutable setting. Every value is fixed at compile time except
 * UVD_INPUT_NUM.
 */
package seldenia.android.jupiter_android_v2

// Jupiter Threshold Value
const val STOP_THRESHOLD = 2000
const val PHASE_4_COUNT_SET = 20

const val REQUEST_INDEX_DR = 10
const val REQUEST_INDEX_PDR = 4

const val SQUARE_RANGE = 10

const val UVD_LIST_LENGTH_PHASE_1_3 = 5
const val DR_BUFFER_SIZE = 30
const val DR_BUFFER_SIZE_FOR_STRAIGHT = 10
const val HEADING_BUFFER_SIZE = 5
const val MINIMUM_INDEX_FOR_BIAS = 50
const val MINIMUM_INDEX_FOR_NORMALIZATION = 200
const val HEADING_DIFF_VALUE = 5
const val STRAIGHT_THRESHOLD = 1.5f

const val MIN_MAX_BUFFER_SIZE = 5
const val HEADING_DIFFERENCE_VALUE = 45
/**
 * This is the only var here, so any code in the package can change it at runtime. It starts equal
 * to UVD_LIST_LENGTH_PHASE_1_3, which is 5.
 */
var UVD_INPUT_NUM = UVD_LIST_LENGTH_PHASE_1_3
const val WARD_UPDATE_INDEX = 60

/**
 * The two trim directions are told apart only by these values, 0 and 1.
 */
const val TRIM_BACKWARD = 0
const val TRIM_FORWARD = 1

// Jupiter Phase Values
const val PHASE2_REQUEST_LENGTH = 40
const val TRAJECTORY_PHASE_2 = 15
const val ENTRANCE_DETECTION_DISTANCE = 200

// Mode Setter Values
const val OUTDOOR_DETECTION_SECOND = 10

const val SCC_THRESHOLD_SC_COMPENSATION = 0.55
const val TIME_UPDATE_POSITION_SCALE_VALUE = 1.0f
const val DISTANCE_TO_REFERENCE_POINT = 20
const val DIFF_ENTRANCE_BIAS = 7

// JupiterResult(Success or Fail)
const val VALID_SOLUTION = 1
const val RECOVERING_SOLUTION = 2

const val INVALID_OUTDOOR = 3
const val INVALID_VENUS = 4
const val INVALID_BLE = 5
const val INVALID_NETWORK = 6
const val INVALID_STATE = 7
