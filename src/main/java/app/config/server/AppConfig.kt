package app.config.server

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Each value is computed once, when the object is first accessed, and is never re-read from the
 * environment. Domains are joined to paths that start with "/", so a domain ending in "/" yields
 * "//".
 */
object AppConfig : KoinComponent {
    /**
     * Resolved on first use, which happens during this object's own initialization, so Koin must
     * already provide a ServerEnvironment by then.
     */
    private val environment by inject<ServerEnvironment>()

    /**
     * 디버그 모드 여부
     */
    val DEBUG_MODE = !environment.isRealApp

    /**
     * 디버그 빌드 여부
     */
    val DEBUG_BUILD = environment.isDebugBuild

    /**
     * 앱 버전
     */
    val APP_VERSION = environment.versionName

    /**
     * A Long, as declared in ServerEnvironment.
     */
    val APP_VERSION_CODE = environment.versionCode

    /**
     * 개발, 사업 서버 여부 (App 테스트 서버 여부)
     * 앱이 테크 서버를 사용하는지 아닌지 여부 이지, 개발/QA용 빌드 앱 여부는 아닙니다.
     */
    val TEST_SERVER =  environment.serverFlavor == ServerEnvironment.ServerFlavor.ALPHA || environment.serverFlavor == ServerEnvironment.ServerFlavor.SANDBOX

    /**
     * SDK 버전
     */
    val SDK_VERSION = environment.sdkVersion

    /**
     * 서버 환경
     */
    val SERVER_FLAVOR = environment.serverFlavor

    /**
     * U+ 서버용 UI 여부
     */
    val U_PLUS_FLAVOR = environment.isUplusFlavor

    /**
     * 앱 로그인 상태
     */
    val APP_LOGIN_STATUS = environment.appLoginState

    /**
     * 카오너 도메인
     */
    val CAROWNER_DOMAIN_URL = environment.carownerDomain

    /**
     * 웹서버 개발, 사업 도메인
     */
    val WEB_SERVER_DOMAIN = environment.webServerDomain

    /**
     * 서비스 이용약관 URL
     */
    val SERVICE_TERM_URL = environment.webServerDomain + "/join/agreeTermsView.do?menu=menu1"

    /**
     * GPS 이용약관 URL
     */
    val GPS_TERM_URL = environment.webServerDomain + "/join/agreeTermsView.do?menu=menu2"

    /**
     * Uses one of two fixed hosts rather than webServerDomain. It reads TEST_SERVER, which must
     * stay declared above it because object properties initialize in declaration order.
     */
    val BUSINESS_TERM_URL = if (TEST_SERVER) "https://t-policy.dev.example/viewer/?pageCode=BIZ_HOME" else "https://policy.example/viewer/?pageCode=BIZ_HOME"

    /**
     * 개인정보 제 3자 제공 동의 URL
     */
    val PERSONAL_TERM_URL = environment.webServerDomain + "/join/agreeTermsView.do?menu=menu3"

    /**
     * 광고성 이용약관 URL
     */
    val AD_TERM_URL = environment.webServerDomain + "/join/agreeTermsView.do?menu=menu5"

    /**
     * 주의사항 URL
     */
    val CAUTION_TERM_URL = environment.webServerDomain + "/noti/caution.do"

    /**
     * 회원 탈퇴 URL
     */
    val WITHDRAW_URL = environment.serviceDomain + "/deactivate/?app=navi"

    /**
     * 즐겨찾기(장소등록) 서버 URL
     */
    val ADD_POI_URL = environment.webServerDomain + "/place/placeList.do"

    /**
     * 공지사항 URL
     */
    val NOTICE_URL = environment.webServerDomain + "/noti/index.do"

    /**
     * 1:1 문의하기 URL
     */
    val QNA_URL = "https://bizmessage.example/chat/open/@navichannel?bot=true&event=hello"

    /**
     * 나의 음성/사운드 관리 URL
     */
    val SOUND_URL = environment.webServerDomain + "/sound/soundList.do"

    /**
     * 맞춤 정보 서비스(이벤트 및 쿠폰 정보) URL
     */
    val EVENT_URL = environment.webServerDomain + "/noti/event.do"

