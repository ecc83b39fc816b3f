/*
 * Holds app preferences for guidance, voice alerts, sound, map display and the current vehicle,
 * mostly as properties. Members declared var can be written by callers, while val members are
 * read-only through this interface. Suspend functions cover the first hi-pass setup, DLC and
 * changed car info checks, and a few values use explicit get, set or remove functions instead of
 * properties.
 */
package app.core

import app.guide.model.CarFuelType
import app.guide.model.CarType
import app.guide.model.VoiceGenderType
import app.guide.model.VoiceLanguageType
import app.lab.DriveTheme
import app.lab.MapFontSize
import app.lab.MapScaleRatio
import app.navi.settings.MapMode
import app.recent2.RecentDestination
import dlc.DlcType

/**
 * 설정 및 차량 관련 기능을 담당하는 인터페이스
 */
interface SettingsStore {
    /** 음소거 상태 */
    var mute: Boolean

    /** 멀티 루트 설정 */
    var multiRoute: Boolean

    /** 고속도로 모드 */
    var highwayMode: Boolean

    /** 하이패스 설정 */
    var hipass: Boolean

    /** 최근 목적지 조회 */
    fun getRecentDestination(): RecentDestination?

    /** 최근 목적지 설정 */
    fun setRecentDestination(recentDestination: RecentDestination)

    /** 최근 목적지 제거 */
    fun removeRecentDestination()

    /** 음성 설정들 */
    var voiceChild: Boolean
    /**
     * Like voiceChild, each of these is an independent Boolean toggle; no grouping or dependency
     * between them is expressed here.
     */
    var voiceFee: Boolean
    var voiceBusLane: Boolean
    var voiceShoulder: Boolean
    var voiceSleep: Boolean
    var voiceFog: Boolean
    var voiceOverweight: Boolean
    var voiceSteep: Boolean
    var voiceBump: Boolean
    var voiceAccident: Boolean
    var voiceCutting: Boolean
    var voiceRestArea: Boolean
    var voiceSharpTurn: Boolean
    var voiceOverSpeed: Boolean
    var voiceParkingAndStop: Boolean
    var voicePoorLoading: Boolean
    var voiceFrozenRoad: Boolean
    var voiceDirection: Boolean
    var voiceAlert: Boolean
    var voiceVds: Boolean
    var voiceDesignatedLane: Boolean
    var voiceAnimal: Boolean
    var voiceHipass: Boolean
    var voiceTrain: Boolean
    var voiceMinimumMode: Boolean
    var voiceSafetyBelt: Boolean

    /**
     * Unlike the plain hipass property, the first-setup state is reached only through these
     * suspend functions.
     */
    suspend fun setFirstHipassSetup(value: Boolean)
    suspend fun checkFirstHipassSetting(): Boolean
    suspend fun checkDlc(type: DlcType): String?
    suspend fun checkChangedCarInfo(): String?
    val isNW: Boolean
    val isAvailableMemory: Boolean
    /**
     * Channel creation is tracked per channel ID through this check and setter pair rather than a
     * property.
     */
    fun isCreatedAutoNotificationChannel(channelId: String): Boolean
    fun setCreatedAutoNotificationChannel(channelId: String)
    var autoMapFontSize: MapFontSize
    var destinationLineDisplay: Boolean
    var connectorTypeList: List<CarFuelType.ChargerConnectorType>
    var autoMapScaleRatio: MapScaleRatio
    var soundContentsId: String?
    var soundContentsName: String?
    var soundContentsSex: VoiceGenderType
    var soundVolume: Float
    var soundContentsLanguageType: VoiceLanguageType
    var musicDucking: Boolean
    /**
     * Read-only through this interface, with setFirstPermissionRequested as the matching
     * no-argument function.
     */
    val isFirstPermissionRequested: Boolean
    var showTrafficWhenDrag: Boolean
    val autoDetectRouteTrafficDisplay: Boolean
    var lastUpdateClientVersion: String?
    var autoDetectTrafficChanges: Boolean
    var bizTransId: String
    var jcViewImgDisplay: Boolean
    val autoStartSafetyDrive: Boolean
    var carMd5: String?
    var carId: String?
    var carType: CarType
    var fuelType: CarFuelType
    val mapMode: MapMode
    val driveTheme: DriveTheme
    /**
     * Stored as a raw Int, while mapMode and driveTheme use typed values and are read-only.
     */
    var mapCameraMode: Int
    val mapVersion: Int
    val minStorageSize: Int
    val appResourceDir: String
    val sdkDataDir: String
    fun setFirstPermissionRequested()
}
