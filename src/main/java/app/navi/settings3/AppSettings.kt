/*
 * Exposes app-wide settings as typed Kotlin properties that are each stored under one key in a
 * SettingsPreferences store. No property has a backing field. Every getter calls the matching get
 * method with a key from the companion object and a default, and every setter calls the matching
 * put method, so each read and write goes straight to the store. The companion object's strings
 * are the names the values are persisted under, so a getter and its setter must use the same
 * constant. Changing a string leaves the values already stored under the old one unreachable
 * through the property. Nothing here requires properties to be read or written in any order.
 */
package app.navi.settings3

import app.lab.AutoMode
import app.navi.settings.SettingsPreferences
import com.sylafen.KimGiSa.constants.MainMode as BeehiveMode

/**
 * 앱 자체 설정 값 저장
 */
class AppSettings(sharedPreferences: SettingsPreferences) {
    /**
     * The only state the class holds. Every property reads and writes through it, so two
     * AppSettings built on the same SettingsPreferences act on the same stored keys.
     */
    private val preferences = sharedPreferences

    /**
     * The second argument to each get call is the default, which the simulSpeed comment further
     * down describes as what is returned when no value is found. Here that default is true, so
     * this property reads true until false is written.
     */
    var showWaypointGuide: Boolean
        get() = preferences.getBoolean(IS_SHOW_WAYPOINT_GUIDE_KEY, true)
        set(value) = preferences.putBoolean(IS_SHOW_WAYPOINT_GUIDE_KEY, value)

    /**
     * Stored under "isTelteVioSetting" through IS_TELTEVIO_SETTING_KEY, a string that does not
     * match the property name. It reads true until false is written.
     */
    var telteVioNewBadge: Boolean
        get() = preferences.getBoolean(IS_TELTEVIO_SETTING_KEY, true)
        set(value) = preferences.putBoolean(IS_TELTEVIO_SETTING_KEY, value)

    /**
     * Defaults to true, while voiceRecoMode and voiceRecoAgree below default to false.
     */
    var autoStartSafetyDrive: Boolean
        get() = preferences.getBoolean(AUTO_START_SAFETY_DRIVE, true)
        set(value) = preferences.putBoolean(AUTO_START_SAFETY_DRIVE, value)

    /**
     * voiceRecoMode and voiceRecoAgree use separate keys. Writing one leaves the other unchanged,
     * and the class enforces no relation between them.
     */
    var voiceRecoMode: Boolean
        get() = preferences.getBoolean(VOICE_RECO_MODE, false)
        set(value) = preferences.putBoolean(VOICE_RECO_MODE, value)

    var voiceRecoAgree: Boolean
        get() = preferences.getBoolean(VOICE_RECO_AGREE, false)
        set(value) = preferences.putBoolean(VOICE_RECO_AGREE, value)

    /**
     * 이벤트, 마케팅 푸시 수신동의 시간 저장
     */
    var agreePushMarketingAndEventUseTime: Long
        get() = preferences.getLong(AGREE_PUSH_MARKETING_AND_EVENT_USE_TIME, 0)
        set(value) = preferences.putLong(AGREE_PUSH_MARKETING_AND_EVENT_USE_TIME, value)

    @Deprecated("3.49.0")
    var pushAll: Boolean
        get() = preferences.getBoolean(ON_PUSH_ALL, false)
        set(value) = preferences.putBoolean(ON_PUSH_ALL, value)

    /**
     * Deprecated like pushAll, but defaults to true.
     */
    @Deprecated("3.49.0")
    var pushTParking: Boolean
        get() = preferences.getBoolean(ON_PUSH_T_PARKING, true)
        set(value) = preferences.putBoolean(ON_PUSH_T_PARKING, value)

    @Deprecated("3.49.0")
    var pushService: Boolean
        get() = preferences.getBoolean(ON_PUSH_SERVICE, true)
        set(value) = preferences.putBoolean(ON_PUSH_SERVICE, value)

    /**
     * pushMarketing, targetAdUse and eventUse are independent keys that all default to false.
     * Nothing here ties them to agreePushMarketingAndEventUseTime, so setting a flag records no
     * time.
     */
    var pushMarketing: Boolean
        get() = preferences.getBoolean(ON_PUSH_MARKETING, false)
        set(value) = preferences.putBoolean(ON_PUSH_MARKETING, value)

