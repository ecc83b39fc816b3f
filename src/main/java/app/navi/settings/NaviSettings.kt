/*
 * Exposes navigation settings as typed properties over a DrivePreferences store. Most getters and
 * setters pass values straight through, while enum-valued settings are stored as an int code or a
 * constant name and converted on each access. A few properties apply extra rules: fallbacks for
 * unknown codes, -1 markers for unset truck dimensions and avoid options, and an empty
 * foreground-service type read back as null. Nothing is cached, so each read reflects the current
 * stored value. Map mode goes through MapLoadModeStore instead of DrivePreferences, and reading
 * soundContentsId with no stored voice first writes locale-dependent default voice data.
 */
package app.navi.settings

import android.content.Context
import app.camera.recorder.RecorderFormatProvider
import app.lab.Anchor
import app.lab.ArrivalDisplayMode
import app.lab.CarType
import app.lab.ConnectorType2
import app.lab.DriveTheme
import app.lab.FuelType
import app.lab.MapFontSize
import app.lab.MapScaleRatio
import app.lab.RemainTimeType
import app.lab.ScreenOrientation2
import app.lab.VoiceLanguage
import app.lab.VoiceType2
import app.locale.LocaleInfo
import app.navi.settings3.DrivePreferences
import media.recorder.RecorderFormat

