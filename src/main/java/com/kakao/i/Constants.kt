/*
 * Collects the shared constant values of the package in one object: string keys, integer error
 * codes, SSID prefixes, a port number and a timeout. Most members are compile-time constants,
 * which Kotlin copies into every place that reads them. The one exception, SPEAKER_SSID_PREFIXES,
 * is a list built when the object is first loaded. The object holds no other state and has no
 * methods, so nothing here depends on call order.
 */
package com.kakao.i

import androidx.annotation.Keep

@Keep
object Constants {
    /**
     * Because these are const vals, changing a value reaches only the code that is recompiled
     * against it. Code that matches a key compares the exact string, so renaming a constant is
     * harmless but changing its value is not.
     */
    const val APP_ID = "APP_ID"
    const val REG_APP_ID = "REG_APP_ID"
    const val NAME = "NAME"
    const val KEY = "KEY"
    const val IDENTITY = "IDENTITY"
    const val DEVICE_IDENTIFIER = "DEVICE_IDENTIFIER"
    /**
     * The value differs from the name, as with several keys below, so searching the code base by
     * value and by name gives different results.
     */
    const val ADVERTISING_ID = "adid"
    const val TYPE = "TYPE"

    const val PROVIDER_NAME = "PROVIDER_NAME"
    const val PROVIDER_MELON = "melon"
    const val PROVIDER_TALK = "talk"
    const val PROVIDER_TV = "tv"
    const val BADGE_PREFIX = "BADGE_"


    /**
     * The error codes form one sequence from 1 to 14, and the number is the only thing that tells
     * them apart. DISPOSE_BY_USER takes 13 in the same sequence although it lacks the ERROR_
     * prefix. A new code needs an unused number, or two conditions become indistinguishable.
     */
    const val ERROR_NETWORK_TIMEOUT = 1
    const val ERROR_NETWORK = 2
    const val ERROR_AUDIO = 3
    const val ERROR_SERVER = 4
    const val ERROR_CLIENT = 5
    const val ERROR_SPEECH_TIMEOUT = 6
    const val ERROR_NO_MATCH = 7
    const val ERROR_RECOGNIZER_BUSY = 8
    const val ERROR_INSUFFICIENT_PERMISSIONS = 9
    const val ERROR_UNAUTHORIZED = 10
    const val ERROR_WITHDRAWAL = 11
    const val ERROR_MIC_UNAVAILABLE = 12
    const val DISPOSE_BY_USER = 13
    const val ERROR_STREAM_RESET = 14

    const val RECOGNITION_TIMEOUT = "recognitionTimeout"

    const val kakao_account_profile = "kakao_account_profile"

    const val REGISTERED = "REGISTERED"
    const val SSM = "SSM"
    const val KAUTH = "KAUTH"
    const val CHATTER = "CHATTER"
    const val API = "API"
    const val BOOT = "BOOT"
    const val SCANNED = "SCANNED"
    const val SOFTAP = "SOFTAP"
    const val FIRST_TIME = "FIRST_TIME"
    const val INFINITE_BOOT = "INFINITE_BOOT"
    const val TOKEN_SYNCED = "TOKEN_SYNCED"
    const val INFO = "INFO"
    const val LOG = "log"
    const val RESTARTED = "RESTARTED"
    const val DEVICE_NAME = "DEVICE_NAME"
    const val SN = "SN"
    const val KAKAO_I_ACCESS_TOKEN = "KAKAO_I_ACCESS_TOKEN"
    const val KAKAO_I_REFRESH_TOKEN = "KAKAO_I_REFRESH_TOKEN"
    const val KAKAO_I_PHASE = "KAKAO_I_PHASE"
    const val WIFI = "WIFI"
    const val OLD_VERSION = "OLD_VERSION"
    const val APP_USER_ID = "APP_USER_ID"
    const val SPEAKER_HEXA_SSID_PREFIX = "HEXA"
    const val SPEAKER_CLASSIC_SSID_PREFIX = "Hey_Kakao_"
    /**
     * Unlike the constants around it, this is a plain val, created once when the object is first
     * used and read at run time, not inlined. It lists the classic prefix first and the HEXA
     * prefix second. A name starting with "Hey_Kakao_" matches the first entry, and one starting
     * with "HEXA" matches the second.
     */
    val SPEAKER_SSID_PREFIXES = listOf(SPEAKER_CLASSIC_SSID_PREFIX, SPEAKER_HEXA_SSID_PREFIX)
    /**
     * Holds the same string as SPEAKER_CLASSIC_SSID_PREFIX, so checks that use this constant alone
     * accept only the first entry of SPEAKER_SSID_PREFIXES.
     */
    const val SSID_PREFIX = "Hey_Kakao_"
    const val SPEAKER_SSID = "SPEAKER_SSID"
    const val SSID = "SSID"
    const val SPEAKER_BLE_ADDRESS = "SPEAKER_BLE_ADDRESS"
    const val SERIAL = "SERIAL"
    const val DEVICE_TYPE = "DEVICE_TYPE"
    /**
     * An Int inside the valid port range of 0 to 65535, unlike the string keys around it.
     */
    const val SPEAKER_PORT = 23456
    const val PRODUCT_TYPE = "PRODUCT_TYPE"
    const val RAW_PSK = "RAW_PSK"
    const val AIID = "AIID"
    const val KAI = "KAI"
    const val CONNECT_BLE = "CONNECT_BLE"
    const val CONNECT_SOFTAP = "CONNECT_SOFTAP"
    const val BLE = "BLE"
    const val PSK = "PSK"
    const val APPROVED_CLAUSE = "APPROVED_CLAUSE"
    const val KIDS_MODE = "kidsModeEnabled"
    const val SAY_THIS_ENABLED = "SAY_THIS_ENABLED"