    var targetAdUse: Boolean
        get() = preferences.getBoolean(TARGET_AD_USE, false)
        set(value) = preferences.putBoolean(TARGET_AD_USE, value)

    var eventUse: Boolean
        get() = preferences.getBoolean(EVENT_USE, false)
        set(value) = preferences.putBoolean(EVENT_USE, value)

    var mute: Boolean
        get() = preferences.getBoolean(MUTE, false)
        set(value) = preferences.putBoolean(MUTE, value)

    var blackBoxOn: Boolean
        get() = preferences.getBoolean(BLACK_BOX_ON, false)
        set(value) = preferences.putBoolean(BLACK_BOX_ON, value)

    var hipassSetup: Boolean
        get() = preferences.getBoolean(IS_HIPASS_SETUP, false)
        set(value) = preferences.putBoolean(IS_HIPASS_SETUP, value)

    /**
     * A Long that defaults to 0. Callers therefore see 0 both before any write and after 0 is
     * written, and cannot tell the two cases apart.
     */
    var motionLogoStartTimeMillis: Long
        get() = preferences.getLong(MOTION_LOGO_START_TIME_MILLIS, 0)
        set(value) = preferences.putLong(MOTION_LOGO_START_TIME_MILLIS, value)

    /**
     * An Int rather than a Boolean, so it can hold more than two states. It reads 0 until written,
     * and the setter stores any Int unchecked.
     */
    var coachMark: Int
        get() = preferences.getInt(COACH_MARK, 0)
        set(value) = preferences.putInt(COACH_MARK, value)

    var shownTeslaFlipAnimation: Boolean
        get() = preferences.getBoolean(TESLA_FLIP_ANIMATION, false)
        set(value) = preferences.putBoolean(TESLA_FLIP_ANIMATION, value)

    /**
     * A plain stored number. The class neither increments it nor bounds it, so callers read,
     * change and write it back themselves; there is no atomic increment here.
     */
    var errorReportItemCount: Int
        get() = preferences.getInt(ERROR_REPORT_ITEM_COUNT, 0)
        set(value) = preferences.putInt(ERROR_REPORT_ITEM_COUNT, value)

    var requestActivityRecognitionPerm: Boolean
        get() = preferences.getBoolean(REQUEST_ACTIVITY_RECOGNITION_PERM, false)
        set(value) = preferences.putBoolean(REQUEST_ACTIVITY_RECOGNITION_PERM, value)

    /**
     * The key string is "beehiveMode" (BEEHIVE_MODE), although the property is named mainMode. The
     * default is the value of BEEHIVE in MainMode, which is imported under the alias BeehiveMode.
     * Because the value is a plain Int, any Int can be written, not only a MainMode value.
     */
    var mainMode: Int
        get() = preferences.getInt(BEEHIVE_MODE, BeehiveMode.BEEHIVE.value)
        set(value) = preferences.putInt(BEEHIVE_MODE, value)

    /**
     * Stored under "jalviZoImageCacheClearTime" through the constant
     * NAVI_AD_IMAGE_CACHE_CLEAR_TIME. The constant's name and its string differ, so trace stored
     * data by the string. Defaults to 0.
     */
    var jalviZoImageCacheClearTime: Long
        get() = preferences.getLong(NAVI_AD_IMAGE_CACHE_CLEAR_TIME, 0)
        set(value) = preferences.putLong(NAVI_AD_IMAGE_CACHE_CLEAR_TIME, value)

    /**
     * neverAskAgainBluetoothPerm, neverShowAgainBluetoothPerm and neverShowAgainBluetoothOff each
     * have their own key and default to false. Setting one leaves the other two unchanged.
     */
    var neverAskAgainBluetoothPerm: Boolean
        get() = preferences.getBoolean(NEVER_ASK_AGAIN_BLUETOOTH_PERM, false)
        set(value) = preferences
            .putBoolean(NEVER_ASK_AGAIN_BLUETOOTH_PERM, value)

    var neverShowAgainBluetoothPerm: Boolean
        get() = preferences.getBoolean(NEVER_SHOW_AGAIN_BLUETOOTH_PERM, false)
        set(value) = preferences
            .putBoolean(NEVER_SHOW_AGAIN_BLUETOOTH_PERM, value)

