/*
 * Moves the navigation user settings between a UserEnv value and the stored settings, in both
 * directions. fetchUserEnvironment builds one UserEnv from the settings, and updateUserEnvironment
 * writes each non-null UserEnv field back through one private apply step per setting, in a fixed
 * order. Values are read from and written to three stores and one plugin API, and enums and the
 * volume scale are converted in both directions by paired helpers. The agreement methods only
 * toggle three consent flags on settingRepository. Both Rx methods do their work when the Single
 * is subscribed, not when they are called.
 */
package app.navi.settings3

import app.torravan.ApiContainer
import app.lab.AutoMapEntity
import app.lab.ConnectorType
import app.lab.CarType
import app.lab.FuelName
import app.lab.FuelType
import app.lab.MapEntity
import app.lab.NotificationAgreement
import app.lab.ScreenOrientation
import app.lab.ScreenOrientation2 as SettingScreenOrientation
import app.lab.UserEnv
import app.lab.VehicleClass
import app.lab.VoiceEntity
import app.navi.settings2.AppSettings
import app.navi.settings3.AppSettings as NaviSettingPrefs
import app.navi.settings2.UserAgreementService
import io.reactivex.Single

/**
 * Stores the values of one UserEnv across four collaborators. settingRepository holds night mode,
 * the hipass-setup flag and the consent flags. settingPrefDataSource holds the voice alerts,
 * automatic safety drive, black box and last update time. pluginContext.teltevioApi holds the
 * telteVio switch. settingDataSource holds every other setting.
 */
