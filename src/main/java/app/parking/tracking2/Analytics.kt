/*
 * Defines the tracking contract for the parking screens: callers pass typed screens and actions to
 * two send methods instead of raw strings. Each ScreenAction leaf is a singleton that holds a
 * fixed action-name string. Through its group's default constructor argument, it also holds the
 * PageScreen it belongs to, so one action object given to sendEventMeta tells the receiver both
 * what happened and on which screen. PageScreen supplies the page, page-view name and section used
 * by sendPageView. The companion holds shared key strings for the metadata and custom-property
 * maps, and nothing here keeps mutable state.
 */
package app.parking.tracking2

/**
 * Every tracking call reaches implementations through this interface. Kotlin overrides cannot
 * redeclare default arguments, so the empty-map and null defaults below apply to every
 * implementation whenever it is called through this type.
 */
interface Analytics {

    /**
     * Only screen is required, so sendPageView(PageScreen.PARKING_HOME) sends with three empty
     * maps. pageMeta and eventMeta accept values of any type, while customProps is limited to
     * string values.
     */
    fun sendPageView(
        screen: PageScreen,
        pageMeta: Map<String, Any> = emptyMap(),
        eventMeta: Map<String, Any> = emptyMap(),
        customProps: Map<String, String> = emptyMap()
    )

    /**
     * Unlike sendPageView, customProps here defaults to null rather than an empty map, so
     * implementations have to handle both null and empty. No separate screen argument exists
     * because the screen travels inside event.screen. The three click strings are independent and
     * optional, so any subset may be supplied.
     */
    fun sendEventMeta(
        event: ScreenAction,
        eventMeta: Map<String, Any> = emptyMap(),
        clickLayer1: String? = null,
        clickLayer2: String? = null,
        clickCopy: String? = null,
        customProps: Map<String, String>? = null
    )