    var neverShowAgainBluetoothOff: Boolean
        get() = preferences.getBoolean(NEVER_SHOW_AGAIN_BLUETOOTH_OFF, false)
        set(value) = preferences
            .putBoolean(NEVER_SHOW_AGAIN_BLUETOOTH_OFF, value)

    // 블랙박스
    var blackBoxQualityIndex: Int
        get() = preferences.getInt(BLACK_BOX_QUALITY_INDEX, 1)
        set(value) = preferences.putInt(BLACK_BOX_QUALITY_INDEX, value)

    var beehiveColorMigration: Boolean
        get() = preferences.getBoolean(BEEHIVE_COLOR_MIGRATION, false)
        set(value) = preferences.putBoolean(BEEHIVE_COLOR_MIGRATION, value)

    /**
     * blackBoxEnable and blackBoxOn ("blackBoxOn") are two different keys, both defaulting to
     * false. Writing one does not update the other.
     */
    var blackBoxEnable: Boolean
        get() = preferences.getBoolean(BLACK_BOX_ENABLE, false)
        set(value) = preferences.putBoolean(BLACK_BOX_ENABLE, value)

    /**
     * An index rather than a size. It defaults to 0, while blackBoxQualityIndex above defaults to
     * 1. Neither is range-checked, so an out-of-range value is stored and returned as given.
     */
    var blackBoxFolderMaxSizeIndex: Int
        get() = preferences.getInt(BLACK_BOX_FOLDER_MAX_SIZE_INDEX, 0)
        set(value) = preferences.putInt(BLACK_BOX_FOLDER_MAX_SIZE_INDEX, value)

    var blackBoxAudio: Boolean
        get() = preferences.getBoolean(BLACK_BOX_AUDIO, false)
        set(value) = preferences.putBoolean(BLACK_BOX_AUDIO, value)

    /**
     * A nullable String that defaults to the fixed text "19000101000000". The value is not parsed
     * or checked here, so callers get back whatever text was last written.
     */
    var notificationTime: String?
        get() = preferences.getString(LAST_NOTI_TIME, "19000101000000")
        set(value) = preferences.putString(LAST_NOTI_TIME, value)

    // 알림 식별자
    var noticeIds: String?
        get() = preferences.getString(NOTICE_IDS, "")
        set(value) = preferences.putString(NOTICE_IDS, value)

    /**
     * Holds a single Int that defaults to 0. The setter stores whatever it is given, so writing a
     * lower number replaces a higher one.
     */
    var confirmMapUpdatePopupReadVer: Int
        get() = preferences.getInt(CONFIRM_MAP_UPDATE_POPUP_READ_VER, 0)
        set(value) = preferences.putInt(CONFIRM_MAP_UPDATE_POPUP_READ_VER, value)

    /**
     * navigate and navigateReturnUri are stored separately, and writing one leaves the other as it
     * was. navigateReturnUri reads "" until written, and its setter passes null straight to
     * putString.
     */
    var navigate: Boolean
        get() = preferences.getBoolean(IS_NAVIGATE, false)
        set(value) = preferences.putBoolean(IS_NAVIGATE, value)

    var navigateReturnUri: String?
        get() = preferences.getString(NAVIGATE_RETURN_URI, "")
        set(value) = preferences.putString(NAVIGATE_RETURN_URI, value)

    // 설정 - 안전 운전
    var voiceAccident: Boolean
        get() = preferences.getBoolean(VOICE_ACCIDENT, true)
        set(value) = preferences.putBoolean(VOICE_ACCIDENT, value)

    /**
     * Among the safety voice flags from voiceAccident to voiceDesignatedLane, voiceFog,
     * voiceFrozenRoad, voiceTrain and voiceAnimal default to false and the rest default to true.
     * For example, before any write voiceBump reads true and voiceFog reads false.
     */
    var voiceSharpTurn: Boolean
        get() = preferences.getBoolean(VOICE_SHARP_TURN, true)
        set(value) = preferences.putBoolean(VOICE_SHARP_TURN, value)

    var voiceVds: Boolean
        get() = preferences.getBoolean(VOICE_VDS, true)
        set(value) = preferences.putBoolean(VOICE_VDS, value)

    var voiceBump: Boolean
        get() = preferences.getBoolean(VOICE_BUMP, true)
        set(value) = preferences.putBoolean(VOICE_BUMP, value)