    const val ENABLE_FIND_MY_PHONE = "ENABLE_FIND_MY_PHONE"
    const val ENABLE_REMOTE_BATTERY = "ENABLE_REMOTE_BATTERY"
    const val ENABLE_FCM_PUSH = "ENABLE_FCM_PUSH"

    const val VOICE_TYPE = "voiceType"
    const val CURRENT_VOLUME_LEVEL = "CURRENT_VOLUME_LEVEL"

    const val COMA_COUNT = "COMA_COUNT"
    const val BOOT_UP_COUNT = "BOOT_UP_COUNT"
    const val BOOT_UP_REALTIME = "BOOT_UP_REALTIME"
    const val STATES_RETENTION = "STATES_RETENTION"
    const val CRASHED = "CRASHED"

    const val BLE_UTILS = "BLE_UTILS"
    const val TIMEZONE_CODE = "TIMEZONE_CODE"
    const val LAST_GOOD_HERTZ_EQ_PRESET = "LAST_GOOD_HERTZ_EQ_PRESET"

    const val ATP = "ATP"
    /**
     * The L suffix makes this a Long, so 10_000 milliseconds, or 10 seconds, passes to APIs that
     * take long millisecond values without conversion.
     */
    const val ATP_TIMEOUT_MILLIS = 10_000L

    /**
     * Unlike the other keys, this value carries a package-style prefix, so it cannot match a short
     * key elsewhere by accident.
     */
    const val PREFKEY_WAKEWORD = "com.kakao.i.service.WAKEWORD"
    const val AP_SELECT_VIEW_HOLDER = "AP_SELECT_VIEW_HOLDER"

    const val EXTRA_TITLE = "EXTRA_TITLE"
    const val EXTRA_NEXT_INTENT = "EXTRA_NEXT_INTENT"
    const val EXTRA_URL = "EXTRA_URL"
    const val EXTRA_HEADERS = "EXTRA_HEADERS"
    const val EXTRA_SOURCE = "EXTRA_SOURCE"
    const val EXTRA_ENGAGED_KEYWORD = "EXTRA_ENGAGED_KEYWORD"