    /**
     * UBI URL
     */
    val UBI_URL = environment.carownerNaviDomain + "/driving-report"

    /**
     * UBI REGISTER URL
     */
    val UBI_REGISTER_URL = environment.carownerNaviDomain + "/driving-report/register"

    /**
     * 나의 쿠폰 URL
     */
    val COUPON_URL = environment.serviceDomain + "/coupon/"

    /**
     * 나의 자동차 자동차 변경 URL
     */
    val CAR_URL = environment.webServerDomain + "/car/carList.do"

    /**
     * 마케팅 수신 동의 이용약관 URL
     */
    val MARKETING_USE_AGREE_TERMS_URL = environment.webServerDomain + "/join/agreeTermsView.do?menu=menu9"

    /**
     * 위치공유 TEMP ID
     */
    val SHARE_POI_TEMP_ID = environment.sharePoiTempId

    /**
     * 위치태그 TEMP ID
     */
    val SHARE_TAG_TEMP_ID = environment.shareTagTempId

    /**
     * phase id
     */
    val TELTEVIO_PHASE_ID = environment.kakaoPhaseId

    /**
     * 내비 챗봇 ID
     */
    val TELTEVIO_NAVIBOT_ID = environment.teltevioNaviBotId


    /**
     * 고객센터 주소
     */
    val KAKAO_CS_DOMAIN = environment.kakaoCsDomain

    /**
     * 내비게이션 시뮬레이션 모드
     */
    val SIMUL_MODE = environment.simulMode

    /**
     * GPS 로깅 여부
     */
    val GPS_LOGGING = environment.gpsLogging

    /**
     * 자동차관리 URL
     */
    val CAR_MANAGER_URL =
        environment.serviceDomain + "/car/?entryPoint=MY_INFO&app=NAVI"

    /**
     * Ends with "regType=" so the caller appends the value directly.
     */
    val CAR_ADD_URL =
        environment.serviceDomain + "/car/?entryPoint=CAROWNER&app=NAVI&regType="

    /**
     * Unlike the other car URLs, carries no app=NAVI parameter.
     */
    val CAR_ADD_URL_PARKING =
        environment.serviceDomain + "/car/?entryPoint=PARKING"

    val CAR_DETAIL_URL =
        environment.serviceDomain + "/car/?entryPoint=DETAIL&app=NAVI"

    /**
     * Same PARKING entry point, plus autopayGuide=true and app=NAVI.
     */
    val CAR_ADD_PARKING_PASS_URL =
        environment.serviceDomain + "/car/?entryPoint=PARKING&autopayGuide=true&app=NAVI"

    /**
     * 테슬라 연동서비스 URL
     */
    val CAR_CONNECTED_URL =
        environment.carownerDomain + "/connected-car/tesla"

    /**
     * 업데이트 패키지 ID
     */
    val MARKET_PACKAGE_NAME = environment.marketPackageName

    /**
     * 전기차보조금 검색 대상차량 조회
     */
    val CHECK_ELECTRO_SUBSIDY_URL = "${environment.carownerDomain}/electro/subsidy/vehicle/check"

    /**
     * 개인데이터 활용 범위 설정
     */
    val UBI_PREFER_URL = "${environment.carownerNaviDomain}/driving-report/events/personalization-route"

    /**
     * K-car 검수정보
     */
    val KCAR_AD_INFO_URL = "${environment.carownerDomain}/vehicle-details/services/info"

    /**
     * 브릿지 웹 진입 기본 URL
     */
    val BRIDGE_WEB_URL = "${environment.carownerDomain}/web2app/bridge?action="

    /**
     * 이용내역 URL
     */
    val USE_HISTORY_URL = environment.serviceDomain + "/history"

    /**
     * 본인인증 URL
     */
    val IDENTITY_VERIFICATION_URL = environment.accountDomain + "/identity/verification/init"

    /**
     * ID CARD 관리 URL
     */
    val ID_CARD_MANAGER_URL =  environment.serviceDomain + "/id-card"
}