    var voiceFog: Boolean
        get() = preferences.getBoolean(VOICE_FOG, false)
        set(value) = preferences.putBoolean(VOICE_FOG, value)

    var voiceSteep: Boolean
        get() = preferences.getBoolean(VOICE_STEEP, true)
        set(value) = preferences.putBoolean(VOICE_STEEP, value)

    var voiceFrozenRoad: Boolean
        get() = preferences.getBoolean(VOICE_FROZEN_ROAD, false)
        set(value) = preferences.putBoolean(VOICE_FROZEN_ROAD, value)

    var voiceTrain: Boolean
        get() = preferences.getBoolean(VOICE_TRAIN, false)
        set(value) = preferences.putBoolean(VOICE_TRAIN, value)

    var voiceAnimal: Boolean
        get() = preferences.getBoolean(VOICE_ANIMAL, false)
        set(value) = preferences.putBoolean(VOICE_ANIMAL, value)

    var voiceBusLane: Boolean
        get() = preferences.getBoolean(VOICE_BUS_LANE, true)
        set(value) = preferences.putBoolean(VOICE_BUS_LANE, value)

    var voiceSleep: Boolean
        get() = preferences.getBoolean(VOICE_SLEEP, true)
        set(value) = preferences.putBoolean(VOICE_SLEEP, value)

    var voiceDesignatedLane: Boolean
        get() = preferences.getBoolean(VOICE_DESIGNATED_LANE, true)
        set(value) = preferences.putBoolean(VOICE_DESIGNATED_LANE, value)

    // 설정 - 교통
    var voiceCutting: Boolean
        get() = preferences.getBoolean(VOICE_CUTTING, true)
        set(value) = preferences.putBoolean(VOICE_CUTTING, value)

    /**
     * voiceCutting above and every flag through voicePoorLoading default to true.
     */
    var voiceAlert: Boolean
        get() = preferences.getBoolean(VOICE_ALERT, true)
        set(value) = preferences.putBoolean(VOICE_ALERT, value)

    var voiceChild: Boolean
        get() = preferences.getBoolean(VOICE_CHILD, true)
        set(value) = preferences.putBoolean(VOICE_CHILD, value)

    var voiceShoulder: Boolean
        get() = preferences.getBoolean(VOICE_SHOULDER, true)
        set(value) = preferences.putBoolean(VOICE_SHOULDER, value)

    var voiceOverSpeed: Boolean
        get() = preferences.getBoolean(VOICE_OVER_SPEED, true)
        set(value) = preferences.putBoolean(VOICE_OVER_SPEED, value)

    /**
     * Stored under "voiceSA" (VOICE_SA), not under a key named after the property.
     */
    var voiceRestArea: Boolean
        get() = preferences.getBoolean(VOICE_SA, true)
        set(value) = preferences.putBoolean(VOICE_SA, value)

    var voicePoorLoading: Boolean
        get() = preferences.getBoolean(VOICE_POOR_LOADING, true)
        set(value) = preferences.putBoolean(VOICE_POOR_LOADING, value)

    // 설정 - 기타
    var voiceHipass: Boolean
        get() = preferences.getBoolean(VOICE_HIPASS, true)
        set(value) = preferences.putBoolean(VOICE_HIPASS, value)

    /**
     * voiceHipass above and every flag through voiceDirection default to true.
     */
    var voiceFee: Boolean
        get() = preferences.getBoolean(VOICE_FEE, true)
        set(value) = preferences.putBoolean(VOICE_FEE, value)

    var voiceSafetyBelt: Boolean
        get() = preferences.getBoolean(VOICE_SAFETY_BELT, true)
        set(value) = preferences.putBoolean(VOICE_SAFETY_BELT, value)

    var voiceParkingAndStop: Boolean
        get() = preferences.getBoolean(VOICE_PARKING_AND_STOP, true)
        set(value) = preferences.putBoolean(VOICE_PARKING_AND_STOP, value)

    var voiceOverweight: Boolean
        get() = preferences.getBoolean(VOICE_OVERWEIGHT, true)
        set(value) = preferences.putBoolean(VOICE_OVERWEIGHT, value)

    /**
     * voiceMinimumMode below defaults to false and has its own key. Setting it does not change any
     * of the individual voice flags in this class.
     */
    var voiceDirection: Boolean
        get() = preferences.getBoolean(VOICE_DIRECTION, true)
        set(value) = preferences.putBoolean(VOICE_DIRECTION, value)

