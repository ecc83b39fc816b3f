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
 * Routes each setting to one of two stores. Session values such as update times, account fields,
 * user id and the nw flag go to naviSettingCacheDataSource. Everything else goes to
 * naviSettingDataSource. A getter always reads the same store its setter writes, so a new pair
 * must keep both on one store.
 */
class NaviSettingRepository(
    private val naviSettingDataSource: NaviSettingWrapper,
    private val naviSettingCacheDataSource: AppSessionState,
    private val localeInfo: LocaleInfo
) {
    companion object {
        /**
         * Tolerance for the truck limit checks: a limit passes when it is at most 110% of the
         * stored value.
         */
        private const val THRESHOLD_RATIO = 1.1
    }

    /**
     * Kept in the session store, not the settings store, like the other update-time values below.
     */
    var lastCarIconUpdateTime: String?
        get() = naviSettingCacheDataSource.lastCarIconUpdateTime
        set(value) { naviSettingCacheDataSource.lastCarIconUpdateTime = value }

    var lastSoundContentUpdateTime: String?
        get() = naviSettingCacheDataSource.lastSoundContentUpdateTime
        set(value) { naviSettingCacheDataSource.lastSoundContentUpdateTime = value }

    fun setLastUpdateClientVersion(lastVersion: String?) {
        naviSettingCacheDataSource.lastUpdateClientVersion = lastVersion
    }

    fun getLastUpdateClientVersion(): String? {
        return naviSettingCacheDataSource.lastUpdateClientVersion
    }

    var lastNotificationTime: String?
        get() = naviSettingCacheDataSource.lastNotificationTime
        set(lastNotificationTime) {
            naviSettingCacheDataSource.lastNotificationTime = lastNotificationTime
        }

    fun setNW(nw: Boolean) {
        naviSettingCacheDataSource.nw = nw
    }

    fun isNW(): Boolean {
        return naviSettingCacheDataSource.nw
    }

    fun getBizTransId() = naviSettingDataSource.bizTransId
    fun setBizTransId(transId: String) {
        naviSettingDataSource.bizTransId = transId
    }

    fun setUseAutoScreenRotate(isUse: Boolean) {
        naviSettingDataSource.autoScreenRotate = isUse
    }
    fun getUseAutoScreenRotate(): Boolean = naviSettingDataSource.autoScreenRotate

    fun setHipass(hipass: Boolean) {
        naviSettingDataSource.hipass = hipass
    }
    fun getHipass() = naviSettingDataSource.hipass

    fun setBackgroundWidget(backgroundWidget: Boolean) {
        naviSettingDataSource.backgroundWidget = backgroundWidget
    }

    fun setTruckRoute(truckRoute: Boolean) {
        naviSettingDataSource.truckRoute = truckRoute
    }

    fun getTruckRoute() = naviSettingDataSource.truckRoute

    /**
     * Both arguments default to null and are passed on unchanged, so a caller can supply only one
     * of the two parts.
     */
    fun setUserSettingAvoids(mergedAvoidValue: Int? = null, enable: Boolean? = null) {
        naviSettingDataSource.setUserSettingAvoids(mergedAvoidValue, enable)
    }
    /**
     * First is the merged avoid value, second the enable flag, in the order the data source
     * returns them.
     */
    fun getUserSettingAvoids(): Pair<Int?, Boolean> {
        return naviSettingDataSource.userSettingAvoids
    }
    fun clearUserSettingAvoid() {
        naviSettingDataSource.clearUserSettingAvoid()
    }

    fun setHudFlip(isOn: Boolean) {
        naviSettingDataSource.hudFlip = isOn
    }
    fun getHudFlip(): Boolean {
        return naviSettingDataSource.hudFlip
    }

    fun setHighwayMode(highwayMode: Boolean) {
        naviSettingDataSource.highwayMode = highwayMode
    }

    fun setCenterGuidance(show: Boolean) {
        naviSettingDataSource.centerGuidance = show
    }

    fun getCenterGuidance() = naviSettingDataSource.centerGuidance

    fun setJcViewImgDisplay(jcViewImgDisplay: Boolean) {
        naviSettingDataSource.jcViewImgDisplay = jcViewImgDisplay
    }
    fun getJcViewImgDisplay() = naviSettingDataSource.jcViewImgDisplay

    fun setAutoDetectRouteTrafficDisplay(autoDetectRouteTrafficDisplay: Boolean) {
        naviSettingDataSource.autoDetectRouteTrafficDisplay = autoDetectRouteTrafficDisplay
    }
    fun getAutoDetectRouteTrafficDisplay() = naviSettingDataSource.autoDetectRouteTrafficDisplay

    fun setAutoDetectTrafficChanges(autoDetectTrafficChanges: Boolean) {
        naviSettingDataSource.autoDetectTrafficChanges = autoDetectTrafficChanges
    }
    fun getAutoDetectTrafficChanges() = naviSettingDataSource.autoDetectTrafficChanges

    fun setShowTrafficWhenDrag(show: Boolean) {
        naviSettingDataSource.showTrafficWhenDrag = show
    }
    fun getShowTrafficWhenDrag() = naviSettingDataSource.showTrafficWhenDrag

    fun setGPSLogging(isEnable: Boolean) {
        naviSettingDataSource.gpsLogging = isEnable
    }
    fun getGPSLogging() = naviSettingDataSource.gpsLogging

    fun getMapFontSize() = naviSettingDataSource.mapFontSize

    fun setMapFontSize(type: MapFontSize) {
        naviSettingDataSource.mapFontSize = type
    }

    fun getMapScaleRatio() = naviSettingDataSource.mapScaleRatio

    fun setMapScaleRatio(type: MapScaleRatio) {
        naviSettingDataSource.mapScaleRatio = type
    }

    fun getRemainTimeType() = naviSettingDataSource.remainTimeType

    fun setRemainTimeType(value: RemainTimeType) {
        naviSettingDataSource.remainTimeType = value
    }

    fun setAutoMapScaleRatio(type: MapScaleRatio) {
        naviSettingDataSource.autoMapScaleRatio = type
    }
    fun getAutoMapScaleRatio() = naviSettingDataSource.autoMapScaleRatio

    fun setAutoMapFontSize(type: MapFontSize) {
        naviSettingDataSource.autoMapFontSize = type
    }
    fun getAutoMapFontSize() = naviSettingDataSource.autoMapFontSize

    fun setHudTimeDisplayType(type: ArrivalDisplayMode) {
        naviSettingDataSource.hudTimeDisplayType = type
    }
    fun getHudTimeDisplayType() = naviSettingDataSource.hudTimeDisplayType

    // 내비 음성 볼륨 조절
    fun setSoundVolume(soundVolume: Float) {
        naviSettingDataSource.soundVolume = soundVolume
    }

    fun getSoundVolume() = naviSettingDataSource.soundVolume

    // 주행중 CCTV 사용 여부
    fun setDriveCCTVOn(isOn: Boolean) {
        naviSettingDataSource.setDriveCCTVOn(isOn)
    }

    fun isDriveCCTVOn() = naviSettingDataSource.isDriveCCTVOn()

    // 지도 모드
    fun setMapMode(mapMode: MapMode, success: (Boolean)-> Unit) {
        naviSettingDataSource.setMapMode(mapMode, success)
    }

    fun getMapMode() = naviSettingDataSource.mapMode

    fun setCitsGuide(citsGuide: Boolean) {
        naviSettingDataSource.citsGuide = citsGuide
    }
    fun getCitsGuide() = naviSettingDataSource.citsGuide

    // 멀티 경로
    fun setMultiRoute(multiRoute: Boolean) {
        naviSettingDataSource.multiRoute = multiRoute
    }
    fun getMultiRoute() = naviSettingDataSource.multiRoute

    // 지도스타일
    fun setDriveTheme(type: DriveTheme) {
        naviSettingDataSource.driveTheme = type
    }

    fun getDriveTheme() = naviSettingDataSource.driveTheme

    fun setVisitJordiTheme(visit: Boolean) {
        naviSettingDataSource.visitJordiTheme = visit
    }

    fun setHasNewInDriveTheme(isOn: Boolean) {
        naviSettingDataSource.setHasNewInDriveTheme(isOn)
    }

    fun hasNewInDriveTheme(): Boolean {
        return naviSettingDataSource.hasNewInDriveTheme()
    }

    fun getVisitJordiTheme() = naviSettingDataSource.visitJordiTheme

    fun setVisitRouteSetting(visit: Boolean) {
        naviSettingDataSource.visitRouteSetting = visit
    }

    fun getVisitRouteSetting() = naviSettingDataSource.visitRouteSetting

    // 차량등록번호
    fun setCarId(carId: String?) {
        naviSettingDataSource.carId = carId
    }

    fun getCarId() = naviSettingDataSource.carId

    // 트럭 무게, 높이
    fun setAppTruckWeight(weight: Int) {
        naviSettingDataSource.truckWeight = weight
    }

    fun getAppTruckWeight() = naviSettingDataSource.truckWeight

    fun setAppTruckHeight(height: Float) {
        naviSettingDataSource.truckHeight = height
    }

    fun getAppTruckHeight() = naviSettingDataSource.truckHeight

    // 차종
    fun setCarType(carType: CarType) {
        naviSettingDataSource.carType = carType
    }

    fun getCarType() = naviSettingDataSource.carType

    fun setCarExpireType(carExpireType: Int) {
        naviSettingDataSource.carExpireType = carExpireType
    }

    fun getCarExpireType() = naviSettingDataSource.carExpireType

    fun setFuelType(fuelType: FuelType) {
        naviSettingDataSource.fuelType = fuelType
    }

    fun setConnectorTypeList(connectorTypeList: List<ConnectorType2>) {
        naviSettingDataSource.connectorTypeList = connectorTypeList
    }

    fun getFuelTypeCookie() = naviSettingDataSource.fuelTypeCookie

    fun getFuelType() = naviSettingDataSource.fuelType

    fun getConnectorTypeList() = naviSettingDataSource.connectorTypeList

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

    fun getSoundContentsId() = naviSettingDataSource.soundContentsId

    fun setSoundContentsId(soundContentsId: String?) {
        naviSettingDataSource.soundContentsId = soundContentsId
    }

    fun getSoundContentsName() = naviSettingDataSource.soundContentsName

    fun setSoundContentsName(soundContentsName: String?) {
        naviSettingDataSource.soundContentsName = soundContentsName
    }

    fun getSoundContentsLanguageType() = naviSettingDataSource.soundContentsLanguageType

    fun setSoundContentsLanguageType(type: VoiceLanguage) {
        naviSettingDataSource.soundContentsLanguageType = type
    }

    fun getSoundContentsSex() = naviSettingDataSource.soundContentsSex

    fun setSoundContentsSex(soundContentsSex: VoiceType2) {
        naviSettingDataSource.soundContentsSex = soundContentsSex
    }

    fun getForegroundServiceType() = naviSettingDataSource.foregroundServiceType

    fun setForegroundServiceType(name: String) {
        naviSettingDataSource.setForegroundServiceType(name)
    }

    fun setCCTVVer(cctvVer: String) {
        naviSettingDataSource.setLocalCCTVVer(cctvVer)
    }

    fun getCCTVVer() = naviSettingDataSource.localCCTVVer

    fun getLastGpsPosX() = naviSettingDataSource.lastGpsPosX

    fun setLastGpsPosX(value: Int) {
        naviSettingDataSource.lastGpsPosX = value
    }

    fun getLastGpsPosY() = naviSettingDataSource.lastGpsPosY

    fun setLastGpsPosY(value: Int) {
        naviSettingDataSource.lastGpsPosY = value
    }

    fun getWidgetPosX() = naviSettingDataSource.widgetPosX
    fun setWidgetPosX(value: Int) {
        naviSettingDataSource.widgetPosX = value
    }

    fun getWidgetPosY() = naviSettingDataSource.widgetPosY
    fun setWidgetPosY(value: Int) {
        naviSettingDataSource.widgetPosY = value
    }

    // 제한값 0 은 불만족, 그 외에는 설정값의 110% 이내면 만족
    fun isSatisfiedTruckWeight(limit: Int): Boolean {
        // Int times Double gives a Double, so nothing is rounded before the comparison. Example: a
        // stored weight of 10 gives 11.0, so a limit of 11 passes and 12 fails.
        return when (limit != 0) {
            true -> limit <= naviSettingDataSource.truckWeight * THRESHOLD_RATIO
            else -> false
        }
    }

    /**
     * Same rule as the weight check: a zero limit always fails, otherwise the limit must be at
     * most 110% of the stored height. Example: a stored height of 4.0 gives 4.4, so a limit of 4
     * passes and 5 fails.
     */
    fun isSatisfiedTruckHeight(limit: Int): Boolean {
        return when (limit != 0) {
            true -> limit <= naviSettingDataSource.truckHeight * THRESHOLD_RATIO
            else -> false
        }
    }

    // 앱 설정값 x10, 최소 -1
    fun getSdkTruckWeight(): Int {
        // Widened to Long before scaling, so the multiplication itself cannot overflow.
        // BigDecimal.toInt then keeps only the low 32 bits of the result. Example: 25 becomes 250,
        // and -3 becomes -30, which is raised to -1.
        return (BigDecimal.valueOf(naviSettingDataSource.truckWeight.toLong())
            .multiply(BigDecimal.valueOf(10))).toInt().coerceAtLeast(-1)
    }

    // 앱 설정값 x100, 최소 -1
    fun getSdkTruckHeight(): Int {
        // Going through toString uses the float's shortest decimal text. So 4.1f scales to exactly
        // 410, instead of truncating its binary value 4.0999999... to 409. toInt drops any
        // remaining fraction: 3.755f gives 375. A NaN or infinite height makes the BigDecimal
        // constructor throw NumberFormatException.
        return BigDecimal(naviSettingDataSource.truckHeight.toString()).multiply(BigDecimal(100F.toString())).toInt().coerceAtLeast(-1)
    }

    fun getCarMd5() = naviSettingDataSource.carMd5

    fun setCarMd5(carMd5: String?) {
        naviSettingDataSource.carMd5 = carMd5
    }

    fun getMapCameraMode() = naviSettingDataSource.mapCameraMode

    fun setMapCameraMode(mode: Anchor) {
        naviSettingDataSource.mapCameraMode = mode
    }

    fun setVehicleSync(isSync: Boolean) {
        naviSettingDataSource.vehicleSync = isSync
    }

    fun getVehicleSync() = naviSettingDataSource.vehicleSync

    fun getHighwayMode() = naviSettingDataSource.highwayMode

    fun setNoticeTruckRoute(value: Boolean) {
        naviSettingDataSource.noticeTruckRoute = value
    }

    fun getNoticeTruckRoute() = naviSettingDataSource.noticeTruckRoute

    fun setMusicDucking(musicDucking: Boolean) {
        naviSettingDataSource.musicDucking = musicDucking
    }

    fun getMusicDucking() = naviSettingDataSource.musicDucking

    fun setDestinationLineDisplay(destinationLineDisplay: Boolean) {
        naviSettingDataSource.destinationLineDisplay = destinationLineDisplay
    }

    fun getDestinationLineDisplay() = naviSettingDataSource.destinationLineDisplay

    fun resetSoundData() = naviSettingDataSource.resetSoundData()

    fun getShownBottomCoachMark(): Boolean {
        return naviSettingDataSource.shownBottomCoachMark
    }

    fun setShownBottomCoachMark(isShown: Boolean) {
        naviSettingDataSource.shownBottomCoachMark = isShown
    }

    var lastEventUpdateTime: String?
        get() = naviSettingCacheDataSource.lastEventUpdateTime
        set(lastEventUpdateTime) {
            naviSettingCacheDataSource.lastEventUpdateTime = lastEventUpdateTime
        }

    fun getLastRecommendTagUpdateTime(): String? {
        return naviSettingCacheDataSource.lastRecommendTagUpdateTime
    }

    fun setLastRecommendTagUpdateTime(lastRecommendTagUpdateTime: String?) {
        naviSettingCacheDataSource.lastRecommendTagUpdateTime = lastRecommendTagUpdateTime
    }

    fun getKakaoAccount(): String? {
        return naviSettingCacheDataSource.kakaoAccount
    }

    fun setKakaoAccount(kakaoAccount: String?) {
        naviSettingCacheDataSource.kakaoAccount = kakaoAccount
    }

    fun getKakaoProfileImageUrl(): String? {
        return naviSettingCacheDataSource.kakaoProfileImageUrl
    }

    fun setKakaoProfileImageUrl(kakaoProfileImageUrl: String?) {
        naviSettingCacheDataSource.kakaoProfileImageUrl = kakaoProfileImageUrl
    }

    fun getKakaoNickName(): String? {
        return naviSettingCacheDataSource.kakaoNickName
    }

    fun setKakaoNickName(name: String?) {
        naviSettingCacheDataSource.kakaoNickName = name
    }

    fun getUserId(): String? {
        return naviSettingCacheDataSource.userId
    }

    fun setUserId(userId: String?) {
        naviSettingCacheDataSource.userId = userId
    }

    fun setUseGoogleWear(useGoogleWear: Boolean) {
        naviSettingDataSource.useGoogleWear = useGoogleWear
    }

    fun getUseGoogleWear() = naviSettingDataSource.useGoogleWear

    // 트럭 경로가 켜져 있고 차종 값이 0..4 일 때
    fun isTruckRouteOn(): Boolean {
        // Both ends of the range are inclusive. A carType value of 5 or a negative one turns truck
        // routing off even when truckRoute is set.
        return naviSettingDataSource.truckRoute && naviSettingDataSource.carType.value in 0..4
    }

    fun setScreenOrientation(orientation: ScreenOrientation2) {
        naviSettingDataSource.screenOrientation = orientation
    }

    fun getScreenOrientation() = naviSettingDataSource.screenOrientation

    fun getMapCameraBuilding3d() = naviSettingDataSource.mapCameraBuilding3d

    fun setMapCameraBuilding3d(
        isOn: Boolean
    ) { naviSettingDataSource.mapCameraBuilding3d = isOn }

    fun isNightMode() = naviSettingDataSource.nightMode

    fun setNightMode(nightMode: Boolean) {
        naviSettingDataSource.nightMode = nightMode
    }

    fun getBackgroundWidget() = naviSettingDataSource.backgroundWidget

    fun isLanguageKorean(): Boolean {
        // Whole-string, case-insensitive match. "KO" counts as Korean, while a tag such as "ko-KR"
        // would not.
        return localeInfo.languageStr.equals("ko", ignoreCase = true)
    }

    fun getMapVer() = naviSettingDataSource.mapVer

    fun setMapVer(mapVer: Int) {
        naviSettingDataSource.mapVer = mapVer
    }
}
