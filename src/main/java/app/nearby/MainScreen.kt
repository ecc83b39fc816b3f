package app.nearby

import android.net.Uri
import android.os.Build
import androidx.car.app.CarContext
import androidx.car.app.Screen
import androidx.car.app.model.Template
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import analytics4.AutoAnalytics
import app.template.DriveMode
import app.template.PoiCategory
import app.car.di.PresentationQualifiers
import app.carmap.render.CarMapRenderer
import app.carmap.render.DrivingMode
import app.carmap.render.MapSurfaceListener
import app.jalvalin.showCarToast
import app.auto.drive.AutoDriveStarter
import app.auto.service.AutoNotificationHelper
import app.auto.service.ForegroundServiceController
import app.autodrive.InsuranceDataUseCase
import app.car.screens.HomeMenuScreen
import app.drive.AutoStartSafetyMonitor
import app.drive.usecase.GetDriveInfoUseCase
import app.guide.model.RouteAvoidType
import app.guide.model.RoutePriority
import app.logging2.AppLogger
import app.metrics.PerformanceMetrics
import app.navi.res.CarListIds
import app.navi.res.StringRes
import app.navi.route.CoordinateConverter
import app.navi.route.ReverseGeocoder
import app.navigation.model2.AutoPlatform
import app.navigation.model2.Destination2
import app.route2.RouteOption
import deeplink2.GeoSchemeModel
import deeplink2.MapsIntentParams
import kotlinx.coroutines.launch
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

/**
 * 메인 화면 (Main Screen)
 *
 * Android Auto의 메인 화면을 담당하는 화면입니다.
 * 주요 기능:
 * - 지도 렌더링 및 표시
 * - 차량 위치 추적
 * - 목적지 검색 및 경로 안내
 * - 길안내/안전 운전 시작 및 세션 복원
 * - 알림 표시
 *
 * Android Auto의 핵심 화면으로, 지도 기반 네비게이션 인터페이스를 제공합니다.
 */
