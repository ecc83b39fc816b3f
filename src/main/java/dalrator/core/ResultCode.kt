/*
 * Enumerates SDK result codes, each holding a numeric value and a message, with a companion of
 * fixed message texts. Both value and msg are vars on enum singletons, so any assignment is shared
 * by every reference to that constant.
 */
package dalrator.core

/**
 * Auth Status - for checking sdk result status
 */
enum class ResultCode(var value:Int){
    /**
     * Values run from 0 to 14 in declaration order, so each starts equal to its ordinal
     * (SENSOR_INVALID is 14); reassigning value can break that match.
     */
    SUCCESS(0),
    ERROR ( 1),
    NO_PERMISSION(2),
    NO_PERMISSION_MOTION_ACTIVITY (3),
    LOCATION_INACTIVATE (4),
    LOCATION_ACTIVATE(5),
    INVALID_AUTH_TOKEN (6),
    ALREADY_STARTED (7),
    INVALID_POSITION(8),
    GOOGLE_PLAY_SERVICE_VALID (9),
    INDOOR_AVAILABLE (10),
    INDOOR_UNAVAILABLE (11),
    CONFIG_SUCCESS (12),
    CONFIG_FAIL (13),
    SENSOR_INVALID(14);

    /**
     * These texts are standalone constants; nothing in this enum attaches them to an entry.
     */
    companion object {
        const val SUCCESS_MSG = "success"
        const val ERROR_MSG = "error"
        const val FLP_CONNECTION_FAIL = "FLP Connection Failed"
        const val NO_ACTIVITY_RECOGNITION_PERMISSION = "ActivityRecognition Permission is not granted"
        const val NO_COARSE_LOCATION_PERMISSION_MSG = "COARSE Location Permission is not granted"
        const val NO_FINE_LOCATION_PERMISSION_MSG = "Fine Location Permission is not granted"
        const val NO_BLUETOOTH_PERMISSION_MSG = "Bluetooth Scan Permission is not granted"
        const val NO_INTERNET_PERMISSION_MSG = "Internet Permission is not granted"
        const val NO_BACKGROUND_PERMISSION_MSG = "Background Location Permission is not granted"
        const val AUTH_VALIDATE_ERROR_MSG = "Invalid authorization"
        const val AUTH_SET_ERROR_MSG = "Authorization Token is empty"
        const val LOCATION_INACTIVATE_MSG = "Please Activate GPS"
        const val LOCATION_ACTIVATE_MSG = "GPS is activated"
        const val ALREADY_STARTED_MSG = "LocationSDK is already started. It will be restarted"
        const val CONFIG_SUCCESS_MSG = "Config is received successfully"
        const val CONFIG_FAIL_MSG = "Receiving Config Fail"
        const val GET_CONFIG_SUCCESS_MSG = "Config Load Success"
        const val SENSOR_INVALID_MSG = "Sensor"
        const val INVALID_VALUE_MSG = "Some value is invalid"
        const val GOOGLE_PLAY_SERVICE_VALID_MSG = "Google Play Service is not installed"
        const val INDOOR_AVAILABLE_MSG = "Indoor is available"
        const val INDOOR_UNAVAILABLE_MSG = "Indoor is unavailable"
    }
    /**
     * Starts empty; setting it on one entry, such as ERROR, changes it for every holder of ERROR
     * until it is reassigned.
     */
    var msg: String = ""
}
