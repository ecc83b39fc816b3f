/*
 * Exposes driving and navigation settings as typed properties, each bound to one string key in a
 * preference store. Almost every property reads and writes SettingsPreferences on each access with
 * a fixed default, so nothing is cached and the next get sees whatever was last set.
 * connectorTypeList and vehicleSync go through LegacyPreferenceStore instead. Two defaults are
 * derived: widgetPosY falls back to a value computed from the screen height, and truckHeight falls
 * back to an older integer key. The two migration methods hand off to the stores, one upgrading
 * the current store and one copying legacy data into it.
 */
package app.navi.settings3

import android.app.Application
import app.navi.settings.LegacyPreferenceStore
import app.navi.settings.SettingsPreferences
import app.res.theme.SizeDimens

/**
 * Each key string is the persisted identity of its setting, so renaming one makes existing
 * installs read the default again. The Application is used only to compute the widget's default
 * vertical position.
 */
class DrivePreferences(
    private val appContext: Application,
    private val legacyPref: LegacyPreferenceStore,
    private val pref: SettingsPreferences
) {
    var hasNewInDriveTheme: Boolean
        get() = pref.getBoolean("hasNewInDriveTheme", true)
        set(value) = pref.putBoolean("hasNewInDriveTheme", value)
    var screenOrientation: Int
        get() = pref.getInt("screen_orientation", 0)
        set(value) = pref.putInt("screen_orientation", value)
    /**
     * Both last GPS coordinates read as -1 until a position has been stored.
     */
    var lastGpsPosX: Int
        get() = pref.getInt("last_gps_data_pos_x", -1)
        set(value) = pref.putInt("last_gps_data_pos_x", value)
    var lastGpsPosY: Int
        get() = pref.getInt("last_gps_data_pos_y", -1)
        set(value) = pref.putInt("last_gps_data_pos_y", value)
    /**
     * widgetPosX defaults to -1, while widgetPosY below gets a computed default, so an unset
     * widget has a sentinel X but a real Y.
     */
    var widgetPosX: Int
        get() = pref.getInt("widget_pos_x", -1)
        set(value) = pref.putInt("widget_pos_x", value)
    /**
     * defaultWidgetPosY is passed as an argument, so it is evaluated on every read, even when a
     * value is stored. It only shapes the result when the key is missing, and it then follows the
     * current display metrics, which change with rotation.
     */
    var widgetPosY: Int
        get() = pref.getInt("widget_pos_y", defaultWidgetPosY)
        set(value) = pref.putInt("widget_pos_y", value)
    /**
     * Worked example: heightPixels 2400 and a 246.0 px label give (2400 - 246) / 2 = 1077.0, which
     * toInt truncates to 1077.
     */
    private val defaultWidgetPosY: Int
        get() {
            val metrics = appContext.resources.displayMetrics

            // getDimension returns a Float already scaled to the device density, so the
            // subtraction and halving happen in Float before truncation.
            val cloverMapLabelHeight = appContext.resources.getDimension(SizeDimens.size_82)

            // Half of the screen height left after subtracting the label height
            return ((metrics.heightPixels - cloverMapLabelHeight) / 2).toInt()
        }
    /**
     * If the float key was never written, the old integer "truck_height" is read and widened, so a
     * stored 4 reads as 4.0f. If neither key exists the result is -2.0f. Setting writes only the
     * float key and leaves the integer key as it was.
     */
    var truckHeight: Float
        get() = pref.getFloat("truck_height_float", truckHeightInt.toFloat())
        set(value) = pref.putFloat("truck_height_float", value)
    /**
     * This is read only as truckHeight's fallback; nothing in this class writes it.
     */
    private val truckHeightInt: Int
        get() = pref.getInt("truck_height", -2)

    /**
     * truckWeight shares the -2 default used by the old truck height key.
     */
    var truckWeight: Int
        get() = pref.getInt("truck_weight", -2)
        set(value) = pref.putInt("truck_weight", value)
    var gasType: Int
        get() = pref.getInt("gas_type", 0)
        set(value) = pref.putInt("gas_type", value)
    /**
     * The list is read from and written to legacyPref, not pref, so it keeps using the legacy
     * store even after migrationIfNeed has copied data into pref.
     */
    var connectorTypeList: List<Int>
        get() = legacyPref.getIntList("connector_type")
        set(value) = legacyPref.putIntList("connector_type", value)
    var useCenterGuidance: Boolean
        get() = pref.getBoolean("use_center_guidance", true)
        set(value) = pref.putBoolean("use_center_guidance", value)
    var useTruckRoute: Boolean
        get() = pref.getBoolean("use_truck_route", false)
        set(value) = pref.putBoolean("use_truck_route", value)
    var noticeTruckRoute: Boolean
        get() = pref.getBoolean("notice_truck_route", false)
        set(value) = pref.putBoolean("notice_truck_route", value)
    var useHighwayMode: Boolean
        get() = pref.getBoolean("use_highway_mode", false)
        set(value) = pref.putBoolean("use_highway_mode", value)
    var useHipass: Boolean
        get() = pref.getBoolean("use_hipass", false)
        set(value) = pref.putBoolean("use_hipass", value)
    var carType: Int
        get() = pref.getInt("car_type", 0)
        set(value) = pref.putInt("car_type", value)
    var carDlcExpireType: Int
        get() = pref.getInt("car_expire_type", 0)
        set(value) = pref.putInt("car_expire_type", value)
    /**
     * The getNullableString overload with a default yields "car_default" when the key is missing,
     * whereas carDlcMd5 uses the overload without a default.
     */
    var carDlcId: String?
        get() = pref.getNullableString("car_id", "car_default")
        set(value) = pref.putString("car_id", value)
    var carDlcMd5: String?
        get() = pref.getNullableString("car_md5")
        set(value) = pref.putString("car_md5", value)
    var enableUserSettingAvoids: Boolean
        get() = pref.getBoolean("enable_user_setting_avoids", false)
        set(value) = pref.putBoolean("enable_user_setting_avoids", value)
    var userSettingAvoids: Int
        get() = pref.getInt("user_setting_avoids", -1)
        set(value) = pref.putInt("user_setting_avoids", value)
    var voiceType: Int
        get() = pref.getInt("voice_type", 0)
        set(value) = pref.putInt("voice_type", value)
    var voiceExpireType: Int
        get() = pref.getInt("voice_expire_type", 0)
        set(value) = pref.putInt("voice_expire_type", value)
    var voiceId: String?
        get() = pref.getNullableString("voice_id")
        set(value) = pref.putString("voice_id", value)
    var voiceName: String?
        get() = pref.getNullableString("voice_name")
        set(value) = pref.putString("voice_name", value)
    var voiceMd5: String?
        get() = pref.getNullableString("voice_md5")
        set(value) = pref.putString("voice_md5", value)
    var voiceBuyTime: String?
        get() = pref.getNullableString("voice_buy_time")
        set(value) = pref.putString("voice_buy_time", value)
    var voiceLanguageType: Int
        get() = pref.getInt("voice_language_type", 0)
        set(value) = pref.putInt("voice_language_type", value)
    /**
     * bizTransId is non-null and reads as the empty string until set.
     */
    var bizTransId: String
        get() = pref.getString("bizTransId", "")
        set(value) = pref.putString("bizTransId", value)
    /**
     * The type is nullable, but the getter calls getString with "" as its default, as
     * foregroundServiceType below does.
     */
    var localCctvVersion: String?
        get() = pref.getString("local_cctv_version_data", "")
        set(value) = pref.putString("local_cctv_version_data", value)
    var foregroundServiceType: String?
        get() = pref.getString("foreground_service_type", "")
        set(value) = pref.putString("foreground_service_type", value)
    var remainTimeType: Int
        get() = pref.getInt("remain_time_type", 1)
        set(value) = pref.putInt("remain_time_type", value)
    var useMultiRoute: Boolean
        get() = pref.getBoolean("use_multi_route", true)
        set(value) = pref.putBoolean("use_multi_route", value)
    var useSoundDucking: Boolean
        get() = pref.getBoolean("use_sound_ducking", false)
        set(value) = pref.putBoolean("use_sound_ducking", value)
    var soundVolume: Float
        get() = pref.getFloat("sound_volume", 1.0f)
        set(value) = pref.putFloat("sound_volume", value)
    var useDynamicReroute: Boolean
        get() = pref.getBoolean("use_dynamic_reroute", true)
        set(value) = pref.putBoolean("use_dynamic_reroute", value)
    var useAutoDetectRouteTrafficDisplay: Boolean
        get() = pref.getBoolean("use_auto_detect_route_traffic_display", true)
        set(value) = pref.putBoolean("use_auto_detect_route_traffic_display", value)
    var useShowTrafficWhenDrag: Boolean
        get() = pref.getBoolean("use_show_traffic_when_drag", true)
        set(value) = pref.putBoolean("use_show_traffic_when_drag", value)
    var useDestinationLine: Boolean
        get() = pref.getBoolean("use_destination_line", true)
        set(value) = pref.putBoolean("use_destination_line", value)
    var useCitsGuide: Boolean
        get() = pref.getBoolean("use_cits_guide", true)
        set(value) = pref.putBoolean("use_cits_guide", value)
    var useJcImg: Boolean
        get() = pref.getBoolean("use_jc_img", true)
        set(value) = pref.putBoolean("use_jc_img", value)
    var autoMapScaleRatio: Int
        get() = pref.getInt("autoMapScaleRatio", 1)
        set(value) = pref.putInt("autoMapScaleRatio", value)
    var mapScaleRatio: Int
        get() = pref.getInt("mapScaleRatio", 1)
        set(value) = pref.putInt("mapScaleRatio", value)
    var autoMapFontSize: Int
        get() = pref.getInt("autoMapFontSize", 1)
        set(value) = pref.putInt("autoMapFontSize", value)
    var mapFontSize: Int
        get() = pref.getInt("mapFontSize", 1)
        set(value) = pref.putInt("mapFontSize", value)
    var mapCameraBuilding3d: Boolean
        get() = pref.getBoolean("mapCameraBuilding3d", true)
        set(value) = pref.putBoolean("mapCameraBuilding3d", value)
    var mapCameraMode: Int
        get() = pref.getInt("mapCameraMode", 1)
        set(value) = pref.putInt("mapCameraMode", value)
    var useNightMode: Boolean
        get() = pref.getBoolean("use_night_mode", false)
        set(value) = pref.putBoolean("use_night_mode", value)
    /**
     * "Arrive" is only the default; any other stored string is returned unchanged, with no check
     * against a set of allowed values.
     */
    var hudTimeDisplayType: String
        get() = pref.getString("hudTimeDisplayType", "Arrive")
        set(value) = pref.putString("hudTimeDisplayType", value)
    var hudFlip: Boolean
        get() = pref.getBoolean("hudFlip", true)
        set(value) = pref.putBoolean("hudFlip", value)
    /**
     * As with hudTimeDisplayType, the "Basic" default applies only when nothing is stored, and
     * stored strings are not validated here.
     */
    var driveTheme: String
        get() = pref.getString("driveTheme", "Basic")
        set(value) = pref.putString("driveTheme", value)
    var visitedRouteSetting: Boolean
        get() = pref.getBoolean("visitedRouteSetting", false)
        set(value) = pref.putBoolean("visitedRouteSetting", value)
    var visitJordiTheme: Boolean
        get() = pref.getBoolean("visitJordiTheme", false)
        set(value) = pref.putBoolean("visitJordiTheme", value)

    var shownBottomCoachMark: Boolean
        get() = pref.getBoolean("shownBottomCoachMark", false)
        set(value) = pref.putBoolean("shownBottomCoachMark", value)

    /**
     * Like connectorTypeList, this is kept in legacyPref, with true as its default.
     */
    var vehicleSync: Boolean
        get() = legacyPref.getBoolean("vehicle_sync", true)
        set(value) = legacyPref.putBoolean("vehicle_sync", value)
    var driveCctvOn: Boolean
        get() = pref.getBoolean("drive_cctv_on", false)
        set(value) = pref.putBoolean("drive_cctv_on", value)
    var useWidget: Boolean
        get() = pref.getBoolean("use_widget", true)
        set(value) = pref.putBoolean("use_widget", value)
    var useGoogleWear: Boolean
        get() = pref.getBoolean("use_google_wear", false)
        set(value) = pref.putBoolean("use_google_wear", value)
    var gpsLogging: Boolean
        get() = pref.getBoolean("gps_logging", false)
        set(value) = pref.putBoolean("gps_logging", value)
    var mapVersion: Int
        get() = pref.getInt("download_map_version", -1)
        set(value) = pref.putInt("download_map_version", value)

    var simulOn: Boolean
        get() = pref.getBoolean("test_simul_on", false)
        set(value) = pref.putBoolean("test_simul_on", value)
    /**
     * simulSpeed is stored independently of simulOn, so it keeps its value, 100 by default, while
     * the simulation is off.
     */
    var simulSpeed: Int
        get() = pref.getInt("test_simul_speed", 100)
        set(value) = pref.putInt("test_simul_speed", value)

    /**************************************************************************************** *
     * NightMode
     */
    var nightModeStartTime: Int // 분단위로 환산할 것
        get() = pref.getInt("night_mode_start_time", 1080) // 18:00 -> 18 * 60
        set(value) = pref.putInt("night_mode_start_time", value)
    /**
     * With both defaults the start (1080) is later than the end (360), so the default window
     * crosses midnight.
     */
    var nightModeEndTime: Int // 분단위로 환산할 것
        get() = pref.getInt("night_mode_end_time", 360) // 06:00 -> 6 * 60
        set(value) = pref.putInt("night_mode_end_time", value)

    /**
     * This flag is stored under its own key, separate from the screenOrientation integer.
     */
    var autoScreenRotate: Boolean
        get() = pref.getBoolean("auto_screen_rotate", false)
        set(value) = pref.putBoolean("auto_screen_rotate", value)

    /**
     * This hands the work entirely to SettingsPreferences; the legacy store is not involved.
     */
    fun migrationByVersionCode() {
        pref.migrationByVersionCode()
    }

    /**
     * Data is copied in one direction, from legacyPref into pref, and copyToIfNeed decides whether
     * anything is copied. Properties still bound to legacyPref keep reading it afterwards.
     */
    fun migrationIfNeed() {
        legacyPref.copyToIfNeed(pref)
    }
}