    // 설정 - 최소안내 모드
    var voiceMinimumMode: Boolean
        get() = preferences.getBoolean(VOICE_MINIMUM_MODE, false)
        set(value) = preferences.putBoolean(VOICE_MINIMUM_MODE, value)

    // 마지막 자동차 아이콘 업데이트 시간
    var lastCarIconUpdate: String?
        get() = preferences.getString(LAST_CAR_ICON_UPDATE, "")
        set(value) = preferences.putString(LAST_CAR_ICON_UPDATE, value)

    /**
     * appWidgetWidth and appWidgetHeight default to 0 and are written by separate calls, so a read
     * between the two writes can return a new width with an old height.
     */
    var appWidgetWidth: Int
        get() = preferences.getInt(APP_WIDGET_WIDTH, 0)
        set(value) = preferences.putInt(APP_WIDGET_WIDTH, value)

    var appWidgetHeight: Int
        get() = preferences.getInt(APP_WIDGET_HEIGHT, 0)
        set(value) = preferences.putInt(APP_WIDGET_HEIGHT, value)

    var otherAppTitle: String?
        get() = preferences.getString(OTHER_APP_TITLE, "")
        set(value) = preferences.putString(OTHER_APP_TITLE, value)

    var lastEventUpdate: String?
        get() = preferences.getString(LAST_EVENT_UPDATE, "")
        set(value) = preferences.putString(LAST_EVENT_UPDATE, value)

    // 마지막 사운드 콘텐츠 업데이트 시간
    var lastSoundContentUpdate: String?
        get() = preferences.getString(LAST_SOUND_CONTENT_UPDATE, "")
        set(value) = preferences.putString(LAST_SOUND_CONTENT_UPDATE, value)

    /**
     * Reads "" until written, like the other nullable string properties here. An empty result
     * therefore also covers the case where nothing was ever stored.
     */
    var carIconName: String?
        get() = preferences.getString(CAR_ICON_NAME, "")
        set(value) = preferences.putString(CAR_ICON_NAME, value)

    /**
     * Stored under "lastRecommendUpdatetime" (LAST_RECOMMEND_UPDATETIME), whose casing differs
     * from the property name.
     */
    var lastRecommendTagUpdate: String?
        get() = preferences.getString(LAST_RECOMMEND_UPDATETIME, "")
        set(value) = preferences.putString(LAST_RECOMMEND_UPDATETIME, value)

    /**
     * The default is AutoMode.AUTO.id. Like mainMode, the value is a raw Int, so anything written
     * is stored and returned unchecked.
     */
    var nightModeStatus: Int
        get() = preferences.getInt(NIGHT_MODE_STATUS, AutoMode.AUTO.id)
        set(value) = preferences.putInt(NIGHT_MODE_STATUS, value)

    var sawSelectNaviMode: Boolean
        get() = preferences.getBoolean(SAW_SELECT_NAVI_MODE, false)
        set(value) = preferences.putBoolean(SAW_SELECT_NAVI_MODE, value)

    /**
     * Defaults to 1, not 0 as routeResultViewState does.
     */
    var mapCameraMode: Int
        get() = preferences.getInt(MAP_CAMERA_MODE, 1)
        set(value) = preferences.putInt(MAP_CAMERA_MODE, value)

    // 설정 - 시뮬레이션 속도
    var simulSpeed: Int
        get() = preferences.getInt(SIMUL_SPEED, 100) // 설정값 찾지 못할 경우 기본값 100으로 리턴
        set(value) = preferences.putInt(SIMUL_SPEED, value)

    /**
     * Defaults to 0. simulSpeed just above defaults to 100 instead, and neither value is
     * range-checked.
     */
    var routeResultViewState: Int
        get() = preferences.getInt(ROUTE_RESULT_VIEW_STATE, 0)
        set(value) = preferences.putInt(ROUTE_RESULT_VIEW_STATE, value)

    /**
     * The four benefit properties are separate keys that default to "". Each setter writes only
     * its own key, so updating a banner takes four writes, and a read between them can mix old and
     * new values.
     */
    var benefitBannerUrl: String?
        get() = preferences.getString(BENEFIT_BANNER_URL, "")
        set(value) = preferences.putString(BENEFIT_BANNER_URL, value)