class UserEnvironmentRepositoryImpl(
    private val settingRepository: AppSettings,
    private val settingDataSource: NaviSettingWrapper,
    private val settingPrefDataSource: NaviSettingPrefs,
    private val pluginContext: ApiContainer,
) : UserAgreementService {


    /**
     * Snapshots every setting into a UserEnv. Car class, fuel, orientation and volume go through
     * the get helpers below, so their stored forms are converted here and not copied as they are.
     */
    override fun fetchUserEnvironment(): Single<UserEnv> {
        return Single.fromCallable {
            // All values are read when the callable runs, not when this method is called.
            // connectorList drops every entry for which fromSetting returns null, so the list can
            // be shorter than connectorTypeList. telteVio is read from the plugin API, not from
            // either settings source.
            UserEnv(
                orientation = this.getScreenOrientation(), // 화면 방향
                centerDir = settingDataSource.centerGuidance, // 센터가이드
                hipass = settingDataSource.hipass, // 하이패스 여부
                destDir = settingDataSource.destinationLineDisplay, // 목적지 방향선 표시
                trafficDisplay = settingDataSource.showTrafficWhenDrag, // 드래그 시 교통정보 표시 여부
                routeTrafficDisplay = settingDataSource.autoDetectRouteTrafficDisplay, // 경로교통정보 자동 표시
                carType = this.getCarClass(), // 자동차종
                rgImage = settingDataSource.jcViewImgDisplay, // 교차로 이미지 표시
                naviWidget = settingDataSource.backgroundWidget, // 네비 위젯 설정
                volume = this.getSoundVolumeLevel(), // 사운드 볼륨
                autoVolume = settingDataSource.musicDucking, // 음악 덕킹 설정
                autoSafety = settingPrefDataSource.autoStartSafetyDrive, // 자동 안전 운전 설정
                dynamicRoute = settingDataSource.autoDetectTrafficChanges, // 실시간 길안내 설정
                fuelType = this.getFuelType(), // 연료 타입
                vehicleSync = settingDataSource.vehicleSync, // 차량 동기화
                connectorList = settingDataSource.connectorTypeList.mapNotNull { ConnectorType.fromSetting(it?.name)  }, // 충전기 타입
                truckRoute = settingDataSource.truckRoute, // 화물차 경로 설정
                height = settingDataSource.truckHeight, // 화물차 높이
                weight = settingDataSource.truckWeight, // 화물차 무게
                multiRoute = settingDataSource.multiRoute, // 다중 경로 설정
                expresswayMode = settingDataSource.highwayMode, // 고속도로 모드
                cits = settingDataSource.citsGuide, // CITS 가이드
                telteVio = pluginContext.teltevioApi.getIsEnable(),
                mapEntity = MapEntity(
                    build3d = settingDataSource.mapCameraBuilding3d, // 맵 카메라 3D 빌딩
                    nightMode = settingRepository.nightModeStatus, // 야간 모드 상태
                    mapScaleRatio = settingDataSource.mapScaleRatio, // 맵 배율
                    mapFontSize = settingDataSource.mapFontSize, // 맵 글자 크기
                    mapCameraMode = settingDataSource.mapCameraMode, // 맵 카메라 모드
                    autoMapEntity = AutoMapEntity(
                        mapScaleRatio = settingDataSource.autoMapScaleRatio, // 맵 배율
                        mapFontSize = settingDataSource.autoMapFontSize // 맵 글자 크기
                    )
                ),
                driveTheme = settingDataSource.driveTheme, // 운행 테마
                lastUpdateTime = settingPrefDataSource.userSettingLastUpdateTime, // 업데이트 시간
                voice = VoiceEntity(
                    preset = settingPrefDataSource.voiceMinimumMode, // 음성 최소 모드
                    overSpeed = settingPrefDataSource.voiceOverSpeed, // 과속 알림
                    alert = settingPrefDataSource.voiceAlert, // 경고 알림
                    parkingAndStop = settingPrefDataSource.voiceParkingAndStop, // 주차 및 정차 금지
                    cutting = settingPrefDataSource.voiceCutting, // 끼어들기
                    shoulder = settingPrefDataSource.voiceShoulder, // 갓길 단속
                    busLane = settingPrefDataSource.voiceBusLane, // 버스 전용 차로
                    designatedLane = settingPrefDataSource.voiceDesignatedLane, // 지정 차로 단속
                    safetyBelt = settingPrefDataSource.voiceSafetyBelt, // 안전 벨트 미착용
                    overweight = settingPrefDataSource.voiceOverweight, // 적재량 초과
                    poorLoading = settingPrefDataSource.voicePoorLoading, // 불량 적재
                    direction = settingPrefDataSource.voiceDirection, // 방향 안내
                    fee = settingPrefDataSource.voiceFee, // 요금소 안내
                    hipass = settingPrefDataSource.voiceHipass, // 하이패스 이용 안내
                    accident = settingPrefDataSource.voiceAccident, // 사고 알림
                    child = settingPrefDataSource.voiceChild, // 어린이 알림
                    bump = settingPrefDataSource.voiceBump, // 과속 방지턱 알림
                    sharpTurn = settingPrefDataSource.voiceSharpTurn, // 급회전 알림
                    steep = settingPrefDataSource.voiceSteep, // 급경사 알림
                    fog = settingPrefDataSource.voiceFog, // 안개 알림
                    train = settingPrefDataSource.voiceTrain, // 기차 알림
                    animal = settingPrefDataSource.voiceAnimal, // 동물 알림
                    frozenRoad = settingPrefDataSource.voiceFrozenRoad, // 결빙 구간 알림
                    sleep = settingPrefDataSource.voiceSleep, // 졸음 운전 알림
                    vds = settingPrefDataSource.voiceVds, // VDS 알림
                    restArea = settingPrefDataSource.voiceRestArea // 휴게소 알림
                ),
                blackbox = settingPrefDataSource.blackBoxEnable
            )
        }
    }

    /**
     * Applies a partial update: each apply step writes only when its UserEnv field is non-null, so
     * a null field leaves the stored value as it was. Any exception thrown by a step becomes the
     * Single's error, and steps already run stay written.
     */
    override fun updateUserEnvironment(env: UserEnv): Single<String> {
        // 업데이트 순서
        return Single.fromCallable {
            applyScreenOrientation(env)
            applyPlaceholderThree(env)
            applyCenterGuidance(env)
            applyPlaceholderFive(env)
            applyHipass(env)
            applyDestinationLineDisplay(env)
            applyShowTrafficWhenDrag(env)
            applyAutoDetectRouteTrafficDisplay(env)
            applyPlaceholderFour(env)
            applyCarType(env)
            applyJcViewImgDisplay(env)
            applyBackgroundWidget(env)
            applySoundVolume(env)
            applyMusicDucking(env)
            applyAutoStartSafetyDrive(env)
            applyAutoDetectTrafficChanges(env)
            applyFuelType(env)
            applyMultiRoute(env)
            applyHighwayMode(env)
            applyCitsGuide(env)
            applyTruckRoute(env)
            applyTruckHeight(env)
            applyTruckWeight(env)
            applyPlaceholderOne(env)
            applyPlaceholderTwo(env)
            applyTeltevioEnable(env)
            applyMapSettings(env)
            applyDriveTheme(env)
            applyVoiceSettings(env)
            applyBlackBoxEnable(env)
            // The Single's value is the update time read from settingPrefDataSource after every
            // apply step has run.
            settingPrefDataSource.userSettingLastUpdateTime
        }
    }

    /**
     * Always returns an empty list and reads no stored flag.
     */
    override suspend fun fetchUserAgreement(): List<NotificationAgreement> {
        return emptyList()
    }

    /**
     * Sets the consent flag for each listed code to true and returns an empty list, whatever the
     * input. An empty list changes nothing, and a repeated code writes the same true again.
     */
    override suspend fun postUserAgreement(codes: List<NotificationAgreement.AgreementCode>): List<NotificationAgreement> {
        codes.forEach { code ->
            when (code) {
                NotificationAgreement.AgreementCode.EVENT_NOTI -> {
                    settingRepository.pushMarketing = true
                }
                NotificationAgreement.AgreementCode.EVENT_USE -> {
                    settingRepository.eventUse = true
                }
                NotificationAgreement.AgreementCode.TARGETED_ADVERTISING -> {
                    settingRepository.targetAdUse = true
                }
                // UNKNOWN has no matching flag, so it is skipped without error.
                NotificationAgreement.AgreementCode.UNKNOWN -> {}
            }
        }
        return emptyList()
    }

    /**
     * Mirrors postUserAgreement but clears the same three flags to false. UNKNOWN is ignored here
     * too.
     */
    override suspend fun deleteUserAgreement(codes: List<NotificationAgreement.AgreementCode>) {
        codes.forEach { code ->
            when (code) {
                NotificationAgreement.AgreementCode.EVENT_NOTI -> {
                    settingRepository.pushMarketing = false
                }
                NotificationAgreement.AgreementCode.EVENT_USE -> {
                    settingRepository.eventUse = false
                }
                NotificationAgreement.AgreementCode.TARGETED_ADVERTISING -> {
                    settingRepository.targetAdUse = false
                }
                NotificationAgreement.AgreementCode.UNKNOWN -> {}
            }
        }
    }

    /**
     * Like most apply steps below, a null field means "keep the stored value", and a non-null one
     * overwrites it unchanged.
     */
    private fun applyAutoDetectRouteTrafficDisplay(env: UserEnv) {
        env.routeTrafficDisplay?.let {
            settingDataSource.autoDetectRouteTrafficDisplay = it
        }
    }

    private fun applyAutoDetectTrafficChanges(env: UserEnv) {

        env.dynamicRoute?.let {
            settingDataSource.autoDetectTrafficChanges = it
        }
    }

    /**
     * Unlike its neighbours, this setting lives in settingPrefDataSource, which is also where
     * fetchUserEnvironment reads autoSafety.
     */
    private fun applyAutoStartSafetyDrive(env: UserEnv) {

        env.autoSafety?.let {
            settingPrefDataSource.autoStartSafetyDrive = it
        }

    }

    private fun applyBackgroundWidget(env: UserEnv) {

        env.naviWidget?.let {
            settingDataSource.backgroundWidget = it
        }

    }

    /**
     * Black box state is kept in settingPrefDataSource, matching the blackbox field read in
     * fetchUserEnvironment.
     */
    private fun applyBlackBoxEnable(env: UserEnv) {
        env.blackbox?.let {
            settingPrefDataSource.blackBoxEnable = it
        }
    }

    /**
     * Maps each VehicleClass to its CarType one to one, for example CLASS_3 to CarType_3 and BIKE
     * to CarType_Bike. getCarClass applies the reverse mapping.
     */
    private fun applyCarType(env: UserEnv) {
        env.carType?.also {
            val settingCarType = when (it) {
                VehicleClass.CLASS_1 -> CarType.CarType_1
                VehicleClass.CLASS_2 -> CarType.CarType_2
                VehicleClass.CLASS_3 -> CarType.CarType_3
                VehicleClass.CLASS_4 -> CarType.CarType_4
                VehicleClass.CLASS_5 -> CarType.CarType_5
                VehicleClass.CLASS_6 -> CarType.CarType_6
                VehicleClass.BIKE -> CarType.CarType_Bike
            }
            settingCarType?.let { settingDataSource.carType = it }
        }
    }

    private fun applyCenterGuidance(env: UserEnv) {
        env.centerDir?.let {
            settingDataSource.centerGuidance = it
        }

    }

    private fun applyCitsGuide(env: UserEnv) {

        env.cits?.let {
            settingDataSource.citsGuide = it
        }

    }

    private fun applyDestinationLineDisplay(env: UserEnv) {
        env.destDir?.let {
            settingDataSource.destinationLineDisplay = it
        }
    }

    /**
     * The switch is passed straight to the plugin API with setIsEnable, and fetchUserEnvironment
     * reads it back with getIsEnable. No settings store is involved.
     */
    private fun applyTeltevioEnable(env: UserEnv) {
        env.telteVio?.let {
                    pluginContext.teltevioApi.setIsEnable(it)
                }
    }

    private fun applyDriveTheme(env: UserEnv) {
        env.driveTheme?.let {
            settingDataSource.driveTheme = it
        }

    }

    /**
     * Maps FuelName to the stored FuelType, with GASOLINE_SUPER stored as PremiumGasoline.
     * getFuelType reverses it.
     */
    private fun applyFuelType(env: UserEnv) {
        env.fuelType?.let {
            settingDataSource.fuelType = when (it) {
                FuelName.GASOLINE -> FuelType.Gasoline
                FuelName.DIESEL -> FuelType.Diesel
                FuelName.LPG -> FuelType.LPG
                FuelName.ELECTRIC -> FuelType.Electric
                FuelName.GASOLINE_SUPER -> FuelType.PremiumGasoline
            }
        }

    }

    /**
     * When mapEntity is null, no map setting is touched. Otherwise each nested field is applied on
     * its own, so a partly filled MapEntity updates only its non-null parts.
     */
    private fun applyMapSettings(env: UserEnv) {
        env.mapEntity?.also { mapEntity ->
            mapEntity.build3d?.let {
                settingDataSource.mapCameraBuilding3d = it
            }
            // Night mode is written to settingRepository, not settingDataSource, because that is
            // where fetchUserEnvironment reads nightModeStatus from.
            mapEntity.nightMode?.let {
                settingRepository.nightModeStatus = it
            }
            mapEntity.mapScaleRatio?.let {
                settingDataSource.mapScaleRatio = it
            }
            mapEntity.mapFontSize?.let {
                settingDataSource.mapFontSize = it
            }
            mapEntity.mapCameraMode?.let {
                settingDataSource.mapCameraMode = it
            }
            // The auto-map scale and font size are separate stored values from the plain map ones
            // above. A null autoMapEntity leaves both of them unchanged.
            mapEntity.autoMapEntity?.also { autoMapEntity ->
                autoMapEntity.mapFontSize?.let {
                    settingDataSource.autoMapFontSize = it
                }
                autoMapEntity.mapScaleRatio?.let {
                    settingDataSource.autoMapScaleRatio = it
                }
            }
        }

    }

    private fun applyHighwayMode(env: UserEnv) {
        env.expresswayMode?.let {
            settingDataSource.highwayMode = it
        }

    }

    /**
     * Any non-null hipass value, false included, also marks hipass as set up in settingRepository
     * before the value itself is stored.
     */
    private fun applyHipass(env: UserEnv) {
        env.hipass?.let {
            settingRepository.isHipassSetup = true
            settingDataSource.hipass = it
        }

    }

    private fun applyJcViewImgDisplay(env: UserEnv) {
        env.rgImage?.let {
            settingDataSource.jcViewImgDisplay = it
        }

    }

    private fun applyMultiRoute(env: UserEnv) {
        env.multiRoute?.let {
            settingDataSource.multiRoute = it
        }

    }

    private fun applyMusicDucking(env: UserEnv) {
        env.autoVolume?.let {
            settingDataSource.musicDucking = it
        }

    }

    /**
     * SYSTEM is stored as the sensor orientation. getScreenOrientation maps it back, so the three
     * values round-trip.
     */
    private fun applyScreenOrientation(env: UserEnv) {
        env.orientation?.also {
            settingDataSource.screenOrientation = when (it) {
                ScreenOrientation.LANDSCAPE -> SettingScreenOrientation.SettingScreenOrientation_LandScape
                ScreenOrientation.PORTRAIT -> SettingScreenOrientation.SettingScreenOrientation_Portrait
                ScreenOrientation.SYSTEM -> SettingScreenOrientation.SettingScreenOrientation_Sensor
            }
        }

    }

    private fun applyShowTrafficWhenDrag(env: UserEnv) {
        env.trafficDisplay?.let {
            settingDataSource.showTrafficWhenDrag = it
        }
    }

    /**
     * Volume arrives as a level and is stored as a tenth of it. For example, level 7 is stored as
     * 7 / 10f, which is 0.7.
     */
    private fun applySoundVolume(env: UserEnv) {
        env.volume?.let {
            settingDataSource.soundVolume = (it / 10f)
        }

    }

    /**
     * Reverses applyCarType. Any stored CarType not listed here gives null, so UserEnv.carType can
     * be null after a fetch.
     */
    private fun getCarClass(): VehicleClass? {
        return when (settingDataSource.carType) {
            CarType.CarType_1 -> VehicleClass.CLASS_1
            CarType.CarType_2 -> VehicleClass.CLASS_2
            CarType.CarType_3 -> VehicleClass.CLASS_3
            CarType.CarType_4 -> VehicleClass.CLASS_4
            CarType.CarType_5 -> VehicleClass.CLASS_5
            CarType.CarType_6 -> VehicleClass.CLASS_6
            CarType.CarType_Bike -> VehicleClass.BIKE
            else -> null
        }
    }

    /**
     * Reverses applyFuelType. Any other stored value reads as GASOLINE, so fetching and then
     * updating unchanged would store Gasoline in its place.
     */
    private fun getFuelType(): FuelName {
        return when (settingDataSource.fuelType) {
            FuelType.Gasoline -> FuelName.GASOLINE
            FuelType.Diesel -> FuelName.DIESEL
            FuelType.LPG -> FuelName.LPG
            FuelType.Electric -> FuelName.ELECTRIC
            FuelType.PremiumGasoline -> FuelName.GASOLINE_SUPER
            else -> {
                FuelName.GASOLINE
            }
        }

    }

    /**
     * Reverses applyScreenOrientation. It has no else branch, so every stored orientation must be
     * one of these three.
     */
    private fun getScreenOrientation(): ScreenOrientation {
        return when (settingDataSource.screenOrientation) {
            SettingScreenOrientation.SettingScreenOrientation_Portrait -> ScreenOrientation.PORTRAIT
            SettingScreenOrientation.SettingScreenOrientation_LandScape -> ScreenOrientation.LANDSCAPE
            SettingScreenOrientation.SettingScreenOrientation_Sensor -> ScreenOrientation.SYSTEM
        }
    }

    /**
     * Multiplies the stored fraction by 10 and truncates toward zero with toInt. For example, a
     * stored 0.55 reads as level 5, not 6.
     */
    private fun getSoundVolumeLevel(): Int {
        return (settingDataSource.soundVolume * 10f).toInt()
    }

    /**
     * When voice is null, no voice setting changes. Otherwise each of the alert fields below is
     * copied to its own preference only when it is non-null. preset is stored as voiceMinimumMode.
     */
    private fun applyVoiceSettings(env: UserEnv) {
        env.voice?.also {
            it.preset?.let { voice ->
                settingPrefDataSource.voiceMinimumMode = voice
            }
            it.overSpeed?.let { voice ->
                settingPrefDataSource.voiceOverSpeed = voice
            }
            it.alert?.let { voice ->
                settingPrefDataSource.voiceAlert = voice
            }
            it.parkingAndStop?.let { voice ->
                settingPrefDataSource.voiceParkingAndStop = voice
            }
            it.cutting?.let { voice ->
                settingPrefDataSource.voiceCutting = voice
            }
            it.shoulder?.let { voice ->
                settingPrefDataSource.voiceShoulder = voice
            }
            it.busLane?.let { voice ->
                settingPrefDataSource.voiceBusLane = voice
            }
            it.designatedLane?.let { voice ->
                settingPrefDataSource.voiceDesignatedLane = voice
            }
            it.safetyBelt?.let { voice ->
                settingPrefDataSource.voiceSafetyBelt = voice
            }
            it.overweight?.let { voice ->
                settingPrefDataSource.voiceOverweight = voice
            }
            it.poorLoading?.let { voice ->
                settingPrefDataSource.voicePoorLoading = voice
            }
            it.direction?.let { voice ->
                settingPrefDataSource.voiceDirection = voice
            }
            it.fee?.let { voice ->
                settingPrefDataSource.voiceFee = voice
            }
            it.hipass?.let { voice ->
                settingPrefDataSource.voiceHipass = voice
            }
            it.accident?.let { voice ->
                settingPrefDataSource.voiceAccident = voice
            }
            it.child?.let { voice ->
                settingPrefDataSource.voiceChild = voice
            }
            it.bump?.let { voice ->
                settingPrefDataSource.voiceBump = voice
            }
            it.sharpTurn?.let { voice ->
                settingPrefDataSource.voiceSharpTurn = voice
            }
            it.steep?.let { voice ->
                settingPrefDataSource.voiceSteep = voice
            }
            it.fog?.let { voice ->
                settingPrefDataSource.voiceFog = voice
            }
            it.train?.let { voice ->
                settingPrefDataSource.voiceTrain = voice
            }
            it.animal?.let { voice ->
                settingPrefDataSource.voiceAnimal = voice
            }
            it.frozenRoad?.let { voice ->
                settingPrefDataSource.voiceFrozenRoad = voice
            }
            it.sleep?.let { voice ->
                settingPrefDataSource.voiceSleep = voice
            }
            it.vds?.let { voice ->
                settingPrefDataSource.voiceVds = voice
            }
            it.restArea?.let { voice ->
                settingPrefDataSource.voiceRestArea = voice
            }
        }
    }

    /**
     * Height is converted to Float before it is stored in settingDataSource.truckHeight.
     */
    private fun applyTruckHeight(env: UserEnv) {
        env.height?.let {
            settingDataSource.truckHeight = it.toFloat()
        }

    }

    private fun applyTruckRoute(env: UserEnv) {
        env.truckRoute?.let {
            settingDataSource.truckRoute = it
        }

    }

    /**
     * Weight is stored through toInt, which drops any fractional part toward zero. For example, a
     * weight of 12.7 would be stored as 12.
     */
    private fun applyTruckWeight(env: UserEnv) {
        env.weight?.let {
            settingDataSource.truckWeight = it.toInt()
        }

    }

    // 적용할 설정 없음
    private fun applyPlaceholderOne(env: UserEnv) {}

    private fun applyPlaceholderTwo(env: UserEnv) {}
    private fun applyPlaceholderThree(env: UserEnv) {}
    private fun applyPlaceholderFour(env: UserEnv) {}
    private fun applyPlaceholderFive(env: UserEnv) {}
}
