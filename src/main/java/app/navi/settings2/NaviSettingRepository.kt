/*
 * Exposes navigation settings as Kotlin properties and functions, each read or write handed
 * straight to one of two stores. Most settings go to NaviSettingWrapper. Update timestamps, the
 * client version, the nw flag and account fields such as kakaoAccount and userId go to
 * AppSessionState instead. The class holds no setting values of its own, only references to the
 * two stores, a LocaleInfo and one constant, so no getter here caches anything. A few members add
 * logic: the truck limit checks scale the configured weight and height by THRESHOLD_RATIO, the sdk
 * truck values are converted through BigDecimal, isTruckRouteOn combines two settings, and
 * isLanguageKorean reads the locale.
 */
package app.navi.settings2

import app.lab.ArrivalDisplayMode
import app.lab.Anchor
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
import app.navi.settings.MapMode
import app.navi.settings3.AppSessionState
import app.navi.settings3.NaviSettingWrapper
import app.locale.LocaleInfo
import java.math.BigDecimal

/**
 * The constructor receives the two stores every property writes through to. The store a property
 * names decides where its value lives, so moving a property from one source to the other changes
 * where it is read and written.
 */
class NaviSettingRepository(
    private val naviSettingDataSource: NaviSettingWrapper,
    private val naviSettingCacheDataSource: AppSessionState,
    private val localeInfo: LocaleInfo
) {
    companion object {
        /**
         * Used only by isSatisfiedTruckWeight and isSatisfiedTruckHeight. It is a Double, so the
         * Int weight and the Float height are widened before the multiply and compare.
         */
        private const val THRESHOLD_RATIO = 1.1
    }

    /**
     * Unlike most properties here, this one and the other last*Time fields,
     * lastUpdateClientVersion, isNW and the account fields are backed by
     * naviSettingCacheDataSource, not naviSettingDataSource.
     */
    var lastCarIconUpdateTime: String?
        get() = naviSettingCacheDataSource.lastCarIconUpdateTime
        set(value) { naviSettingCacheDataSource.lastCarIconUpdateTime = value }

    var lastSoundContentUpdateTime: String?
        get() = naviSettingCacheDataSource.lastSoundContentUpdateTime
        set(value) { naviSettingCacheDataSource.lastSoundContentUpdateTime = value }

    var lastUpdateClientVersion: String?
        set(lastVersion) {
            naviSettingCacheDataSource.lastUpdateClientVersion = lastVersion
        }
        get() {
            return naviSettingCacheDataSource.lastUpdateClientVersion
        }

    var lastNotificationTime: String?
        get() = naviSettingCacheDataSource.lastNotificationTime
        set(lastNotificationTime) {
            naviSettingCacheDataSource.lastNotificationTime = lastNotificationTime
        }

    /**
     * The repository's isNW maps onto the session state's field named nw.
     */
    var isNW: Boolean
        set(nw) {
            naviSettingCacheDataSource.nw = nw
        }
        get() {
            return naviSettingCacheDataSource.nw
        }

    /**
     * Non-null String kept in the settings wrapper, unlike the nullable timestamp strings kept in
     * session state.
     */
    var bizTransId: String
        get() = naviSettingDataSource.bizTransId
        set(transId) {
            naviSettingDataSource.bizTransId = transId
        }

    var useAutoScreenRotate: Boolean
        set(isUse) {
            naviSettingDataSource.autoScreenRotate = isUse
        }
        get() = naviSettingDataSource.autoScreenRotate

    var hipass: Boolean
        set(hipass) {
            naviSettingDataSource.hipass = hipass
        }
        get() = naviSettingDataSource.hipass

    var backgroundWidget: Boolean
        set(backgroundWidget) {
            naviSettingDataSource.backgroundWidget = backgroundWidget
        }
        get() = naviSettingDataSource.backgroundWidget

    var truckRoute: Boolean
        set(truckRoute) {
            naviSettingDataSource.truckRoute = truckRoute
        }
        get() = naviSettingDataSource.truckRoute

    /**
     * Both parameters default to null, so a caller can pass only one of them. What a null means
     * for either value is decided by the wrapper's setUserSettingAvoids, not here.
     */
    fun setUserSettingAvoids(mergedAvoidValue: Int? = null, enable: Boolean? = null) {
        naviSettingDataSource.setUserSettingAvoids(mergedAvoidValue, enable)
    }
    /**
     * The pair holds the merged avoid value, which may be null, and the enabled flag, read
     * straight from the wrapper.
     */
    val userSettingAvoids: Pair<Int?, Boolean>
        get() {
            return naviSettingDataSource.userSettingAvoids
        }
    fun clearUserSettingAvoid() {
        naviSettingDataSource.clearUserSettingAvoid()
    }

    var hudFlip: Boolean
        set(isOn) {
            naviSettingDataSource.hudFlip = isOn
        }
        get() {
            return naviSettingDataSource.hudFlip
        }

    var highwayMode: Boolean
        set(highwayMode) {
            naviSettingDataSource.highwayMode = highwayMode
        }
        get() = naviSettingDataSource.highwayMode

    var centerGuidance: Boolean
        set(show) {
            naviSettingDataSource.centerGuidance = show
        }
        get() = naviSettingDataSource.centerGuidance

    var jcViewImgDisplay: Boolean
        set(jcViewImgDisplay) {
            naviSettingDataSource.jcViewImgDisplay = jcViewImgDisplay
        }
        get() = naviSettingDataSource.jcViewImgDisplay

    var autoDetectRouteTrafficDisplay: Boolean
        set(autoDetectRouteTrafficDisplay) {
            naviSettingDataSource.autoDetectRouteTrafficDisplay = autoDetectRouteTrafficDisplay
        }
        get() = naviSettingDataSource.autoDetectRouteTrafficDisplay

    var autoDetectTrafficChanges: Boolean
        set(autoDetectTrafficChanges) {
            naviSettingDataSource.autoDetectTrafficChanges = autoDetectTrafficChanges
        }
        get() = naviSettingDataSource.autoDetectTrafficChanges

    var showTrafficWhenDrag: Boolean
        set(show) {
            naviSettingDataSource.showTrafficWhenDrag = show
        }
        get() = naviSettingDataSource.showTrafficWhenDrag

    var gpsLogging: Boolean
        set(isEnable) {
            naviSettingDataSource.gpsLogging = isEnable
        }
        get() = naviSettingDataSource.gpsLogging

    var mapFontSize: MapFontSize
        get() = naviSettingDataSource.mapFontSize
        set(type) {
            naviSettingDataSource.mapFontSize = type
        }

    var mapScaleRatio: MapScaleRatio
        get() = naviSettingDataSource.mapScaleRatio
        set(type) {
            naviSettingDataSource.mapScaleRatio = type
        }

    var remainTimeType: RemainTimeType
        get() = naviSettingDataSource.remainTimeType
        set(value) {
            naviSettingDataSource.remainTimeType = value
        }

    var autoMapScaleRatio: MapScaleRatio
        set(type) {
            naviSettingDataSource.autoMapScaleRatio = type
        }
        get() = naviSettingDataSource.autoMapScaleRatio

    var autoMapFontSize: MapFontSize
        set(type) {
            naviSettingDataSource.autoMapFontSize = type
        }
        get() = naviSettingDataSource.autoMapFontSize

    var hudTimeDisplayType: ArrivalDisplayMode
        set(type) {
            naviSettingDataSource.hudTimeDisplayType = type
        }
        get() = naviSettingDataSource.hudTimeDisplayType

    // 내비 음성 볼륨 조절
    var soundVolume: Float
        set(soundVolume) {
            naviSettingDataSource.soundVolume = soundVolume
        }
        get() = naviSettingDataSource.soundVolume

    // 주행중 CCTV 사용 여부
    var isDriveCCTVOn: Boolean
        set(isOn) {
            // Backed by the wrapper's setDriveCCTVOn and isDriveCCTVOn functions rather than by a
            // property, unlike most neighbours.
            naviSettingDataSource.setDriveCCTVOn(isOn)
        }
        get() = naviSettingDataSource.isDriveCCTVOn()

    // 지도 모드
    fun setMapMode(mapMode: MapMode, success: (Boolean)-> Unit) {
        // The success callback is passed through untouched. This method neither waits for it nor
        // inspects it, so when it runs and with what value depends on the wrapper.
        naviSettingDataSource.setMapMode(mapMode, success)
    }

    /**
     * Read side of setMapMode; it returns the wrapper's mapMode property directly.
     */
    fun getMapMode() = naviSettingDataSource.mapMode

    var citsGuide: Boolean
        set(citsGuide) {
            naviSettingDataSource.citsGuide = citsGuide
        }
        get() = naviSettingDataSource.citsGuide

    // 멀티 경로
    var multiRoute: Boolean
        set(multiRoute) {
            naviSettingDataSource.multiRoute = multiRoute
        }
        get() = naviSettingDataSource.multiRoute

    // 지도스타일
    var driveTheme: DriveTheme
        set(type) {
            naviSettingDataSource.driveTheme = type
        }
        get() = naviSettingDataSource.driveTheme

    var visitJordiTheme: Boolean
        set(visit) {
            naviSettingDataSource.visitJordiTheme = visit
        }
        get() = naviSettingDataSource.visitJordiTheme

    var hasNewInDriveTheme: Boolean
        set(isOn) {
            // Backed by the wrapper's setHasNewInDriveTheme and hasNewInDriveTheme function pair.
            naviSettingDataSource.setHasNewInDriveTheme(isOn)
        }
        get() {
            return naviSettingDataSource.hasNewInDriveTheme()
        }

    var visitRouteSetting: Boolean
        set(visit) {
            naviSettingDataSource.visitRouteSetting = visit
        }
        get() = naviSettingDataSource.visitRouteSetting

    // 차량등록번호
    var carId: String?
        set(carId) {
            naviSettingDataSource.carId = carId
        }
        get() = naviSettingDataSource.carId

    // 트럭 무게, 높이
    var appTruckWeight: Int
        set(weight) {
            // The property name differs from the wrapper's truckWeight field. That same stored
            // value feeds isSatisfiedTruckWeight and sdkTruckWeight.
            naviSettingDataSource.truckWeight = weight
        }
        get() = naviSettingDataSource.truckWeight

    var appTruckHeight: Float
        set(height) {
            // A Float in metres or similar units as stored by the wrapper. It is the same field
            // read by isSatisfiedTruckHeight and sdkTruckHeight.
            naviSettingDataSource.truckHeight = height
        }
        get() = naviSettingDataSource.truckHeight

    // 차종
    var carType: CarType
        set(carType) {
            naviSettingDataSource.carType = carType
        }
        get() = naviSettingDataSource.carType

    var carExpireType: Int
        set(carExpireType) {
            naviSettingDataSource.carExpireType = carExpireType
        }
        get() = naviSettingDataSource.carExpireType

    var fuelType: FuelType
        set(fuelType) {
            naviSettingDataSource.fuelType = fuelType
        }
        get() = naviSettingDataSource.fuelType

    var connectorTypeList: List<ConnectorType2>
        set(connectorTypeList) {
            naviSettingDataSource.connectorTypeList = connectorTypeList
        }
        get() = naviSettingDataSource.connectorTypeList

    /**
     * Read-only, with no setter in this class. Its type is inferred from the wrapper's
     * fuelTypeCookie.
     */
    val fuelTypeCookie
        get() = naviSettingDataSource.fuelTypeCookie

    var isSimulOn: Boolean
        get() = naviSettingDataSource.isSimulOn()
        set(isOn) {
            naviSettingDataSource.setSimulOn(isOn)
        }

    var simulSpeed: Int
        get() = naviSettingDataSource.simulSpeed
        set(speed) {
            naviSettingDataSource.simulSpeed = speed
        }

    var soundContentsId: String?
        get() = naviSettingDataSource.soundContentsId
        set(soundContentsId) {
            naviSettingDataSource.soundContentsId = soundContentsId
        }

    var soundContentsName: String?
        get() = naviSettingDataSource.soundContentsName
        set(soundContentsName) {
            naviSettingDataSource.soundContentsName = soundContentsName
        }

    var soundContentsLanguageType: VoiceLanguage
        get() = naviSettingDataSource.soundContentsLanguageType
        set(type) {
            naviSettingDataSource.soundContentsLanguageType = type
        }

    var soundContentsSex: VoiceType2
        get() = naviSettingDataSource.soundContentsSex
        set(soundContentsSex) {
            naviSettingDataSource.soundContentsSex = soundContentsSex
        }

    fun getForegroundServiceType() = naviSettingDataSource.foregroundServiceType

    fun setForegroundServiceType(name: String) {
        // The name string is forwarded as given. The getter above returns whatever form the
        // wrapper keeps it in.
        naviSettingDataSource.setForegroundServiceType(name)
    }

    fun setCCTVVer(cctvVer: String) {
        // Stored through the wrapper's setLocalCCTVVer and read back by getCCTVVer from
        // localCCTVVer.
        naviSettingDataSource.setLocalCCTVVer(cctvVer)
    }

    fun getCCTVVer() = naviSettingDataSource.localCCTVVer

    var lastGpsPosX: Int
        get() = naviSettingDataSource.lastGpsPosX
        set(value) {
            naviSettingDataSource.lastGpsPosX = value
        }

    var lastGpsPosY: Int
        get() = naviSettingDataSource.lastGpsPosY
        set(value) {
            naviSettingDataSource.lastGpsPosY = value
        }

    var widgetPosX: Int
        get() = naviSettingDataSource.widgetPosX
        set(value) {
            naviSettingDataSource.widgetPosX = value
        }

    var widgetPosY: Int
        get() = naviSettingDataSource.widgetPosY
        set(value) {
            naviSettingDataSource.widgetPosY = value
        }

    // 제한값 0 은 불만족, 그 외에는 설정값의 110% 이내면 만족
    fun isSatisfiedTruckWeight(limit: Int): Boolean {
        // For example, truckWeight 10 gives 10 * 1.1 = 11.00…, so limit 11 passes and limit 12
        // fails. Limit 0 returns false whatever the configured weight is.
        return when (limit != 0) {
            true -> limit <= naviSettingDataSource.truckWeight * THRESHOLD_RATIO
            else -> false
        }
    }

    fun isSatisfiedTruckHeight(limit: Int): Boolean {
        return when (limit != 0) {
            // Here a Float is multiplied by a Double. For example, height 4.0 gives about 4.4, so
            // limit 4 passes and limit 5 fails. Because the limit is an Int, it can only be
            // compared at whole-number steps.
            true -> limit <= naviSettingDataSource.truckHeight * THRESHOLD_RATIO
            else -> false
        }
    }

    // 앱 설정값 x10, 최소 -1
    val sdkTruckWeight: Int
        get() {
            // The weight is a whole number, so the product is exact. For example, truckWeight 25
            // becomes 250. Any negative setting, such as -5 giving -50, is raised to -1.
            return (BigDecimal.valueOf(naviSettingDataSource.truckWeight.toLong())
                .multiply(BigDecimal.valueOf(10))).toInt().coerceAtLeast(-1)
        }

    // 앱 설정값 x100, 최소 -1
    val sdkTruckHeight: Int
        get() {
            // The Float goes through toString before becoming a BigDecimal, so 4.2F is read as 4.2
            // rather than its binary approximation, giving 420 instead of 419. toInt then drops
            // any remaining fraction, so 4.255 gives 425. Any negative result collapses to -1.
            return BigDecimal(naviSettingDataSource.truckHeight.toString()).multiply(BigDecimal(100F.toString())).toInt().coerceAtLeast(-1)
        }

    var carMd5: String?
        get() = naviSettingDataSource.carMd5
        set(carMd5) {
            naviSettingDataSource.carMd5 = carMd5
        }

    var mapCameraMode: Anchor
        get() = naviSettingDataSource.mapCameraMode
        set(mode) {
            naviSettingDataSource.mapCameraMode = mode
        }

    var vehicleSync: Boolean
        set(isSync) {
            naviSettingDataSource.vehicleSync = isSync
        }
        get() = naviSettingDataSource.vehicleSync

    var noticeTruckRoute: Boolean
        set(value) {
            naviSettingDataSource.noticeTruckRoute = value
        }
        get() = naviSettingDataSource.noticeTruckRoute

    var musicDucking: Boolean
        set(musicDucking) {
            naviSettingDataSource.musicDucking = musicDucking
        }
        get() = naviSettingDataSource.musicDucking

    var destinationLineDisplay: Boolean
        set(destinationLineDisplay) {
            naviSettingDataSource.destinationLineDisplay = destinationLineDisplay
        }
        get() = naviSettingDataSource.destinationLineDisplay

    /**
     * An expression-bodied function that returns whatever the wrapper's resetSoundData returns.
     * Which sound fields are cleared is decided there.
     */
    fun resetSoundData() = naviSettingDataSource.resetSoundData()

    var shownBottomCoachMark: Boolean
        get() {
            return naviSettingDataSource.shownBottomCoachMark
        }
        set(isShown) {
            naviSettingDataSource.shownBottomCoachMark = isShown
        }

    var lastEventUpdateTime: String?
        get() = naviSettingCacheDataSource.lastEventUpdateTime
        set(lastEventUpdateTime) {
            // Kept in session state, alongside the other update timestamps.
            naviSettingCacheDataSource.lastEventUpdateTime = lastEventUpdateTime
        }

    var lastRecommendTagUpdateTime: String?
        get() {
            return naviSettingCacheDataSource.lastRecommendTagUpdateTime
        }
        set(lastRecommendTagUpdateTime) {
            naviSettingCacheDataSource.lastRecommendTagUpdateTime = lastRecommendTagUpdateTime
        }

    var kakaoAccount: String?
        get() {
            // This account field and the profile, nickname and userId fields below all live in
            // session state, not in the settings wrapper.
            return naviSettingCacheDataSource.kakaoAccount
        }
        set(kakaoAccount) {
            naviSettingCacheDataSource.kakaoAccount = kakaoAccount
        }

    var kakaoProfileImageUrl: String?
        get() {
            return naviSettingCacheDataSource.kakaoProfileImageUrl
        }
        set(kakaoProfileImageUrl) {
            naviSettingCacheDataSource.kakaoProfileImageUrl = kakaoProfileImageUrl
        }

    var kakaoNickName: String?
        get() {
            return naviSettingCacheDataSource.kakaoNickName
        }
        set(name) {
            naviSettingCacheDataSource.kakaoNickName = name
        }

    var userId: String?
        get() {
            return naviSettingCacheDataSource.userId
        }
        set(userId) {
            naviSettingCacheDataSource.userId = userId
        }

    var useGoogleWear: Boolean
        set(useGoogleWear) {
            naviSettingDataSource.useGoogleWear = useGoogleWear
        }
        get() = naviSettingDataSource.useGoogleWear

    // 트럭 경로가 켜져 있고 차종 값이 0..4 일 때
    val isTruckRouteOn: Boolean
        get() {
            // Both conditions must hold, so truckRoute alone does not mean truck routing applies.
            // For example, a carType value of 5 gives false even with truckRoute on. Because &&
            // short-circuits, carType is not read when truckRoute is false.
            return naviSettingDataSource.truckRoute && naviSettingDataSource.carType.value in 0..4
        }

    var screenOrientation: ScreenOrientation2
        set(orientation) {
            naviSettingDataSource.screenOrientation = orientation
        }
        get() = naviSettingDataSource.screenOrientation

    var mapCameraBuilding3d: Boolean
        get() = naviSettingDataSource.mapCameraBuilding3d
        set(isOn) { naviSettingDataSource.mapCameraBuilding3d = isOn }

    var isNightMode: Boolean
        get() = naviSettingDataSource.nightMode
        set(nightMode) {
            naviSettingDataSource.nightMode = nightMode
        }

    fun isLanguageKorean(): Boolean {
        // Compares the whole languageStr to "ko" ignoring case, so "KO" matches. A value carrying
        // a region, such as "ko-KR", would not match.
        return localeInfo.languageStr.equals("ko", ignoreCase = true)
    }

    var mapVer: Int
        get() = naviSettingDataSource.mapVer
        set(mapVer) {
            naviSettingDataSource.mapVer = mapVer
        }

}