    const val AVAILABLE_VOICE_TYPES = "availableVoiceTypes"
    const val TONE_TYPE = "toneType"
    const val AVAILABLE_TONE_TYPES = "availableToneTypes"
    const val VOLUME = "volume"
    const val QUICK_BUTTON_ACTION = "quickButtonAction"
    const val WAKE_WORD = "wuw"
    const val CUSTOM_WAKE_WORDS = "customWuws"
    const val AVAILABLE_WAKE_WORDS = "availableWuws"
    const val WAKE_UP_DISABLED = "WAKE_UP_DISABLED"
    const val WAKE_UP_THRESHOLD = "reliableThreshold"
    const val EQUALIZER = "equalizer"
    const val AVAILABLE_EQUALIZERS = "availableEqualizers"
    const val DO_NOT_DISTURB_MODE = "doNotDisturbMode"
    const val DO_NOT_DISTURB_REPEATING_PERIOD = "doNotDisturbRepeatingPeriod"
    const val CRASH_RECORD = "crashRecord"
    const val EXPOSED_POPUP_NOTICE_ID = "EXPOSED_POPUP_NOTICE_ID"
    const val EXPOSED_CONTENTS_LIST_POPUP_ID = "EXPOSED_CONTENTS_LIST_POPUP_ID"
    const val EXPOSED_ONBOARDING_VERSION = "EXPOSED_ONBOARDING_VERSION"
    const val PHONE_CALL_ALLOWED = "phonecallAllowed"
    const val MIC_MUTED = "micMuted"
    const val BT_MIC_ENABLED = "BT_MIC_ENABLED"
    const val LATITUDE = "latitude"
    /**
     * These two names are in lower camel case and equal their values, unlike the upper-case names
     * around them.
     */
    const val timezoneId = "timezoneId"
    const val timezoneOffset = "timezoneOffset"
    const val LONGITUDE = "longitude"
    const val MELON_ACTIVATE = "melonActivate"
    const val TALK_ACTIVATE = "talkActivate"
    const val CONVERSATION_WAIT_TIME = "conversationWaitTime"
    const val WAKEUP_MODULE_VERSION = "wuModuleVersion"
    const val LOCALE = "locale"
    const val WU_SENSITIVITY = "wuSensitivity"
    const val DISPLAY_NAME = "DISPLAY_NAME"
    const val SERVICE_NAME = "SERVICE_NAME"
    const val SERVICE_DISPLAY_NAME = "SERVICE_DISPLAY_NAME"
    const val SERVICE_ID = "SERVICE_ID"
    const val LOW_BATTERY_LEVEL = "lowBatteryLevel"
    const val HINT = "HINT"
    const val noticeBadgeSet = "noticeBadgeSet"
    const val recommendationBadgeSet = "recommendationBadgeSet"
    const val lastSelectedDevice = "lastSelectedDevice"

    const val GROUP_NAME = "GROUP_NAME"
    const val UPDATE_TITLE = "UPDATE_TITLE"
    const val UPDATE_IN_AUTHORIZING = "UPDATE_IN_AUTHORIZING"
    const val OTA_UPDATED_AT = "OTA_UPDATED_AT"

    const val CHANNEL_ID_1 = "CHANNEL_ID_1"
    const val CHANNEL_ID_2 = "CHANNEL_ID_2"

    const val CONTENTS_PLAYING_TARGET_DEVICE_ID = "CONTENTS_PLAYING_TARGET_DEVICE_ID"
    const val DIALOG_REQUEST_ID = "DIALOG_REQUEST_ID"

    const val TS = "TS"
    const val SECRET = "SECRET"
    /**
     * TIME_STAMP ("ts") and TS ("TS") differ only in case. Since String equality is
     * case-sensitive, they are two distinct keys.
     */
    const val TIME_STAMP = "ts"
    const val POST_BODY = "POST_BODY"

    const val TARGET_SSID = "TARGET_SSID"
    const val TARGET_PASS = "TARGET_PASS"

    const val CONNECTION = "CONNECTION"
    const val MIN_STEP = "MIN_STEP"
    const val MAX_STEP = "MAX_STEP"

    const val IS_BLE = "IS_BLE"
    const val INFLOW = "INFLOW"
    const val VSC_ENDPOINT = "vscEndpoint"
    const val TITLE = "TITLE"
    const val TAG = "TAG"

    const val INACTIVITY = "inactivity"
    const val CENTRAL = "CENTRAL"

    const val HTTP_METHOD = "HTTP_METHOD"
    const val URL = "URL"
    const val HEADERS = "HEADERS"
    /**
     * Likewise distinct from SSID ("SSID") only by case, so code must use the exact constant it
     * means.
     */
    const val ssid = "ssid"

    const val IS_HEXA = "isHexa"
    const val IDLE_TIME = "idle_time"

    const val CACHED_ATP_TIME = "cached_ntp_time"
    const val UNCAUGHT_EXCEPTION = "UncaughtException"
    const val CRASH_REPORTER_ID = "crashReporterID"
}