class MainScreen(
    carContext: CarContext, // Android Auto 컨텍스트
    private var intentUri: Uri?, // 앱 시작 시 전달된 Intent URI (지오 스킴 등)
) : BaseScreen(carContext) {
    /**
     * These flags are set only from the monitor in updateGuideState and are cleared once the
     * session restore has run.
     */
    private var isRouteGuiding: Boolean = false // 경로 안내 중 여부
    private var isSafetyDrive: Boolean = false // 안전 운전 모드 여부
    private var isCruiseMode: Boolean = false // 크루즈 모드 여부

    // 안전 운전 상태 감지기 (지연 초기화)
    private val safetyDriveStatusManager: AutoStartSafetyMonitor by inject()

    // 지도 렌더러 (지연 초기화)
    private val carMapRenderer: CarMapRenderer by inject()

    // 경로 전송자 (지연 초기화)
    private val routeTransmission: AutoDriveStarter by inject()

    // Analytics 전송자 (지연 초기화)
    private val firebaseAnalyticsSender: AutoAnalytics by inject()

    // 경로 정보 프로바이더 (지연 초기화)
    private val getDriveInfoUseCase: GetDriveInfoUseCase by inject()

    // 보험 예약 프로바이더 (지연 초기화)
    private val melneNoProvider: InsuranceDataUseCase by inject()

    // 포그라운드 서비스 매니저 (지연 초기화)
    private val foregroundServiceManager: ForegroundServiceController by inject {
        // The controller is resolved with this screen's CarContext as its injection parameter.
        parametersOf(carContext)
    }

    // 화면 생성자 (UI 컴포넌트)
    private val mainScreenBuilder = HomeMenuScreen(carContext)

    // Android Auto 화면 타입 (지연 초기화)
    private val autoAutoType: AutoPlatform by inject()

    // 알림 표시 전송 여부 (최초 1회만)
    private var isNotificationShouldBeSent = true

    init {
        // 라이프사이클 관찰자 등록
        lifecycle.addObserver(this)
        // The monitor observes this screen's lifecycle. onDestroy removes it along with this
        // screen.
        lifecycle.addObserver(safetyDriveStatusManager)

        // 안전 운전 클릭 액션 설정
        mainScreenBuilder.setOnClickSafetyDriveAction {
            // A manual tap passes false, which selects the button-start analytics label.
            startSafetyDrive(false)
        }
        // POI 메뉴 클릭 액션 설정
        mainScreenBuilder.setOnClickMenu { index ->
            startScreen(index)
        }

        // 검색 클릭 액션 설정
        mainScreenBuilder.setOnClickSearchAction {
            startSearchScreen()
        }
        // 설정 클릭 액션 설정
        mainScreenBuilder.setOnClickSettingsAction {
            startSettingsScreen()
        }
    }

    /**
     * 위치로 주소 검색
     *
     * 위도/경도 좌표를 역지오코딩하여 주소를 받아오고,
     * 해당 위치의 경로 미리보기 화면으로 이동합니다.
     *
     * @param lat 위도 (Latitude)
     * @param lng 경도 (Longitude)
     * @param name POI 이름 (옵션)
     */
    private fun searchAddress(
        lat: Double,
        lng: Double,
        name: String?,
    ) {
        // The converter takes longitude first, then latitude. This is the reverse of this method's
        // parameter order.
        val katec = CoordinateConverter.wgs84ToKatec(lng, lat)
        // The preview screen is pushed from the geocoder callback, not synchronously within this
        // call.
        ReverseGeocoder.getFromLocation(katec) { address ->
            val poiName = if (name.isNullOrEmpty()) address else name
            val poi =
                Destination2(
                    destinationId = null,
                    poiId = null,
                    poiName = poiName,
                    address = address,
                    roadAddress = null,
                    coordinate = katec,
                    tel = null,
                    rpFlag = "*",
                    tags = emptyList(),
                )
            screenManager.push(RoutePreviewScreen(carContext, poi, startType = "구글어시스턴트호출"))
        }
    }

    /**
     * 안전 운전 시작
     *
     * 크루즈 모드를 시작합니다.
     * 경로 안내 없이 차량 위치만 추적하는 모드입니다.
     *
     * @param isAutoChangeMode 자동 전환 여부 (true: 안전운전 자동 전환, false: 홈화면 버튼 선택)
     */
    internal fun startSafetyDrive(isAutoChangeMode: Boolean = false) {
        // Blocks a second start while cruising. The flag takes the return value of start(), so a
        // failed start leaves it false and allows a retry. onStart resets it whenever this screen
        // becomes visible again.
        if (isCruiseMode) return

        // 안전 운전 준비
        routeTransmission.prepareSafetyDrive()

        // 크루즈 모드 시작
        isCruiseMode = routeTransmission.start(carContext)

        // Analytics: 메인 화면 크루즈 모드 클릭
        firebaseAnalyticsSender.sendEventMeta(
            autoScreen = AutoAnalytics.AutoScreen.MAIN,
            autoScreenEvent = AutoAnalytics.AutoScreenEvent.CLICK_CRUISE_MODE,
        )
        // 화면 전환 정보 구성
        val params =
            if (isAutoChangeMode) {
                // Analytics label for a start triggered by autoStartSafetyDrive.
                mapOf("cruising_start_type" to "안전운전 자동 전환")
            } else {
                // Analytics label for a start from the home-screen button, the default path.
                mapOf("cruising_start_type" to "홈화면 버튼 선택")
            }
        firebaseAnalyticsSender.sendPageView(
            autoScreen = AutoAnalytics.AutoScreen.CRUISE_ING,
            customProps = params,
        )
    }

    /**
     * POI 카테고리별 화면 시작
     *
     * 선택된 POI 카테고리에 따라 해당 화면으로 이동합니다.
     * - 집/직장: 등록된 집/직장 선택 화면
     * - 최근 목적지: 최근 사용한 목적지 목록
     * - 즐겨찾기: 즐겨찾기 POI 목록
     * - 주변 검색: 주변 POI 검색 화면
     *
     * @param index POI 카테고리 인덱스
     */
    internal fun startScreen(index: Int) {
        AppLogger.recordLog("$className.startScreen($index)")
        // Menu, search and settings taps are ignored while cruise mode is active.
        if (isCruiseMode) return

        when (PoiCategory.fromInt(index)) {
            PoiCategory.MY_HOME_MY_WORK -> {
                // 나의 집/직장 선택 성능 측정 시작
                PerformanceMetrics.metricStart("metric_aa_my_home_work")
                screenManager.push(HomeOfficeScreen(carContext))
                // Analytics: 메인 화면 집/직장 클릭
                firebaseAnalyticsSender.sendEventMeta(
                    autoScreen = AutoAnalytics.AutoScreen.MAIN,
                    autoScreenEvent = AutoAnalytics.AutoScreenEvent.CLICK_HOME_OFFICE,
                )
            }

            PoiCategory.RECENT_POI -> {
                screenManager.push(RecentPoiScreen(carContext))
                // Analytics: 메인 화면 최근 클릭
                firebaseAnalyticsSender.sendEventMeta(
                    autoScreen = AutoAnalytics.AutoScreen.MAIN,
                    autoScreenEvent = AutoAnalytics.AutoScreenEvent.CLICK_RECENT,
                )
            }

            PoiCategory.FAVORITE_POI -> {
                screenManager.push(FavoritePoiScreen(carContext))
                // Analytics: 메인 화면 마이플레이스 클릭
                firebaseAnalyticsSender.sendEventMeta(
                    autoScreen = AutoAnalytics.AutoScreen.MAIN,
                    autoScreenEvent = AutoAnalytics.AutoScreenEvent.CLICK_MY_PLACE,
                )
            }

            PoiCategory.NEAR_BY_POI -> {
                screenManager.push(NearbyScreen(carContext))
                // Analytics: 메인 화면 주변검색 클릭
                firebaseAnalyticsSender.sendEventMeta(
                    autoScreen = AutoAnalytics.AutoScreen.MAIN,
                    autoScreenEvent = AutoAnalytics.AutoScreenEvent.CLICK_NEARBY,
                )
            }
        }
    }

    /**
     * 검색 화면 시작
     *
     * 목적지 검색 화면으로 이동합니다.
     */
    internal fun startSearchScreen() {
        AppLogger.recordLog("$className.startSearchScreen()")
        if (isCruiseMode) return

        screenManager.push(SearchScreen(carContext))
        // Analytics: 메인 화면 검색 클릭
        firebaseAnalyticsSender.sendEventMeta(
            autoScreen = AutoAnalytics.AutoScreen.MAIN,
            autoScreenEvent = AutoAnalytics.AutoScreenEvent.CLICK_MAIN_SEARCH,
        )
    }

    /**
     * 설정 화면 시작
     *
     * 플랫폼(AA/AAOS)에 맞는 설정 화면으로 이동합니다.
     */
    internal fun startSettingsScreen() {
        AppLogger.recordLog("$className.startSettingsScreen()")
        if (isCruiseMode) return

        val namedQualifier =
            when (autoAutoType) {
                AutoPlatform.AA -> PresentationQualifiers.settingScreenNamedQualifier
                AutoPlatform.AAOS -> PresentationQualifiers.automotiveSettingScreenNamedQualifier
            }
        screenManager.push(
            get<Screen>(
                namedQualifier,
            ) { parametersOf(carContext, DriveMode.NORMAL) },
        )
        // Analytics: 메인 화면 설정 클릭
        firebaseAnalyticsSender.sendEventMeta(
            autoScreen = AutoAnalytics.AutoScreen.MAIN,
            autoScreenEvent = AutoAnalytics.AutoScreenEvent.CLICK_MAIN_SETTING,
        )
    }

    /**
     * 알림 업데이트
     *
     * Android Auto 알림을 생성하여 갱신합니다.
     *
     * @param title 알림 제목
     * @param message 알림 메시지
     */
    private fun updateNotification(
        title: String,
        message: String,
    ) {
        AutoNotificationHelper.updateNotification(
            carContext,
            AUTO_NOTIFICATION_ID,
            AutoNotificationHelper.createNotification(
                carContext,
                title,
                message,
            ),
        )
    }

    /**
     * 안내 상태 갱신
     *
     * 현재 경로 안내/안전 운전 상태를 읽어옵니다.
     * 안내 중이면 최근 목적지 알림을 보내지 않도록 합니다.
     */
    private fun updateGuideState() {
        isRouteGuiding = safetyDriveStatusManager.isRouteGuiding
        isSafetyDrive = safetyDriveStatusManager.isSafetyGuiding
        // 안내 중이면 최근 목적지 알림을 보내지 않음
        if (isRouteGuiding || isSafetyDrive) {
            // The flag is only ever cleared here, never set back, so guiding at creation time
            // suppresses the prompt for the whole life of this screen.
            isNotificationShouldBeSent = false
        }
    }

    /**
     * 지도 Surface 준비 처리
     *
     * 지도 렌더러의 Surface가 초기화되어 있으면 일반 모드로 설정하고 차량 위치 추적을 시작합니다.
     */
    private fun onSurfaceReady() {
        // Before the surface exists this does nothing. The listener registered in onStart calls it
        // again once the surface becomes available.
        if (carMapRenderer.isInitSurface()) {
            carMapRenderer.setMode(DrivingMode.Normal)
            carMapRenderer.setVehicleLocationUpdate()
        }
    }

    /**
     * 연결 결과 처리
     *
     * 차량과의 연결 성공 여부를 처리합니다.
     * 연결이 성공하면 최근 목적지 알림을 확인합니다.
     *
     * @param result 연결 성공 여부 (true: 성공, 기타: 실패)
     */
    private fun handleConnectionResult(result: Any?) {
        AppLogger.recordLog("isConnectionSuccess : $result")
        // pushForResult delivers Any?. A null or non-Boolean result is only logged, and only true
        // triggers the recent-destination prompt.
        if (result !is Boolean) return
        if (result) showRecentDestinationNotification()
    }

    /**
     * Intent URI 처리
     *
     * 지도 Intent URI 및 지오 스킴 URI(geo:)를 처리합니다.
     * 특정 위치로 안내하거나 검색을 실행합니다.
     *
     * 지원하는 형식:
     * 1. query: 검색 쿼리 (예: geo:0,0?q=서울역)
     * 2. latitude/longitude/label: 좌표 및 레이블 (예: geo:37.5665,126.9780?label=서울역)
     */
    private fun handleIntentUri() {
        // 구글 검색용 URI 처리
        MapsIntentParams.createFromUri(intentUri)?.let { googleSearchFormat ->
            val query =
                googleSearchFormat.query?.takeIf { it.isNotEmpty() }
                    ?: googleSearchFormat.daddr?.takeIf { it.isNotEmpty() }
            // 검색 쿼리 처리
            query?.let {
                // The query wins over daddr, and empty strings count as absent. With neither
                // present, nothing is pushed for this format.
                screenManager.push(
                    SearchResultScreen(
                        carContext,
                        it,
                        startType = "구글어시스턴트호출",
                        referType = "구글어시스턴트",
                    ),
                )
            }
        }
        GeoSchemeModel.createFromUri(intentUri)?.let { geoSchemeFormat ->
            val geoQuery = geoSchemeFormat.query
            if (!geoQuery.isNullOrEmpty()) {
                // 쿼리 형식 처리 (geo:0,0?q=...)
                screenManager.push(
                    SearchResultScreen(
                        carContext, geoQuery, startType = "지오스킴호출",
                        referType = "지오스킴",
                    ),
                )
            } else if (geoSchemeFormat.latitude != 0.0 && geoSchemeFormat.longitude != 0.0) {
                // 좌표 형식 처리 (geo:latitude,longitude[?label=...])
                searchAddress(geoSchemeFormat.latitude, geoSchemeFormat.longitude, geoSchemeFormat.label)
            }
        }

        // URI 처리 완료 후 초기화 (중복 처리 방지)
        intentUri = null
    }

    /**
     * Surface 리스너 등록
     *
     * 지도 Surface의 상태 변화를 감지하기 위한 리스너를 등록합니다.
     * - onStableAreaChanged: Surface 영역이 안정되면 차량 앵커 설정
     * - onSurfaceAvailable: Surface가 사용 가능하면 지도 표시 및 모드 설정
     */
    private fun registerSurfaceListener() {
        carMapRenderer.setSurfaceListener(
            object : MapSurfaceListener {
                override fun onStableAreaChanged() {
                    // Surface 영역이 안정되면 차량 앵커 설정
                    carMapRenderer.setCarAnchor()
                }

                override fun onSurfaceAvailable() {
                    // Surface가 사용 가능하면 지도 표시 및 모드 설정
                    onSurfaceReady()
                }
            },
        )
    }

    /**
     * 최근 목적지 알림 표시
     *
     * 최근에 설정한 목적지를 알림으로 표시합니다.
     *
     * 조건:
     * - isNotificationShouldBeSent가 true
     * - Android P(API 28) 이상
     */
    private fun showRecentDestinationNotification() {
        // The flag is cleared before the null check, so each screen instance tries at most once,
        // even when there is no recent destination. updateGuideState also clears it while guiding,
        // so an active session suppresses the prompt.
        if (isNotificationShouldBeSent && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            isNotificationShouldBeSent = false

            val ins = safetyDriveStatusManager.getRecentDestinationNotification()
            if (ins != null) {
                // 알림 표시 상태 업데이트
                safetyDriveStatusManager.setIsShowRecentDestinationNotification(ins)

                // 알림 제목 및 내용 생성
                val contentTitle =
                    carContext.getString(
                        StringRes.car_noti_continue_guide_title,
                        ins.poiName,
                    )
                val contentText = carContext.getString(StringRes.car_noti_continue_guide)

                // 알림 전송
                AutoNotificationHelper.notifyAutoNotification(
                    carContext,
                    contentTitle,
                    contentText,
                )

                // Analytics: 이어서 길안내 시작 결과 페이지
                firebaseAnalyticsSender.sendPageView(
                    autoScreen = AutoAnalytics.AutoScreen.CONTINUE_DRIVE,
                )
            }
        }
    }

    /**
     * 안전 운전 모드 자동 시작
     *
     * 앱 구동 시 자동으로 안전 운전 모드를 시작하는 기능입니다.
     * 조건 (ALL):
     * 1. 길 안내 중 아닐 때
     * 2. 안전 운전 중 아닐 때
     * 3. Intent URI가 없을 때
     * 4. 설정에서 자동 시작 옵션이 활성화되어 있을 때
     */
    private fun autoStartSafetyDrive() {
        // The flags come from the onCreate snapshot. On the first resume, a session about to be
        // restored blocks the auto start. Once restoreRouteSession clears the flags, later resumes
        // can run the check.
        if (!isRouteGuiding && !isSafetyDrive) {
            // Intent URI가 없으면
            if (intentUri == null) {
                // 안전 운전 자동 시작 설정이 활성화되어 있는지 확인
                if (safetyDriveStatusManager.getAutoStartSafetyDrive()) {
                    safetyDriveStatusManager.startCheckSafetyDriveConditions({
                        val message = carContext.getString(StringRes.car_auto_start_safety_drive)
                        carContext.showCarToast(message)
                    }, {
                        // 화면이 활성화 상태 이어야 동작
                        if (lifecycle.currentState == Lifecycle.State.RESUMED) startSafetyDrive(true)
                    })
                }
            }
        }
    }

    /**
     * 경로 세션 복원
     *
     * 이전 경로/세이프티 드라이브 세션을 복원합니다.
     * - OnResume() 에서 적용
     */
    private fun restoreRouteSession() {
        // Runs after autoStartSafetyDrive and handleIntentUri in onResume, so those two still see
        // the guide flags captured in onCreate. Every path that finds something to restore, or
        // nothing to restore, clears both flags, so a later resume never restarts the same
        // session.
        lifecycleScope.launch {
            val driveInfoResultWrapper = getDriveInfoUseCase.invoke()
            // A failed lookup is treated the same as having no drive info.
            val driveInfo = driveInfoResultWrapper.getOrNull()

            // 보험 예약 정보 조회
            val bookingData = melneNoProvider.invoke()

            // hasMultiDriver 값 가져오기 (null이면 false)
            val hasMultiDriver = bookingData?.isTurnOnMelneNo ?: false

            // 경로 안내 중이었는지 여부
            if (isRouteGuiding) {
                // 경로 정보가 없으면 상태 초기화
                if (driveInfo == null) {
                    // Without drive info the saved session is dropped, and the flags are cleared
                    // so no later resume retries it.
                    isRouteGuiding = false
                    isSafetyDrive = false
                    return@launch
                }

                val trip = driveInfo.trip
                if (trip == null) {
                    isRouteGuiding = false
                    isSafetyDrive = false
                    return@launch
                }

                // DriveInfo에서 RouteOption 생성
                val priority = driveInfo.priority ?: RoutePriority.RoutePriorityRecommend
                val avoid = driveInfo.avoid ?: RouteAvoidType.RouteAvoidNone.value

                val routeOption = RouteOption(priority, avoid)
                val preRoute = driveInfo.preRoute

                // 복원된 경로로 드라이브 빌드 및 시작
                routeTransmission.prepareDrive(
                    trip,
                    routeOption,
                    preRoute,
                    insuranceBookingId = bookingData?.bookingId,
                    isTurnOnMelneNo = hasMultiDriver,
                )
                routeTransmission.start(carContext, true, true)
                // The flags are cleared once the restored drive has been started, so it is not
                // started twice.
                isRouteGuiding = false
                isSafetyDrive = false
            } else {
                if (isSafetyDrive) {
                    // 길 안내 없이 세이프티 드라이브만 다시 시작
                    routeTransmission.prepareSafetyDrive()
                    // Safety-only restore runs only when route guiding was not active at creation.
                    routeTransmission.start(carContext, false, true)
                    isRouteGuiding = false
                    isSafetyDrive = false
                }
            }
        }
    }

    /**
     * 화면 생성 시 처리
     *
     * 1. 차량 연결 결과를 기다립니다.
     * 2. 상태 업데이트
     * 3. 메뉴 리스트 설정
     * 4. Analytics 화면 뷰 전송
     *
     * @param owner 라이프사이클 소유자
     */
    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)

        // 화면 타입에 따른 연결 화면 Qualifier 설정
        val namedQualifier =
            when (autoAutoType) {
                AutoPlatform.AA -> PresentationQualifiers.connectionScreenNamedQualifier

                AutoPlatform.AAOS -> PresentationQualifiers.automotiveConnectionScreenNamedQualifier
            }
        val hand =
            get<Screen>(
                namedQualifier,
            ) { parametersOf(carContext) }
        // The connection screen is pushed on top of this one during onCreate.
        // handleConnectionResult runs when that screen finishes.
        screenManager.pushForResult(hand, ::handleConnectionResult)

        // 경로 안내 상태 업데이트
        updateGuideState()

        // 메인 메뉴 리스트 설정
        val viewStateData = safetyDriveStatusManager.templateData
        // The menu labels come from a string array resource, so their order follows the resource.
        val menuList = carContext.resources.getStringArray(CarListIds.car_main_menu_list).toList()

        viewStateData.menuList = menuList

        // Analytics 화면 뷰 전송
        firebaseAnalyticsSender.sendPageView(
            autoScreen = AutoAnalytics.AutoScreen.MAIN,
        )
    }

    /**
     * 화면 종료 시 처리
     *
     * 라이프사이클 관찰자를 제거합니다.
     *
     * @param owner 라이프사이클 소유자
     */
    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        lifecycle.removeObserver(this)
        // Mirrors the registrations made in init.
        lifecycle.removeObserver(safetyDriveStatusManager)
    }

    /**
     * 화면 템플릿 생성
     *
     * Android Auto UI 템플릿을 생성합니다.
     *
     * @return 화면 템플릿
     */
    override fun onGetTemplate(): Template {
        val view = safetyDriveStatusManager.templateData
        // The template is rebuilt from the monitor's current data on every call.
        return mainScreenBuilder.setTemplateData(view).build()
    }

    /**
     * 화면 일시 정지 시 처리
     *
     * 차량 위치 업데이트와 안전 운전 조건 확인을 중지합니다.
     *
     * @param owner 라이프사이클 소유자
     */
    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)

        // 차량 위치 업데이트 및 안전 운전 자동 시작 확인 중지
        carMapRenderer.removeVehicleLocationUpdate()
        // Stops the auto-start check while the screen is not in the foreground. onResume starts it
        // again through autoStartSafetyDrive.
        safetyDriveStatusManager.stopCheckSafetyDriveConditions()
        safetyDriveStatusManager.cancelAutoStartSafety()
    }

    /**
     * 화면 재개 시 처리
     *
     * 차량 위치 업데이트를 시작하고 자동 안전 운전 모드를 확인합니다.
     *
     * @param owner 라이프사이클 소유자
     */
    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)

        // 앱 시작 ~ 메인 화면 진입 성능 측정 종료
        PerformanceMetrics.metricStop("metric_aa_start_to_main")
        // Restores the vehicle location updates that onPause removed, provided the surface is
        // already initialised.
        onSurfaceReady()

        // 안전 운전 모드 조건 확인
        autoStartSafetyDrive()

        // URL 처리 (구글 지도 / 지오 스킴 등)
        handleIntentUri()

        // 경로/세이프티 드라이브 세션 복원
        restoreRouteSession()
    }

    /**
     * 화면 시작 시 처리
     *
     * Android Auto 알림 채널을 생성하고 서비스를 시작합니다.
     *
     * @param owner 라이프사이클 소유자
     */
    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)

        // 크루즈 모드 비활성화
        isCruiseMode = false

        // Android Auto 서비스 알림 채널 생성
        if (safetyDriveStatusManager.isNeedToCreateNotificationChannel("navigation_service_channel") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // 알림 채널 생성
            AutoNotificationHelper.createAutoChannel(carContext)
            AutoNotificationHelper.createAutoGuideChannel(carContext)
            // Records the channel as created, so later onStart calls skip creating the channels
            // and starting the foreground service. Below API 33 this whole block never runs.
            safetyDriveStatusManager.setCreatedNotificationChannel("navigation_service_channel")

            // 포그라운드 서비스 시작
            foregroundServiceManager.startForegroundService()
        }

        // 알림 표시
        val title = carContext.getString(StringRes.car_noti_title)
        val msg = carContext.getString(StringRes.car_noti_content)
        // Reposts under the fixed AUTO_NOTIFICATION_ID on every start, replacing the earlier
        // notification rather than adding one.
        updateNotification(title, msg)

        // 지도 Surface 리스너 등록
        registerSurfaceListener()
    }

    /**
     * 화면 중지 시 처리
     *
     * Android Auto 연속 안내 알림을 취소합니다.
     *
     * @param owner 라이프사이클 소유자
     */
    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)

        // 연속 안내 알림 취소
        AutoNotificationHelper.cancelContinueGuideNotification(carContext)
    }

    /**
     * A single notification ID is shared by every update from this screen, so each post replaces
     * the last one.
     */
    companion object {
        // Android Auto 알림 ID
        const val AUTO_NOTIFICATION_ID = 5000
    }
}