    var benefitBannerImageUrl: String?
        get() = preferences.getString(BENEFIT_BANNER_IMAGE_URL, "")
        set(value) = preferences.putString(BENEFIT_BANNER_IMAGE_URL, value)

    var benefitBannerTitle: String?
        get() = preferences.getString(BENEFIT_BANNER_TITLE, "")
        set(value) = preferences.putString(BENEFIT_BANNER_TITLE, value)

    /**
     * userSettingLastUpdateTime below is declared String rather than String?, so its setter
     * accepts no null and callers need no null check on the result, unlike the other string
     * properties.
     */
    var benefitLaunchScheme: String?
        get() = preferences.getString(BENEFIT_LAUNCH_SCHEME, "")
        set(value) = preferences.putString(BENEFIT_LAUNCH_SCHEME, value)

    /**
     * 사용자 설정 변경 시간
     */
    var userSettingLastUpdateTime: String
        get() = preferences.getString(USER_SETTING_LAST_UPDATE_TIME, "")
        set(value) = preferences.putString(USER_SETTING_LAST_UPDATE_TIME, value)

    /**
     * 경로 툴팁이 노출되었는지 여부
     */
    var isRouteTooltipShown: Boolean
        get() = preferences.getBoolean(IS_ROUTE_TOOLTIP_SHOWN, false)
        set(value) = preferences.putBoolean(IS_ROUTE_TOOLTIP_SHOWN, value)