class NaviSettings(
    private val context: Context,
    private val naviPref: DrivePreferences,
    private val localeInfo: LocaleInfo
) {
    /**
     * Delegates both migration steps to DrivePreferences, running migrationIfNeed before
     * migrationByVersionCode.
     */
    fun migrationIfNeed() {
        naviPref.migrationIfNeed()
        naviPref.migrationByVersionCode()
    }

    /**
     * The comparison ignores case, so "ko" and "KO" both count as Korean. resetSoundData uses this
     * to pick the default voice.
     */
    private fun isKorean() = localeInfo.languageStr.equals("ko", true)

    var autoDetectRouteTrafficDisplay: Boolean
        get() = naviPref.useAutoDetectRouteTrafficDisplay
        set(value) {
            naviPref.useAutoDetectRouteTrafficDisplay = value
        }

    /**
     * This is backed by the dynamic-reroute value, so this property and useDynamicReroute are one
     * stored setting.
     */
    var autoDetectTrafficChanges: Boolean
        get() = naviPref.useDynamicReroute
        set(value) {
            naviPref.useDynamicReroute = value
        }

    /**
     * Stored as an int code via value.value. On read, 0 is SMALL, 1 is MEDIUM, and any other code,
     * including unknown or negative ones, falls back to LARGE.
     */
    var autoMapFontSize: MapFontSize
        get() = when (naviPref.autoMapFontSize) {
            0 -> MapFontSize.SMALL
            1 -> MapFontSize.MEDIUM
            else -> MapFontSize.LARGE
        }
        set(value) {
            naviPref.autoMapFontSize = value.value
        }

    /**
     * Uses the same mapping as autoMapFontSize: 0 is SMALL, 1 is MEDIUM and anything else is
     * LARGE.
     */
    var autoMapScaleRatio: MapScaleRatio
        get() = when (naviPref.autoMapScaleRatio) {
            0 -> MapScaleRatio.SMALL
            1 -> MapScaleRatio.MEDIUM
            else -> MapScaleRatio.LARGE
        }
        set(value) {
            naviPref.autoMapScaleRatio = value.value
        }

    var autoScreenRotate: Boolean
        get() = naviPref.autoScreenRotate
        set(value) {
            naviPref.autoScreenRotate = value
        }

    var backgroundWidget: Boolean
        get() = naviPref.useWidget
        set(value) {
            naviPref.useWidget = value
        }

    var bizTransId: String
        get() = naviPref.bizTransId
        set(value) {
            naviPref.bizTransId = value
        }

    /**
     * Not stored; this is computed from RecorderFormatProvider on each read, using the held
     * context.
     */
    val blackBoxSupportQualityList: List<RecorderFormat> get() = RecorderFormatProvider.supportedRecorderFormats(context)

    var carExpireType: Int
        get() = naviPref.carDlcExpireType
        set(value) {
            naviPref.carDlcExpireType = value
        }

    var carId: String?
        get() = naviPref.carDlcId
        set(value) {
            naviPref.carDlcId = value
        }

    var carMd5: String?
        get() = naviPref.carDlcMd5
        set(value) {
            naviPref.carDlcMd5 = value
        }

    /**
     * 차량 종류를 가져온다.
     * @return The car type
     */
    var carType: CarType
        get() = CarType.from(naviPref.carType)
        set(value) {
            naviPref.carType = value.value
        }

    var centerGuidance
        get() = naviPref.useCenterGuidance
        set(value) {
            naviPref.useCenterGuidance = value
        }

    var citsGuide
        get() = naviPref.useCitsGuide
        set(value) {
            naviPref.useCitsGuide = value
        }

    /**
     * Resets avoids to the -1 marker, which the userSettingAvoids getter reports as null, and
     * turns the user avoid setting off.
     */
    fun clearUserSettingAvoid() {
        naviPref.userSettingAvoids = -1
        naviPref.enableUserSettingAvoids = false
    }

    /**
     * Converts each stored code through ConnectorType2.from and drops codes for which it returns
     * null, so the returned list can be shorter than the stored one.
     */
    fun getConnectorTypeList(): List<ConnectorType2> = naviPref.connectorTypeList.mapNotNull {
        ConnectorType2.from(it)
    }

    /**
     * A null list clears the stored list to empty.
     */
    fun setConnectorTypeList(connectorTypeList: List<ConnectorType2?>?) {
        // Missing entries are stored as -1
        naviPref.connectorTypeList = connectorTypeList?.map { it?.value ?: -1 } ?: emptyList()
    }

    var destinationLineDisplay
        get() = naviPref.useDestinationLine
        set(value) {
            naviPref.useDestinationLine = value
        }

    var isDriveCCTVOn: Boolean
        get() = naviPref.driveCctvOn
        set(value) {
            naviPref.driveCctvOn = value
        }

    /**
     * Stored as the constant's name. Reading passes it to valueOf, so the stored string must match
     * a DriveTheme name exactly.
     */
    var driveTheme
        get() = app.lab.DriveTheme.valueOf(naviPref.driveTheme)
        set(value) {
            naviPref.driveTheme = value.name
        }

    /**
     * Both a missing value and an empty string come back as null, so callers see either a
     * non-empty name or null.
     */
    fun getForegroundServiceType(): String? {
        val foregroundServiceType = naviPref.foregroundServiceType
        return foregroundServiceType?.run {
            if (foregroundServiceType.isEmpty()) {
                null
            } else {
                foregroundServiceType
            }
        }
    }

    fun setForegroundServiceType(name: String) {
        naviPref.foregroundServiceType = name
    }

    /**
     * 연료 종류를 가져온다.
     * @return The fuel type
     */
    var fuelType: FuelType
        get() = FuelType.from(naviPref.gasType) ?: FuelType.Gasoline
        set(value) {
            // Written as the int code. The getter falls back to Gasoline when FuelType.from finds
            // no match for the stored code.
            naviPref.gasType = value.value
        }

    /**
     * Maps the current fuel type to a fixed string. Gasoline, and any type without its own branch,
     * yields "GASOLINE".
     */
    val fuelTypeCookie: String
        get() {
            return when (fuelType) {
                FuelType.PremiumGasoline -> "GASOLINE_SUPER"
                FuelType.Diesel -> "DIESEL"
                FuelType.LPG -> "LPG"
                FuelType.Electric -> "ELECTRIC"
                else -> "GASOLINE"
            }
        }

    fun getGPSLogging(): Boolean {
        return naviPref.gpsLogging
    }

    fun setGPSLogging(isEnable: Boolean) {
        naviPref.gpsLogging = isEnable
    }

    var highwayMode: Boolean
        get() = naviPref.useHighwayMode
        set(value) {
            naviPref.useHighwayMode = value
        }

    var hipass: Boolean
        get() = naviPref.useHipass
        set(value) {
            naviPref.useHipass = value
        }

    var hudFlip: Boolean
        get() = naviPref.hudFlip
        set(value) {
            naviPref.hudFlip = value
        }

    /**
     * Stored by constant name, as with driveTheme, so valueOf on read needs an exact
     * ArrivalDisplayMode name.
     */
    var hudTimeDisplayType
        get() = ArrivalDisplayMode.valueOf(naviPref.hudTimeDisplayType)
        set(value) {
            naviPref.hudTimeDisplayType = value.name
        }

    var jcViewImgDisplay
        get() = naviPref.useJcImg
        set(value) {
            naviPref.useJcImg = value
        }

    var lastGpsPosX
        get() = naviPref.lastGpsPosX
        set(value) {
            naviPref.lastGpsPosX = value
        }

    var lastGpsPosY
        get() = naviPref.lastGpsPosY
        set(value) {
            naviPref.lastGpsPosY = value
        }

    fun getLocalCCTVVer(): String? {
        return naviPref.localCctvVersion
    }

    fun setLocalCCTVVer(cctvVer: String) {
        naviPref.localCctvVersion = cctvVer
    }

    var mapCameraBuilding3d
        get() = naviPref.mapCameraBuilding3d
        set(value) {
            naviPref.mapCameraBuilding3d = value
        }

    /**
     * Only code 0 reads as Top; every other stored code, including unknown ones, reads as Bird.
     */
    var mapCameraMode: Anchor
        get() = when (naviPref.mapCameraMode) {
            0 -> Anchor.Top
            else -> Anchor.Bird
        }
        set(value) {
            naviPref.mapCameraMode = value.value
        }

    /**
     * Uses the same code mapping as autoMapFontSize but is kept in its own preference field, so
     * the two sizes are independent.
     */
    var mapFontSize: MapFontSize
        get() = when (naviPref.mapFontSize) {
            0 -> MapFontSize.SMALL
            1 -> MapFontSize.MEDIUM
            else -> MapFontSize.LARGE
        }
        set(value) {
            naviPref.mapFontSize = value.value
        }

    /**
     * Unlike the other settings, map mode is read from and written to MapLoadModeStore, not
     * naviPref.
     */
    val mapMode: MapMode
        get() = MapLoadModeStore.getMapLoadMode()

    /**
     * The success callback is handed straight to MapLoadModeStore, which decides when it is called
     * and with what value.
     */
    fun setMapMode(mapMode: MapMode, success: (Boolean) -> Unit) {
        MapLoadModeStore.setMapLoadMode(mapMode, success)
    }

    /**
     * Uses the same mapping as autoMapScaleRatio but a separate stored field.
     */
    var mapScaleRatio: MapScaleRatio
        get() = when (naviPref.mapScaleRatio) {
            0 -> MapScaleRatio.SMALL
            1 -> MapScaleRatio.MEDIUM
            else -> MapScaleRatio.LARGE
        }
        set(value) {
            naviPref.mapScaleRatio = value.value
        }

    var mapVer
        get() = naviPref.mapVersion
        set(value) {
            naviPref.mapVersion = value
        }

    var multiRoute
        get() = naviPref.useMultiRoute
        set(value) {
            naviPref.useMultiRoute = value
        }

    var musicDucking: Boolean
        get() = naviPref.useSoundDucking
        set(value) {
            naviPref.useSoundDucking = value
        }

    var isNightMode: Boolean
        get() = naviPref.useNightMode
        set(value) {
            naviPref.useNightMode = value
        }

    var nightModeEndTime
        get() = naviPref.nightModeEndTime
        set(value) {
            naviPref.nightModeEndTime = value
        }

    var nightModeStartTime
        get() = naviPref.nightModeStartTime
        set(value) {
            naviPref.nightModeStartTime = value
        }

    var noticeTruckRoute: Boolean
        get() = naviPref.noticeTruckRoute
        set(value) {
            naviPref.noticeTruckRoute = value
        }

    var remainTimeType: RemainTimeType
        get() = RemainTimeType.from(naviPref.remainTimeType)
        set(value) {
            naviPref.remainTimeType = value.value
        }

    var screenOrientation
        get() = ScreenOrientation2.from(naviPref.screenOrientation)
        set(value) {
            naviPref.screenOrientation = value.value
        }

    var showTrafficWhenDrag: Boolean
        get() = naviPref.useShowTrafficWhenDrag
        set(value) {
            naviPref.useShowTrafficWhenDrag = value
        }

    /**
     * Each argument is optional, and null leaves that stored field unchanged, so the two can be
     * updated separately. For example, setUserSettingAvoid(null, false) only disables the avoids
     * and keeps the stored set.
     */
    fun setUserSettingAvoid(mergedAvoids: Int?, enable: Boolean?) {
        if (mergedAvoids != null) {
            naviPref.userSettingAvoids = mergedAvoids
        }

        if (enable != null) {
            naviPref.enableUserSettingAvoids = enable
        }
    }

    var shownBottomCoachMark
        get() = naviPref.shownBottomCoachMark
        set(value) {
            naviPref.shownBottomCoachMark = value
        }

    var isSimulOn: Boolean
        get() = naviPref.simulOn
        set(value) {
            naviPref.simulOn = value
        }

    var simulSpeed
        get() = naviPref.simulSpeed
        set(value) {
            naviPref.simulSpeed = value
        }

    var soundContentsBuyTime: String?
        get() = naviPref.voiceBuyTime
        set(value) {
            naviPref.voiceBuyTime = value
        }

    var soundContentsExpireType: Int
        get() = naviPref.voiceExpireType
        set(value) {
            naviPref.voiceExpireType = value
        }

    /**
     * Reading has a side effect: when no voice id is stored, resetSoundData writes a full default
     * voice first, so this getter returns the default id instead of null.
     */
    var soundContentsId: String?
        get() {
            if (naviPref.voiceId == null) resetSoundData()
            return naviPref.voiceId
        }
        set(value) {
            naviPref.voiceId = value
        }

    var soundContentsLanguageType: VoiceLanguage
        get() = VoiceLanguage.from(naviPref.voiceLanguageType)
        set(value) {
            naviPref.voiceLanguageType = value.value
        }

    var soundContentsMd5: String?
        get() = naviPref.voiceMd5
        set(value) {
            naviPref.voiceMd5 = value
        }

    var soundContentsName: String?
        get() = naviPref.voiceName
        set(value) {
            naviPref.voiceName = value
        }

    var soundContentsSex: VoiceType2
        get() = VoiceType2.from(naviPref.voiceType)
        set(value) {
            naviPref.voiceType = value.value
        }

    var soundVolume: Float
        get() = naviPref.soundVolume
        set(value) {
            naviPref.soundVolume = value
        }

    /**
     * Any non-positive height is normalized to -1f on both write and read, so 0f or -2.5f are
     * stored and reported as -1f, the unset marker.
     */
    var truckHeight
        get() = if (naviPref.truckHeight <= 0f) -1f else naviPref.truckHeight
        set(value) {
            naviPref.truckHeight = if (value <= 0f) -1f else value
        }

    var truckRoute: Boolean
        get() = naviPref.useTruckRoute
        set(value) {
            naviPref.useTruckRoute = value
        }

    /**
     * Uses the same rule as truckHeight for the integer weight: 0 or -3 are stored and read as -1.
     */
    var truckWeight
        get() = if (naviPref.truckWeight <= 0) -1 else naviPref.truckWeight
        set(value) {
            naviPref.truckWeight = if (value <= 0) -1 else value
        }

    val useGoogleWear
        get() = naviPref.useGoogleWear
    /**
     * The first element is null while avoids hold the -1 marker set by clearUserSettingAvoid; the
     * second is the enable flag as stored.
     */
    val userSettingAvoids: Pair<Int?, Boolean>
        get() = naviPref.userSettingAvoids.takeIf {
            it != -1
        } to naviPref.enableUserSettingAvoids

    fun setUseGoogleWear(useGoogleWear: Boolean) {
        naviPref.useGoogleWear = useGoogleWear
    }

    var vehicleSync
        get() = naviPref.vehicleSync
        set(value) {
            naviPref.vehicleSync = value
        }

    var visitJordiTheme: Boolean
        get() = naviPref.visitJordiTheme
        set(value) {
            naviPref.visitJordiTheme = value
        }

    var visitRouteSetting: Boolean
        get() = naviPref.visitedRouteSetting
        set(value) {
            naviPref.visitedRouteSetting = value
        }

    var widgetPosX
        get() = naviPref.widgetPosX
        set(value) {
            naviPref.widgetPosX = value
        }

    var widgetPosY
        get() = naviPref.widgetPosY
        set(value) {
            naviPref.widgetPosY = value
        }

    fun hasNewInDriveTheme(): Boolean = naviPref.hasNewInDriveTheme

    fun setHasNewInDriveTheme(isOn: Boolean) {
        naviPref.hasNewInDriveTheme = isOn
    }

    /**
     * Overwrites all seven voice fields with a built-in female voice, Korean when the locale
     * language is "ko" and English otherwise. The md5 and buy time become empty, and the expire
     * type becomes 0. The id is written through the soundContentsId setter, which stores it
     * directly, so calling this from that property's getter does not recurse.
     */
    fun resetSoundData() {
        if (isKorean()) {
            // 한글설정일때는 국문 기본음성으로 세팅한다.
            soundContentsId = "snd_default_woman_kor"
            soundContentsName = "기본음성 (여성, 국문)"
            soundContentsLanguageType = VoiceLanguage.SettingVoiceLanguageType_KOREAN
            soundContentsSex = VoiceType2.SettingVoiceType_Woman
            soundContentsMd5 = ""
            soundContentsExpireType = 0
            soundContentsBuyTime = ""
        } else {
            // 기본음성 (영문)
            soundContentsId = "snd_default_woman_eng"
            soundContentsName = "기본음성 (여성, 영문)"
            soundContentsLanguageType = VoiceLanguage.SettingVoiceLanguageType_ENGLISH
            soundContentsSex = VoiceType2.SettingVoiceType_Woman
            soundContentsMd5 = ""
            soundContentsExpireType = 0
            soundContentsBuyTime = ""
        }
    }

}