    /**
     * Root of a closed hierarchy. Because it and every group under it are sealed, a when over
     * ScreenAction can be exhaustive, and adding a leaf makes such when expressions elsewhere stop
     * being exhaustive. Both properties are open so each group can override them and give screen a
     * default value.
     */
    sealed class ScreenAction(
        open val screen: PageScreen,
        open val actionName: String,
    ) {
        // Actions reported against PARKING_HOME. Every leaf passes only actionName, so screen
        // always takes this default; reporting on another screen would require passing screen
        // explicitly. Tap events and the Show* exposure events, whose names end in "노출", sit side
        // by side in this group.
        sealed class HomeAction(
            override val screen: PageScreen = PageScreen.PARKING_HOME,
            override val actionName: String
        ) : ScreenAction(screen, actionName) {
            // 주차_주차패스_내차등록하기_선택
            object ClickRegisterMyCar :
                HomeAction(actionName = "주차_주차패스_내차등록하기_선택")

            // 주차_홈_현위치선택
            object ClickCurrentLocation :
                HomeAction(actionName = "주차_홈_현위치선택")
            
            // 주차_홈_필터_상세선택
            object ClickFilterDetail :
                HomeAction(actionName = "주차_홈_필터_상세선택")
            
            // 주차_홈_전면팝업_클릭
            object ClickFullScreenPopup :
                HomeAction(actionName = "주차_홈_전면팝업_클릭")
            
            // 주차_홈_내비로길안내_선택
            object ClickNaviGuide :
                HomeAction(actionName = "주차_홈_내비로길안내_선택")
            
            // 주차_홈_지도핀선택
            object ClickMapPin :
                HomeAction(actionName = "주차_홈_지도핀선택")
            
            // 주차_홈_이전선택
            object ClickBack :
                HomeAction(actionName = "주차_홈_이전선택")
            
            // 주차_주차패스_주차중팝업_등록하기
            object ClickParkingPopupRegister :
                HomeAction(actionName = "주차_주차패스_주차중팝업_등록하기")
            
            // 주차_홈_주차패스선택
            object ClickParkingPass :
                HomeAction(actionName = "주차_홈_주차패스선택")
            
            // 주차_주차패스_등록정보확인하기_선택
            object ClickCheckRegistration :
                HomeAction(actionName = "주차_주차패스_등록정보확인하기_선택")
            
            // 주차_주차패스_주차패스등록하기_선택
            object ClickRegisterParkingPass :
                HomeAction(actionName = "주차_주차패스_주차패스등록하기_선택")

            // 주차_홈_상품리스트_선택
            object ClickProductList :
                HomeAction(actionName = "주차_홈_상품리스트_선택")
            
            // 주차_홈_재검색
            object SearchAgain :
                HomeAction(actionName = "주차_홈_재검색")

            // 주차_홈_입주사전용결제_선택
            object ClickTenantPayment :
                HomeAction(actionName = "주차_홈_입주사전용결제_선택")
            
            // 주차_홈_정기권관리_선택
            object ClickGarriVexManage :
                HomeAction(actionName = "주차_홈_정기권관리_선택")
            
            // 주차_홈_정기권요청_선택
            object ClickGarriVexRequest :
                HomeAction(actionName = "주차_홈_정기권요청_선택")
            
            // 주차_홈_상품정보없음
            object NoProductInfo :
                HomeAction(actionName = "주차_홈_상품정보없음")

            // 주차_주차패스_내차등록하기_노출
            object ShowRegisterMyCar :
                HomeAction(actionName = "주차_주차패스_내차등록하기_노출")
            
            // 주차_홈_필터_날짜선택
            object ClickFilterDate :
                HomeAction(actionName = "주차_홈_필터_날짜선택")
            
            // 주차_홈_필터_매장할인
            object FilterStoreDiscount :
                HomeAction(actionName = "주차_홈_필터_매장할인")
            
            // 주차_홈_필터_비기계식
            object FilterNonMechanical :
                HomeAction(actionName = "주차_홈_필터_비기계식")
            
            // 주차_홈_필터_주차패스
            object FilterParkingPass :
                HomeAction(actionName = "주차_홈_필터_주차패스")
            
            // 주차_홈_필터_공영
            object FilterPublic :
                HomeAction(actionName = "주차_홈_필터_공영")
            
            // 주차_홈_필터_전체
            object FilterAll :
                HomeAction(actionName = "주차_홈_필터_전체")
            
            // 주차_홈_필터_일주차
            object FilterDaily :
                HomeAction(actionName = "주차_홈_필터_일주차")
            
            // 주차_홈_필터_월주차
            object FilterMonthly :
                HomeAction(actionName = "주차_홈_필터_월주차")

            // 주차_주차패스_차량선택
            object ClickVehicle :
                HomeAction(actionName = "주차_주차패스_차량선택")

            // 전면팝업_노출
            object ShowFullScreenPopup :
                HomeAction(actionName = "주차_홈_전면팝업_노출")

            // 주차_주차패스_주차중팝업
            object ParkingPopup :
                HomeAction(actionName = "주차_주차패스_주차중팝업")

            // 주차_주차패스_등록정보확인하기_노출
            object ShowCheckRegistration :
                HomeAction(actionName = "주차_주차패스_등록정보확인하기_노출")
            
            // 주차_주차패스_결제수단변경하기_노출
            object ShowChangePaymentMethod :
                HomeAction(actionName = "주차_주차패스_결제수단변경하기_노출")
            
            // 주차_주차패스_주차패스등록하기_노출
            object ShowRegisterParkingPass :
                HomeAction(actionName = "주차_주차패스_주차패스등록하기_노출")
            
            // 주차_홈_정기권관리_노출
            object ShowGarriVexManage :
                HomeAction(actionName = "주차_홈_정기권관리_노출")
            
            // 주차_홈_정기권요청_노출
            object ShowGarriVexRequest :
                HomeAction(actionName = "주차_홈_정기권요청_노출")

            // 주차_홈_필터_이용일자_적용하기
            object ApplyFilterUseDate :
                HomeAction(actionName = "주차_홈_필터_이용일자_적용하기")
        }

        // Actions on the search screen. NoPlaceInfo and ClickReportNewPlace share the prefix
        // "주차_검색_장소정보 없음", with the latter appending one more segment. Both strings contain a
        // space, unlike most names in this interface.
        sealed class SearchAction(
            override val screen: PageScreen = PageScreen.PARKING_SEARCH,
            override val actionName: String
        ) : ScreenAction(screen, actionName) {
            // 주차_검색_최근검색_장소선택
            object ClickRecentPlace :
                SearchAction(actionName = "주차_검색_최근검색_장소선택")
            
            // 주차_검색_검색결과_장소선택
            object ClickResultPlace :
                SearchAction(actionName = "주차_검색_검색결과_장소선택")
            
            // 주차_검색_신규장소제보
            object ClickReportNewPlace :
                SearchAction(actionName = "주차_검색_장소정보 없음_신규장소제보")
            
            // 주차_검색_장소정보 없음
            object NoPlaceInfo :
                SearchAction(actionName = "주차_검색_장소정보 없음")
        }

        // Actions that default to PARKING_PASS_REGISTER. ClickBack here is a different object from
        // HomeAction.ClickBack, so a reference has to be qualified by its group to get the
        // intended screen and string.
        sealed class PassRegisterAction(
            override val screen: PageScreen = PageScreen.PARKING_PASS_REGISTER,
            override val actionName: String
        ) : ScreenAction(screen, actionName) {
            // 주차_주차패스_등록정보_더보기
            object ClickMore :
                PassRegisterAction(actionName = "주차_주차패스_등록정보_더보기선택")

            // 주차_주차패스_이전
            object ClickBack :
                PassRegisterAction(actionName = "주차_주차패스_이전선택")
            
            /**
             * Shares its simple name with PassPaymentWarningAction.ClickChangePaymentMethod, but
             * it is a distinct object with its own string and screen.
             */
            object ClickChangePaymentMethod :
                PassRegisterAction(actionName = "주차_주차패스_등록정보_결제수단변경_선택")

            // 주차_주차패스_주차패스 등록하기
            object ClickRegister :
                PassRegisterAction(actionName = "주차_주차패스_등록하기선택")

            /**
             * Records the tap only. Completion is sent separately through ShowTerminated, so a
             * flow that ends in termination produces two events.
             */
            object ClickTerminate :
                PassRegisterAction(actionName = "주차_주차패스_등록정보_해지하기_선택")

            /**
             * Same simple name as PassPaymentWarningAction.ShowTerminated; the enclosing class
             * decides which screen is reported.
             */
            object ShowTerminated :
                PassRegisterAction(actionName = "주차_주차패스_등록정보_해지완료노출")

        }

        // These leaves are declared as data object, so toString returns the bare object name and
        // equals/hashCode are generated. The plain objects in the other groups use the default
        // toString, which includes a hash code.
        sealed class PassManageAction(
            override val screen: PageScreen = PageScreen.PARKING_PASS_MANAGE,
            override val actionName: String
        ) : ScreenAction(screen, actionName) {
            // 주차_주차패스_등록하기_신분증등록_선택
            data object ClickRegisterId :
                PassManageAction(actionName = "주차_주차패스_등록하기_신분증등록_선택")

            /**
             * Exposure counterpart of ClickRegisterId; both report PARKING_PASS_MANAGE.
             */
            data object ShowRegisterId :
                PassManageAction(actionName = "주차_주차패스_등록하기_신분증등록_노출")

        }

        // Actions on the payment-warning screen. The string of ChangePaymentComplete starts with a
        // different prefix from its siblings, yet the event is still reported on
        // PARKING_PASS_PAYMENT_WARNING, because screen comes from this class default and not from
        // the string.
        sealed class PassPaymentWarningAction(
            override val screen: PageScreen = PageScreen.PARKING_PASS_PAYMENT_WARNING,
            override val actionName: String
        ) : ScreenAction(screen, actionName) {
            // 주차_결제수단변경_더보기선택
            object ClickMore :
                PassPaymentWarningAction(actionName = "주차_결제수단변경_더보기선택")

            // 주차_결제수단변경_결제수단변경_선택
            object ClickChangePaymentMethod :
                PassPaymentWarningAction(actionName = "주차_결제수단변경_결제수단변경_선택")

            // 주차_결제수단변경_해지완료노출
            object ShowTerminated :
                PassPaymentWarningAction(actionName = "주차_결제수단변경_해지완료노출")

            // 주차_결제수단이상_결제수단변경완료
            object ChangePaymentComplete :
                PassPaymentWarningAction(actionName = "주차_결제수단이상_결제수단변경완료")
        }

        // Shares PARKING_PASS_DIALOG with PassDialogCloseAction, so a receiver that reads only
        // event.screen cannot tell the two groups apart; only actionName separates them.
        sealed class PassDialogAction(
            override val screen: PageScreen = PageScreen.PARKING_PASS_DIALOG,
            override val actionName: String
        ) : ScreenAction(screen, actionName) {
            // 주차_주차패스_등록완료팝업_신분증등록_선택
            data object ClickRegisterId :
                PassDialogAction(actionName = "주차_주차패스_등록완료팝업_신분증등록_선택")

            /**
             * Exposure event for the registration-complete dialog, paired with the ClickRegisterId
             * tap above.
             */
            data object Show :
                PassDialogAction(actionName = "주차_주차패스_등록완료팝업_노출")

        }

        // Single-action group on PARKING_PASS. Its string uses the "주차패스_" prefix, which matches
        // that screen's section rather than the "주차_" prefix used by most other groups.
        sealed class PassAction(
            override val screen: PageScreen = PageScreen.PARKING_PASS,
            override val actionName: String
        ) : ScreenAction(screen, actionName) {
            // 주차패스_주차패스가입_주차패스등록하기선택
            object ClickRegisterParkingPass :
                PassAction(actionName = "주차패스_주차패스가입_주차패스등록하기선택")

        }

        // Second group on PARKING_PASS_DIALOG; see PassDialogAction. Its strings share their
        // leading segments with the page-view name of that screen.
        sealed class PassDialogCloseAction(
            override val screen: PageScreen = PageScreen.PARKING_PASS_DIALOG,
            override val actionName: String
        ) : ScreenAction(screen, actionName) {
            // 주차패스_주차패스등록팝업_내비로길안내선택
            object ClickNaviGuide :
                PassDialogCloseAction(actionName = "주차패스_주차패스등록팝업_내비로길안내선택")

            // 주차패스_주차패스등록팝업_닫기선택
            object ClickClose :
                PassDialogCloseAction(actionName = "주차패스_주차패스등록팝업_닫기선택")

        }

        // Both leaves belong to the empty season-ticket-list state: one exposure and one button
        // that leads back to parking home.
        sealed class GarriVexListAction(
            override val screen: PageScreen = PageScreen.PARKING_SEASON_TICKET_LIST,
            override val actionName: String
        ) : ScreenAction(screen, actionName) {
            // 주차_정기권관리_정기권없음_주차홈이동선택
            object ClickGoParkingHome :
                GarriVexListAction(actionName = "주차_정기권관리_정기권없음_주차홈이동선택")
            // 주차_정기권관리_정기권없음
            object NoGarriVex :
                GarriVexListAction(actionName = "주차_정기권관리_정기권없음")
        }

        // Detail-screen actions, most of them items under the more menu. ClickMore records opening
        // the menu, and each item chosen there is sent as a separate event.
        sealed class GarriVexDetailAction(
            override val screen: PageScreen = PageScreen.PARKING_SEASON_TICKET_DETAIL,
            override val actionName: String
        ) : ScreenAction(screen, actionName) {
            // 주차_정기권상세_더보기_결제취소_선택
            object ClickCancelPayment :
                GarriVexDetailAction(actionName = "주차_정기권상세_더보기_결제취소선택")
            
            // 주차_정기권상세_더보기_정기결제해지_선택
            object ClickTerminateAutoPayment :
                GarriVexDetailAction(actionName = "주차_정기권상세_더보기_정기결제해지선택")
            
            // 주차_정기권상세_차량정보변경_선택
            object ClickChangeVehicleInfo :
                GarriVexDetailAction(actionName = "주차_정기권상세_차량정보변경_선택")
            
            // 주차_정기권상세_더보기 선택
            object ClickMore :
                GarriVexDetailAction(actionName = "주차_정기권상세_더보기_선택")
            
            // 주차_정기권상세_다음달 정기권 구매 선택
            object ClickBuyNextMonth :
                GarriVexDetailAction(actionName = "주차_정기권상세_다음달정기권구매하기_선택")
            
            // 주차_정기권상세_더보기 환불문의
            object ClickRefundInquiry :
                GarriVexDetailAction(actionName = "주차_정기권상세_더보기_환불문의선택")
            
            // 주차_정기권상세_다음달 결제수단 변경 선택
            object ClickChangeNextMonthPayment :
                GarriVexDetailAction(actionName = "주차_정기권상세_다음달결제수단변경_선택")
            
            // 주차_정기권상세_더보기 이용문의
            object ClickUsageInquiry :
                GarriVexDetailAction(actionName = "주차_정기권상세_더보기_이용문의선택")
        }

        // Single-action group for PARKING_SEASON_TICKET_PAYMENT.
        sealed class GarriVexPaymentAction(
            override val screen: PageScreen = PageScreen.PARKING_SEASON_TICKET_PAYMENT,
            override val actionName: String
        ) : ScreenAction(screen, actionName) {
            // 주차_입주사결제_결제하기 선택
            object ClickPay :
                GarriVexPaymentAction(actionName = "주차_입주사결제_결제하기_선택")
        }

        // The waiting-list screen follows the same pattern as GarriVexListAction: NoHistory is the
        // empty-state exposure and ClickGoParkingHome is its button. ClickCancelAlarm covers the
        // non-empty list.
        sealed class GarriVexWaitingListAction(
            override val screen: PageScreen = PageScreen.PARKING_SEASON_TICKET_WAITING_LIST,
            override val actionName: String
        ) : ScreenAction(screen, actionName) {
            // 주차_빈자리알림_신청내역_알림취소하기_선택
            object ClickCancelAlarm :
                GarriVexWaitingListAction(actionName = "주차_빈자리알림_신청내역_알림취소하기_선택")
            
            // 주차_빈자리알림_신청내역없음_주차홈이동 선택
            object ClickGoParkingHome :
                GarriVexWaitingListAction(actionName = "주차_빈자리알림_신청내역없음_주차홈이동선택")
            
            // 주차_빈자리알림_신청내역없음
            object NoHistory :
                GarriVexWaitingListAction(actionName = "주차_빈자리알림_신청내역없음")
        }

        // All six leaves report PARKING_SEASON_TICKET_WAITING_DIALOG. This includes
        // ShowWaitingButton, whose string starts with the home product-list prefix, because screen
        // is fixed by this class default whatever the string says.
        sealed class GarriVexWaitingDialogAction(
            override val screen: PageScreen = PageScreen.PARKING_SEASON_TICKET_WAITING_DIALOG,
            override val actionName: String
        ) : ScreenAction(screen, actionName) {
            // 주차_홈_빈자리알림_완료팝업_대안정기권_선택
            object ClickAlternativeTicket :
                GarriVexWaitingDialogAction(actionName = "주차_홈_빈자리알림_완료팝업_대안정기권_선택")
            
            // 주차_홈_빈자리알림_완료팝업_취소하기
            object ClickCancel :
                GarriVexWaitingDialogAction(actionName = "주차_홈_빈자리알림_완료팝업_취소하기")
            
            // 주차_홈_빈자리알림_완료팝업_닫기
            object ClickClose :
                GarriVexWaitingDialogAction(actionName = "주차_홈_빈자리알림_완료팝업_닫기")
            
            // 주차_홈_빈자리알림_완료팝업_대안정기권_노출
            object ShowAlternativeTicket :
                GarriVexWaitingDialogAction(actionName = "주차_홈_빈자리알림_완료팝업_대안정기권_노출")
            
            // 주차_홈_상품리스트_빈자리알림버튼_노출
            object ShowWaitingButton :
                GarriVexWaitingDialogAction(actionName = "주차_홈_상품리스트_빈자리알림버튼_노출")
            
            // 주차_홈_빈자리알림_완료팝업_노출
            object Show :
                GarriVexWaitingDialogAction(actionName = "주차_홈_빈자리알림_완료팝업_노출")
        }
    }