    /**
     * Key strings for every property above. They are public const, so code elsewhere can use the
     * same names on SettingsPreferences directly. The strings must stay distinct, because two
     * constants with the same string would make two properties share one stored value.
     */
    companion object {
        const val CAR_ICON_NAME = "carIconName"
        const val IS_SHOW_WAYPOINT_GUIDE_KEY = "isShowWaypointGuide"
        const val VOICE_ACCIDENT = "voiceAccident"
        const val VOICE_SHARP_TURN = "voiceSharpTurn"
        const val VOICE_VDS = "voiceVds"
        const val VOICE_BUMP = "voiceBump"
        const val VOICE_FOG = "voiceFog"
        const val VOICE_STEEP = "voiceSteep"
        const val VOICE_FROZEN_ROAD = "voiceFrozenRoad"
        const val VOICE_TRAIN = "voiceTrain"
        const val VOICE_ANIMAL = "voiceAnimal"
        const val VOICE_BUS_LANE = "voiceBusLane"
        const val VOICE_SLEEP = "voiceSleep"
        const val VOICE_DESIGNATED_LANE = "voiceDesignatedLane"

        // 설정 - 교통
        const val VOICE_CUTTING = "voiceCutting"
        const val VOICE_ALERT = "voiceAlert"
        const val VOICE_CHILD = "voiceChild"
        const val VOICE_SHOULDER = "voiceShoulder"
        const val VOICE_OVER_SPEED = "voiceOverSpeed"
        const val VOICE_SA = "voiceSA" // 휴게소
        const val VOICE_POOR_LOADING = "voicePoorLoading"

        // 설정 - 기타
        const val VOICE_HIPASS = "voiceHipass"
        const val VOICE_FEE = "voiceFee"
        const val VOICE_SAFETY_BELT = "voiceSafetyBelt"
        const val VOICE_PARKING_AND_STOP = "voiceParkingAndStop"
        const val VOICE_OVERWEIGHT = "voiceOverweight"
        const val VOICE_DIRECTION = "voiceDirection"

        // 설정 - 최소안내 모드
        const val VOICE_MINIMUM_MODE = "voiceMinimumMode"
        const val LAST_NOTI_TIME = "lastNotiTime"
        // The constant's name refers to a navi ad, but its string matches the
        // jalviZoImageCacheClearTime property that uses it.
        const val NAVI_AD_IMAGE_CACHE_CLEAR_TIME = "jalviZoImageCacheClearTime"
        const val VOICE_RECO_AGREE = "voiceRecoAgree"
        const val VOICE_RECO_MODE = "voiceRecoMode"

        // 블랙박스
        const val BLACK_BOX_QUALITY_INDEX = "blackBoxQualityIndex"
        const val BEEHIVE_COLOR_MIGRATION = "beehiveColorMigration"
        const val BLACK_BOX_FOLDER_MAX_SIZE_INDEX = "blackBoxFolderMaxSizeIndex"
        const val BLACK_BOX_ENABLE = "blackBoxEnable"
        const val BLACK_BOX_AUDIO = "blackBoxAudio"

        // Others
        const val IS_HIPASS_SETUP = "isHipassSetup"
        const val IS_NAVIGATE = "isNavigate"
        const val NAVIGATE_RETURN_URI = "navigateReturnUri"
        const val ON_PUSH_MARKETING = "onPushMarketing"
        const val MUTE = "mute"

        // 마지막 자동차 아이콘 업데이트 시간
        const val LAST_CAR_ICON_UPDATE = "lastCarIconUpdate"
        const val APP_WIDGET_WIDTH = "appWidgetWidth"
        const val APP_WIDGET_HEIGHT = "appWidgetHeight"

        const val MOTION_LOGO_START_TIME_MILLIS = "motionLogoStartTimeMillis"

        const val AUTO_START_SAFETY_DRIVE = "autoStartSafetyDrive"
        const val NOTICE_IDS = "noticeIds"
        const val TARGET_AD_USE = "targetAdUse"
        // Backs mainMode. The constant name and string say beehive, while the property says main.
        const val BEEHIVE_MODE = "beehiveMode"
        const val MAP_CAMERA_MODE = "mapCameraMode"
        const val OTHER_APP_TITLE = "otherAppTitle"
        // This string and the one for COACH_MARK use snake_case, while most keys use camelCase.
        // Each string must be kept exactly as it is, or values already stored will no longer be
        // read.
        const val TESLA_FLIP_ANIMATION = "tesla_flip_animation"
        const val LAST_EVENT_UPDATE = "lastEventUpdate"
        const val LAST_SOUND_CONTENT_UPDATE = "lastSoundContentUpdate"
        const val COACH_MARK = "coach_mark"

        const val ERROR_REPORT_ITEM_COUNT = "errorReportItemCount"
        const val BLACK_BOX_ON = "blackBoxOn"
        // Backs telteVioNewBadge, so the property, the constant and the string all have different
        // names.
        const val IS_TELTEVIO_SETTING_KEY = "isTelteVioSetting"
        const val AGREE_PUSH_MARKETING_AND_EVENT_USE_TIME =
            "agreePushMarketingAndEventUseTime"

        const val CONFIRM_MAP_UPDATE_POPUP_READ_VER = "confirmMapUpdatePopupReadVer"
        const val NIGHT_MODE_STATUS = "nightModeStatus"
        const val SAW_SELECT_NAVI_MODE = "sawSelectNaviMode"
        const val SIMUL_SPEED = "simulSpeed"
        const val ROUTE_RESULT_VIEW_STATE = "routeResultViewState"
        const val BENEFIT_BANNER_URL = "benefitBannerUrl"
        const val BENEFIT_BANNER_IMAGE_URL = "benefitBannerImageUrl"
        const val BENEFIT_BANNER_TITLE = "benefitBannerTitle"
        const val BENEFIT_LAUNCH_SCHEME = "benefitLaunchScheme"
        const val REQUEST_ACTIVITY_RECOGNITION_PERM = "requestActivityRecognitionPerm"

        // ON_PUSH_ALL, ON_PUSH_T_PARKING and ON_PUSH_SERVICE are still used by the deprecated
        // pushAll, pushTParking and pushService properties.
        const val ON_PUSH_ALL = "onPushAll"

        const val ON_PUSH_T_PARKING = "onPushTParking"

        const val EVENT_USE = "eventUse"

        const val ON_PUSH_SERVICE = "onPushService"

        // Backs the non-null userSettingLastUpdateTime property, read with a default of "".
        const val USER_SETTING_LAST_UPDATE_TIME = "userSettingLastUpdateTime"
        const val IS_ROUTE_TOOLTIP_SHOWN = "isRouteTooltipShown"
        const val LAST_RECOMMEND_UPDATETIME = "lastRecommendUpdatetime"
        const val NEVER_ASK_AGAIN_BLUETOOTH_PERM = "neverAskAgainBluetoothPerm"
        const val NEVER_SHOW_AGAIN_BLUETOOTH_PERM = "neverShowAgainBluetoothPerm"
        const val NEVER_SHOW_AGAIN_BLUETOOTH_OFF = "neverShowAgainBluetoothOff"
    }
}
