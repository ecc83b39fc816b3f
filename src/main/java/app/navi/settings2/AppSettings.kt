package app.navi.settings2

import com.kakao.i.TelteVio
import app.lab2.AppSettings as AppEnvironment
import app.lab.AutoMode as NightModeStatus
import app.navi.settings3.AppSettings as AppPreferences
import app.navi.settings3.UserSettings

/**
 * Reads prefer the non-null value in cache and fall back to pref. Paired setters write both, cache
 * first, so the next read returns the new value and not a stale cached one. Properties that touch
 * only pref never consult cache.
 */
class AppSettings(
    private val cache: UserSettings,
    private val pref: AppPreferences
) {
    /**
     * 데이터 폴더 경로
     */
    val appDataDir: String =
        AppEnvironment.getInstance().appDataDir + "DortaLorSDK/"

    /**
     * 블랙박스 폴더.
     */
    val blackBoxAbsoluteDir = appDataDir + "BlackBox"

    /**
     * These directory paths end with "/", so a file name can be appended directly.
     * blackBoxAbsoluteDir has no trailing slash, so callers add the separator themselves.
     */
    val errorCaptureDir = appDataDir + "ErrorCapture/"

    val errorCaptureInfoDir = appDataDir + "ErrorCaptureInfo/"

    val checkinImgDir = appDataDir + "CheckInImg/"

    /**
     * 운전상황에서 안심운전 자동 시작 여부
     */
    var autoStartSafetyDrive: Boolean
        get() = cache.autoStartSafetyDrive ?: pref.autoStartSafetyDrive
        set(value) {
            // Both stores must be written. If only pref were updated, the cache-first getter would
            // keep returning the old cached value.
            cache.autoStartSafetyDrive = value
            pref.autoStartSafetyDrive = value
        }

    /**
     * 자차 설정
     * 조회 값은 null 일 수 있지만 설정 값은 null 을 받지 않음.
     */
    val carIconName: String?
        get() = pref.carIconName

    /**
     * Takes a non-null value, so once set, carIconName cannot be cleared through this class. Only
     * an unset pref reads as null.
     */
    fun setCarIconName(value: String) {
        pref.carIconName = value
    }

    /**
     * Pref-only: no cache field is read or written. Adding a cached copy later means changing the
     * getter and setter together.
     */
    var mapCameraMode: Int
        get() = pref.mapCameraMode
        set(value) {
            pref.mapCameraMode = value
        }

    var motionLogoStartTimeMillis: Long
        get() = pref.motionLogoStartTimeMillis
        set(value) {
            pref.motionLogoStartTimeMillis = value
        }

    /**
     * Nullable on read only. Once setOtherAppTitle is called, cache holds a non-null value that
     * shadows pref from then on.
     */
    val otherAppTitle: String?
        get() = cache.otherAppTitle ?: pref.otherAppTitle

    /**
     * Non-null parameter, so this property cannot be reset to null through this class.
     */
    fun setOtherAppTitle(value: String) {
        cache.otherAppTitle = value
        pref.otherAppTitle = value
    }

    /**
     * 목적지 Tag 색 설정 여부
     */
    var destinationColorMigration: Boolean
        get() = pref.beehiveColorMigration
        set(value) {
            // Stored under the beehiveColorMigration pref key, not under a destination-named key.
            pref.beehiveColorMigration = value
        }

    var showWaypointGuide: Boolean
        get() = cache.showWaypointGuide ?: pref.showWaypointGuide
        set(value) {
            cache.showWaypointGuide = value
            pref.showWaypointGuide = value
        }

    var shownTeslaFlipAnimation: Boolean
        get() = pref.shownTeslaFlipAnimation
        set(value) {
            pref.shownTeslaFlipAnimation = value
        }

    /**
     * 이벤트 업데이트 진행 시각
     */
    var lastEventUpdate: String?
        get() = cache.lastEventUpdate ?: pref.lastEventUpdate
        set(value) {
            cache.lastEventUpdate = value
            pref.lastEventUpdate = value
        }

    /**
     * 교통 음성 Direction 사용 여부 (일반 도로 안내)
     */
    var voiceDirection: Boolean
        get() = pref.voiceDirection
        set(value) {
            pref.voiceDirection = value
        }

    /**
     * 교통 음성 Shoulder 사용 여부 (일반 도로 안내)
     */
    var voiceShoulder: Boolean
        get() = pref.voiceShoulder
        set(value) {
            pref.voiceShoulder = value
        }

    /**
     * 교통 음성 BusLane 사용 여부 (일반 도로 안내)
     */
    var voiceBusLane: Boolean
        get() = pref.voiceBusLane
        set(value) {
            pref.voiceBusLane = value
        }

    /**
     * 교통 음성 Hipass 사용 여부 (일반 도로 안내)
     */
    var voiceHipass: Boolean
        get() = pref.voiceHipass
        set(value) {
            pref.voiceHipass = value
        }

    /**
     * 교통 음성 Fee 사용 여부 (일반 도로 안내)
     */
    var voiceFee: Boolean
        get() = pref.voiceFee
        set(value) {
            pref.voiceFee = value
        }

    /**
     * 교통 음성 DesignatedLane 사용 여부 (일반 도로 안내)
     */
    var voiceDesignatedLane: Boolean
        get() = pref.voiceDesignatedLane
        set(value) {
            pref.voiceDesignatedLane = value
        }

    /**
     * 교통 음성 Bump 사용 여부 (일반 도로 안내)
     */
    var voiceBump: Boolean
        get() = pref.voiceBump
        set(value) {
            pref.voiceBump = value
        }

    /**
     * 교통 음성 Parking&Stop 사용 여부 (일반 도로 안내)
     */
    var voiceParkingAndStop: Boolean
        get() = pref.voiceParkingAndStop
        set(value) {
            pref.voiceParkingAndStop = value
        }

    /**
     * 교통 음성 Rest Area 사용 여부 (일반 도로 안내)
     */
    var voiceRestArea: Boolean
        get() = pref.voiceRestArea
        set(value) {
            pref.voiceRestArea = value
        }

    /**
     * 교통 음성 Cutting 사용 여부 (일반 도로 안내)
     */
    var voiceCutting: Boolean
        get() = pref.voiceCutting
        set(value) {
            pref.voiceCutting = value
        }

    /**
     * 교통 음성 VDS 사용 여부 (일반 도로 안내)
     */
    var voiceVds: Boolean
        get() = pref.voiceVds
        set(value) {
            pref.voiceVds = value
        }

    /**
     * 교통 음성 Steep 사용 여부 (일반 도로 안내)
     */
    var voiceSteep: Boolean
        get() = pref.voiceSteep
        set(value) {
            pref.voiceSteep = value
        }

    /**
     * 교통 음성 Overweight 사용 여부 (일반 도로 안내)
     */
    var voiceOverweight: Boolean
        get() = pref.voiceOverweight
        set(value) {
            pref.voiceOverweight = value
        }

    /**
     * 교통 음성 Sharp Turn 사용 여부 (일반 도로 안내)
     */
    var voiceSharpTurn: Boolean
        get() = pref.voiceSharpTurn
        set(value) {
            pref.voiceSharpTurn = value
        }

    /**
     * 교통 음성 FrozenRoad 사용 여부 (일반 도로 안내)
     */
    var voiceFrozenRoad: Boolean
        get() = pref.voiceFrozenRoad
        set(value) {
            pref.voiceFrozenRoad = value
        }

    /**
     * 교통 음성 Train 사용 여부 (일반 도로 안내)
     */
    var voiceTrain: Boolean
        get() = pref.voiceTrain
        set(value) {
            pref.voiceTrain = value
        }

    /**
     * 교통 음성 Accident 사용 여부 (일반 도로 안내)
     */
    var voiceAccident: Boolean
        get() = pref.voiceAccident
        set(value) {
            pref.voiceAccident = value
        }

    /**
     * 교통 음성 Animal 사용 여부 (일반 도로 안내)
     */
    var voiceAnimal: Boolean
        get() = pref.voiceAnimal
        set(value) {
            pref.voiceAnimal = value
        }

    /**
     * 교통 음성 Sleep 사용 여부 (일반 도로 안내)
     */
    var voiceSleep: Boolean
        get() = pref.voiceSleep
        set(value) {
            pref.voiceSleep = value
        }

    /**
     * 교통 음성 POOR_LOADING 사용 여부 (일반 도로 안내)
     */
    var voicePoorLoading: Boolean
        get() = pref.voicePoorLoading
        set(value) {
            pref.voicePoorLoading = value
        }

    /**
     * 교통 음성 안전벨트 사용 여부
     */
    var voiceSafetyBelt: Boolean
        get() = pref.voiceSafetyBelt
        set(value) {
            pref.voiceSafetyBelt = value
        }

    /**
     * 과속 단속 음성 안내 사용 여부
     */
    var voiceOverSpeed: Boolean
        get() = pref.voiceOverSpeed
        set(value) {
            pref.voiceOverSpeed = value
        }

    /**
     * 어린이 보호구역 음성 안내 사용 여부
     */
    var voiceChild: Boolean
        get() = pref.voiceChild
        set(value) {
            pref.voiceChild = value
        }

    /**
     * 안개 음성 안내 사용 여부
     */
    var voiceFog: Boolean
        get() = pref.voiceFog
        set(value) {
            pref.voiceFog = value
        }

    /**
     * 경보 알림 사용 여부
     */
    var voiceAlert: Boolean
        get() = pref.voiceAlert
        set(value) {
            pref.voiceAlert = value
        }

    /**
     * Not persisted by this class. Both accessors delegate to TelteVio, so cache and pref never hold
     * this value.
     */
    var telteVioSetting: Boolean
        get() {
            return TelteVio.isEnabled()
        }
        set(value) {
            TelteVio.setEnabled(value)
        }

    /**
     * Non-null type, so pref.userSettingLastUpdateTime must yield a value even when nothing has
     * been cached.
     */
    var userSettingLastUpdateTime: String
        get() = cache.userSettingLastUpdateTime ?: pref.userSettingLastUpdateTime
        set(value) {
            cache.userSettingLastUpdateTime = value
            pref.userSettingLastUpdateTime = value
        }

    /**
     * Backed by the sawSelectNaviMode pref key, which is named differently from this property.
     */
    var sawSelectNaviModePopup: Boolean
        get() = pref.sawSelectNaviMode
        set(value) {
            pref.sawSelectNaviMode = value
        }

    var mainMode: Int
        get() = cache.mainMode ?: pref.mainMode
        set(value) {
            cache.mainMode = value
            pref.mainMode = value
        }

    var lastRecommendTagUpdate: String?
        get() = cache.lastRecommendTagUpdate ?: pref.lastRecommendTagUpdate
        set(value) {
            cache.lastRecommendTagUpdate = value
            pref.lastRecommendTagUpdate = value
        }

    var lastSoundContentUpdate: String?
        get() = cache.lastSoundContentUpdate ?: pref.lastSoundContentUpdate
        set(value) {
            cache.lastSoundContentUpdate = value
            pref.lastSoundContentUpdate = value
        }

    var lastCarIconUpdate: String?
        get() = cache.lastCarIconUpdate ?: pref.lastCarIconUpdate
        set(value) {
            cache.lastCarIconUpdate = value
            pref.lastCarIconUpdate = value
        }

    /**
     * 광고 사용 설정
     */
    var targetAdUse: Boolean
        get() = cache.targetAdUse ?: pref.targetAdUse
        set(value) {
            cache.targetAdUse = value
            pref.targetAdUse = value
        }

    /**
     * 이벤트 메시지 사용 설정
     */
    var eventUse: Boolean
        get() = cache.eventUse ?: pref.eventUse
        set(value) {
            cache.eventUse = value
            pref.eventUse = value
        }

    /**
     * Same shape as otherAppTitle: nullable read, non-null setter, cache shadows pref once set.
     */
    val noticeIds: String?
        get() = cache.noticeIds ?: pref.noticeIds

    fun setNoticeIds(value: String) {
        cache.noticeIds = value
        pref.noticeIds = value
    }

    var notificationTime: String?
        get() = cache.notificationTime ?: pref.notificationTime
        set(value) {
            cache.notificationTime = value
            pref.notificationTime = value
        }

    /**
     * 에러 리포트에서 스텝 노출 개수.
     */
    var errorReportItemCount: Int
        get() = cache.errorReportItemCount ?: pref.errorReportItemCount
        set(value) {
            cache.errorReportItemCount = value
            pref.errorReportItemCount = value
        }

    /**
     * Without these, Java callers would see isRouteTooltipShown() and setRouteTooltipShown().
     * These names force getIsRouteTooltipShown and setIsRouteTooltipShown instead.
     */
    @get:JvmName("getIsRouteTooltipShown")
    @set:JvmName("setIsRouteTooltipShown")
    var isRouteTooltipShown: Boolean
        get() = pref.isRouteTooltipShown
        set(value) {
            pref.isRouteTooltipShown = value
        }

    var mute: Boolean
        get() = pref.mute
        set(value) {
            pref.mute = value
        }

    var pushMarketing: Boolean
        get() = cache.pushMarketing ?: pref.pushMarketing
        set(value) {
            cache.pushMarketing = value
            pref.pushMarketing = value
        }

    var agreePushMarketingAndEventUseTime: Long
        get() = cache.agreePushMarketingAndEventUseTime ?: pref.agreePushMarketingAndEventUseTime
        set(value) {
            cache.agreePushMarketingAndEventUseTime = value
            pref.agreePushMarketingAndEventUseTime = value
        }

    var confirmMapUpdatePopupReadVer: Int
        get() = pref.confirmMapUpdatePopupReadVer
        set(value) {
            pref.confirmMapUpdatePopupReadVer = value
        }

    var jalviZoImageCacheClearTime: Long
        get() = cache.jalviZoImageCacheClearTime ?: pref.jalviZoImageCacheClearTime
        set(value) {
            /**
             * 광고 이미지 캐시를 삭제한 시각
             */
            cache.jalviZoImageCacheClearTime = value
            pref.jalviZoImageCacheClearTime = value
        }

    /**
     * blackboxOn and blackbox use separate pref keys (blackBoxOn and blackBoxEnable). Writing one
     * never changes the other.
     */
    var blackboxOn: Boolean
        get() = pref.blackBoxOn
        set(value) {
            /**
             *  블랙박스 On/Off 상태 유지
             */
            pref.blackBoxOn = value
        }

    var blackbox: Boolean
        get() = pref.blackBoxEnable
        set(value) {
            /**
             * 블랙박스 ON/OFF
             */
            pref.blackBoxEnable = value
        }

    var blackboxAudio: Boolean
        get() = pref.blackBoxAudio
        set(value) {
            /**
             * 블랙박스 녹음
             */
            pref.blackBoxAudio = value
        }

    /**
     * Stores an index, not a byte size. The same applies to blackboxQualityIndex below.
     */
    var blackboxFolderMaxSizeIndex: Int
        get() = pref.blackBoxFolderMaxSizeIndex
        set(value) {
            pref.blackBoxFolderMaxSizeIndex = value
        }

    var blackboxQualityIndex: Int
        get() = pref.blackBoxQualityIndex
        set(value) {
            pref.blackBoxQualityIndex = value
        }

    /**
     * 액티비티 인식 등록 요청 여부
     */
    var activityRecognitionRequest: Boolean
        get() = pref.requestActivityRecognitionPerm
        set(value) {
            // Backed by the requestActivityRecognitionPerm pref key.
            pref.requestActivityRecognitionPerm = value
        }

    /**
     * The property is named isHipassSetup, but the underlying cache and pref fields are
     * hipassSetup.
     */
    var isHipassSetup: Boolean
        get() = cache.hipassSetup ?: pref.hipassSetup
        set(value) {
            cache.hipassSetup = value
            pref.hipassSetup = value
        }

    var appWidgetWidth: Int
        get() = pref.appWidgetWidth
        set(value) {
            pref.appWidgetWidth = value
        }

    var appWidgetHeight: Int
        get() = pref.appWidgetHeight
        set(value) {
            pref.appWidgetHeight = value
        }

    /**
     * 일반 음성인지 최소한의 음성인지 여부
     */
    var voiceMinimumMode: Boolean
        get() = pref.voiceMinimumMode
        set(value) {
            pref.voiceMinimumMode = value
        }

    /**
     * [규칙기반 음성인식]
     */
    var voiceRecoMode: Boolean
        get() = cache.voiceRecoMode ?: pref.voiceRecoMode
        set(value) {
            cache.voiceRecoMode = value
            pref.voiceRecoMode = value
        }

    /**
     * 규칙기반 음성인식 수집동의 여부
     */
    var voiceRecoAgree: Boolean
        get() = cache.voiceRecoAgree ?: pref.voiceRecoAgree
        set(value) {
            cache.voiceRecoAgree = value
            pref.voiceRecoAgree = value
        }

    var telteVioNewBadge: Boolean
        get() = cache.telteVioNewBadge ?: pref.telteVioNewBadge
        set(value) {
            cache.telteVioNewBadge = value
            pref.telteVioNewBadge = value
        }

    /**
     * The property is named isNavigate, but the underlying cache and pref fields are navigate.
     */
    var isNavigate: Boolean
        get() = cache.navigate ?: pref.navigate
        set(value) {
            cache.navigate = value
            pref.navigate = value
        }

    /**
     * Nullable read with a non-null setter. After setNavigateReturnUri, cache shadows pref.
     */
    val navigateReturnUri: String?
        get() = cache.navigateReturnUri ?: pref.navigateReturnUri

    fun setNavigateReturnUri(value: String) {
        cache.navigateReturnUri = value
        pref.navigateReturnUri = value
    }

    var neverAskAgainBluetoothPerm: Boolean
        get() = pref.neverAskAgainBluetoothPerm
        set(value) {
            pref.neverAskAgainBluetoothPerm = value
        }

    var neverShowAgainBluetoothOff: Boolean
        get() = pref.neverShowAgainBluetoothOff
        set(value) {
            pref.neverShowAgainBluetoothOff = value
        }

    var neverShowAgainBluetoothPerm: Boolean
        get() = pref.neverShowAgainBluetoothPerm
        set(value) {
            pref.neverShowAgainBluetoothPerm = value
        }

    /**
     * 저장된 id 에 해당하는 상태가 없으면 DISABLE
     */
    var nightModeStatus: NightModeStatus
        get() = NightModeStatus.from(cache.nightModeStatus ?: pref.nightModeStatus) ?: NightModeStatus.DISABLE
        set(status) {
            // Only status.id is persisted. A new NightModeStatus needs an id that
            // NightModeStatus.from maps back, otherwise it reads as DISABLE.
            cache.nightModeStatus = status.id
            pref.nightModeStatus = status.id
        }

    /**
     * Backed by the coachMark pref key.
     */
    var routeResultCoachMark: Int
        get() = pref.coachMark
        set(value) {
            pref.coachMark = value
        }

    var routeResultViewState: Int
        get() = pref.routeResultViewState
        set(value) {
            pref.routeResultViewState = value
        }
}
