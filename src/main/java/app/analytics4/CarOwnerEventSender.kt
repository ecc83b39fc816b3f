package app.analytics4

import app.tabs.MainTabItem

/**
 * Contract for car-owner analytics events. Each method reports one user action or screen view, and
 * any enum argument picks which variant of that event is sent.
 */
interface CarOwnerEventSender {

    // 차량등록 홈 이벤트_페이지 진입 시
    fun sendCarInfoPageView(carType: Int, fureType: Int, hipass: Boolean, electroConnectType : Int, carInfoSync: Boolean)
    // 차량등록 홈 이벤트_내차 버튼 클릭 시
    fun sendCarInfoClickMyCarEvent()

    // 차량등록 홈 이벤트_팝업 뜰 때 - 상세설정 선택 라디오버튼, 차량 이미지 선택
    enum class CarInfoPopupUsage {
        SELECT,
        SETTING
    }
    fun sendCarInfoPopupEvent(usage: CarInfoPopupUsage)

    // 차량등록 홈 이벤트_내차 추가 완료 했을 때
    fun sendCarInfoAddMyCarEvent()

    // 차량등록 홈 이벤트_Tday 메뉴 들어갈 때
    fun sendCarInfoSyncClickEvent()

    // 차량정보 홈 이벤트_홈 탭 클릭 시
    enum class BottomUsage {
        HOME,
        MY_PLACE,
        MORE,
        CAROWNER_MAIN,
        DRIVE_REPORT
    }
    /**
     * toolTip is nullable, so implementations must accept a tab click with no tooltip shown. The
     * badge is always supplied.
     */
    fun sendMainEventBottom(usage:BottomUsage, toolTip: String?, badgeType: MainTabItem.Badge)

    // 차량정보 홈 이벤트_다른차량추가, 차량변경 버튼 클릭 시
    enum class CarOwnerUsage {
        ADD_CAR,
        CHANGE_CAR,

        ROLLING_CARWASH_BANNER,
        CAR_PRICE_BANNER,
        CARD_ADD_CAR,
        CARD_CHANGE_CAR,
        CARD_VERTICAL
    }
    /**
     * displayName is nullable for every usage, including the banner and card variants.
     */
    fun sendMainEventCarOwner(usage: CarOwnerUsage, displayName: String?)

    // 차량정보 홈 이벤트_팝업_가져오기 실행, 현재설정 사용 클릭 시
    fun sendMainEventPopupWorkFromT(isMigrationFromT: Boolean)
    /**
     * This is a separate method from the work-place variant, so each place reports its own popup
     * event. Both carry the same migration flag.
     */
    fun sendMainEventPopupHomeFromT(isMigrationFromT: Boolean)

    // 차량정보 홈 이벤트_SEARCH 클릭 시
    fun sendMainEventSearch()

    // HOME 탭 클릭(최근 검색어 화면)
    enum class ScreenViewUsage {
        RECENT,
        RECENT_MORE
    }
    fun sendMainEventScreenView(usage: ScreenViewUsage, poiName: String?)

    // 차량정보 홈 이벤트_팝업_사용자 기호에 맞는 차량 선택, 차량 등록하기 클릭
    enum class PopupCarUsage {
        SELECT_CAR,
        ADD_CAR
    }
    fun sendMainEventPopupCar(usage: PopupCarUsage)

    // 차량정보 홈 이벤트_팝업_팝업, 수신동의 팝업 시
    enum class PopupEventUsage {
        POPUP_AGREE,
        POPUP_DISAGREE,
        POPUP_VIEWAGREEMENT
    }
    fun sendMainEventPopupEventNoti(usage: PopupEventUsage)

    // 내장소 새로고침(최신화) 버튼 클릭
    fun sendMyPlaceBtnRefreshEvent()

    // 내장소 최신화 확인 클릭
    fun sendMyPlaceRefreshOkEvent()

    fun sendMyPlaceTagPageEventTagEdit()

    fun sendMyPlaceEventTagAdd()
    fun sendMyPlaceEventTagEdit()
    fun sendMyPlaceEventTagUpdate()
    fun sendMyPlaceEventTagDelete()

    fun sendMyPlacePageView()

    fun sendMoreNotificationView()
    fun sendMoreNotificationNotiCard()

    // 차량정보 홈 이벤트_INTRO 뷰, TopView More 클릭 시
    enum class TopViewUsage {
        INTRO_VIEW,
        TOP_VIEW_MORE
    }
    /**
     * copy is nullable for both the intro view and the top-view more click.
     */
    fun sendMainEventTopView(usage: TopViewUsage, copy: String?)

    fun sendMainEventWork()
    fun sendMainEventHome()

    fun sendMainEventMiddle()

    fun sendMyPlaceEventScreen(usage: MyPlaceScreenUsage)
    enum class MyPlaceScreenUsage {
        TAG_SELECT,
        TAG_UPDATE
    }

    // 내장소 뷰
    enum class MyPlaceScreenViewUsage {
        HONYCOMB,
        LIST
    }
    fun sendMyPlaceEventScreenView(usage: MyPlaceScreenViewUsage)

    /**
     * This usage set is separate from UsageEventSender.MainPageUsage. Adding a value here does not
     * affect that one.
     */
    fun sendMainPageView(usage: MainPageViewUsage, copy: String?)
    enum class MainPageViewUsage {
        HOME,
        AUTO_CALCULATE,
        INTRO
    }
}