    /**
     * Each constant carries page, a page-view event string in actionName that ends in "_페이지뷰" for
     * all twelve constants, and section. page and actionName are positional while section is
     * named. PageScreen.actionName is a separate property from ScreenAction.actionName, and the
     * two never share a value here.
     */
    enum class PageScreen(val page: String, val actionName: String, val section: String) {
        /**
         * Default screen for HomeAction and the most common target of sendPageView.
         */
        PARKING_HOME(
            "주차_홈",
            "주차_홈_페이지뷰",
            section = "주차"
        ),
        /**
         * Default screen for SearchAction.
         */
        PARKING_SEARCH(
            "주차_검색",
            "주차_검색_페이지뷰",
            section = "주차"
        ),
        /**
         * Default screen for PassRegisterAction. Its page string differs in form from its
         * actionName prefix, so the two cannot be derived from each other.
         */
        PARKING_PASS_REGISTER(
            "주차패스_등록",
            "주차_주차패스_등록하기_페이지뷰",
            section = "주차"
        ),
        /**
         * Default screen for PassManageAction.
         */
        PARKING_PASS_MANAGE(
            "주차패스_등록정보",
            "주차_주차패스_등록정보_페이지뷰",
            section = "주차"
        ),
        /**
         * Default screen for PassPaymentWarningAction.
         */
        PARKING_PASS_PAYMENT_WARNING(
            "주차_결제수단변경",
            "주차_결제수단변경_페이지뷰",
            section = "주차"
        ),
        /**
         * Default screen for GarriVexListAction; the constant name and the group name differ, so
         * searching for one will not find the other.
         */
        PARKING_SEASON_TICKET_LIST(
            "주차_정기권관리",
            "주차_정기권관리_페이지뷰",
            section = "주차"
        ),
        /**
         * Default screen for GarriVexDetailAction.
         */
        PARKING_SEASON_TICKET_DETAIL(
            "주차_정기권상세",
            "주차_정기권상세_페이지뷰",
            section = "주차"
        ),
        /**
         * PARKING_PASS and PARKING_PASS_DIALOG are the only two constants with section "주차패스" and
         * the only two built with an empty page argument.
         */
        PARKING_PASS("", "주차패스_주차패스가입_페이지뷰", section = "주차패스"),
        /**
         * Target of both PassDialogAction and PassDialogCloseAction.
         */
        PARKING_PASS_DIALOG("", "주차패스_주차패스등록팝업_페이지뷰", section = "주차패스"),
        /**
         * Shares page "주차_홈" with PARKING_HOME, so page alone does not identify a constant; the
         * constant itself or its actionName does. Its actionName uses the "주차패스_" prefix while its
         * section is "주차".
         */
        PARKING_SEASON_TICKET_WAITING_DIALOG(
            "주차_홈",
            "주차패스_빈자리알림팝업_페이지뷰",
            section = "주차"
        ),
        /**
         * Default screen for GarriVexWaitingListAction.
         */
        PARKING_SEASON_TICKET_WAITING_LIST(
            "주차_빈자리알림이력",
            "주차_빈자리알림_신청내역_페이지뷰",
            section = "주차"
        ),
        /**
         * Default screen for GarriVexPaymentAction.
         */
        PARKING_SEASON_TICKET_PAYMENT(
            "주차_입주사결제",
            "주차_입주사결제_페이지뷰",
            section = "주차"
        );
    }

    // 공용 이벤트 메타 키
    companion object {
        // 이벤트 명
        const val EVENT_META_NAME = "name"

        // ID
        const val EVENT_META_ID = "id"

        // 상품 카테고리
        const val EVENT_META_CATEGORY = "category"

        // Route 값
        const val EVENT_CUSTOM_ROUTE = "route"

        // ID 값
        const val EVENT_CUSTOM_PROP_ID = "CID_id"

        // POI NAME 값
        const val EVENT_CUSTOM_PROP_NAME = "POI_name"

        // Referer 값
        const val EVENT_CUSTOM_PROP_REF = "referer"


    }
}
