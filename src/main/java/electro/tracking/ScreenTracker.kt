/*
 * Defines the tracking contract for the Electro screens and the fixed labels it reports. Each
 * ElectroScreen pairs a page label with a page-view action name, while each ElectroScreenEvent
 * carries only a click action name. A click is therefore reported by passing both: the screen
 * supplies the page and the event supplies the action. Page views, clicks and usage durations are
 * three separate calls with no shared state and no required order. The companion holds string keys
 * for entries of the eventMeta maps.
 */
package electro.tracking

interface ScreenTracker {

    /**
     * Reports that a screen was shown, using both its page and its actionName. eventMeta defaults
     * to an empty map, so a caller that omits it sends no extra properties.
     */
    fun sendPageView(
        electroScreen: ElectroScreen,
        eventMeta: Map<String, Any> = mapOf()
    )

    /**
     * Reports a click. The page comes from electroScreen and the action from electroScreenEvent,
     * so the pair must name the screen the click happened on; nothing here checks that they belong
     * together. The three click fields default to null and eventMeta to an empty map. Overrides
     * inherit these defaults, because Kotlin does not let an override redeclare them.
     */
    fun sendEventMeta(
        electroScreen: ElectroScreen,
        electroScreenEvent: ElectroScreenEvent,
        eventMeta: Map<String, Any> = mapOf(),
        clickLayer1: String? = null,
        clickLayer2: String? = null,
        clickCopy: String? = null
    )

    /**
     * Reports time spent on a screen. Only the screen's page is used, not its actionName, and no
     * unit for duration is fixed here.
     */
    fun sendUsageEvent(
        electroScreen: ElectroScreen,
        duration: Long
    )

    /**
     * String keys for eventMeta entries. The shown implementation forwards eventMeta keys
     * unchanged, so a caller that uses these constants gets exactly these names in the sent data.
     */
    companion object {
        //ElectroTracker.trackPageView 사용 시
        const val EVENT_META_ID = "id"
        const val EVENT_META_NAME = "name"
        const val EVENT_META_CATEGORY = "category"
        const val EVENT_META_TYPE = "type"
        const val CUSTOM_PROP_INFO = "info"
        const val CUSTOM_PROP_KIND = "kind"
    }

    /**
     * The page of a constant is sent with every call about that screen, and its actionName only
     * with page views. The strings are sent verbatim, so renaming a constant leaves reports
     * unchanged, but editing a string changes what is reported.
     */
    enum class ElectroScreen(
        val page: String,
        val actionName: String
    ) {

        /**
         * The home screen; its card view is reported as the separate screen MAIN_HOME_CARD, with
         * its own page label.
         */
        MAIN(
            page = "전기차충전_홈화면",
            actionName = "전기차충전_홈화면_페이지뷰"
        ),

        /**
         * 홈 화면에서 마커 클릭 시 충전소 카드 화면
         */
        MAIN_HOME_CARD(
            page = "전기차충전_카드화면",
            actionName = "전기차충전_카드화면_페이지뷰"
        ),

        /**
         * 충전설비 QR 인식 오류 페이지 화면
         */
        CHARGING_QR_ERROR(
            page = "전기차충전_인증실패화면",
            actionName = "전기차충전_인증실패화면_페이지뷰"
        ),

        BOOKMARK_FAVORITE(
            page = "전기차충전_즐겨찾기편집",
            actionName = "전기차충전_즐겨찾기편집_페이지"
        ),

        /**
         * 검색창 클릭 후 페이지 진입.
         */
        SEARCH(
            page = "전기차충전_검색창",
            actionName = "전기차충전_검색창_페이지"
        ),

        /**
         * 목록이 떠있는 화면.
         */
        MAP(
            page = "전기차충전_충전소목록",
            actionName = "전기차충전_충전소목록_페이지"
        ),

        PAYMENT_UNPAID(
            page = "전기차충전_미수결제",
            actionName = "전기차충전_미수결제_페이지"
        ),

        PAYMENT(
            page = "전기차충전_결제대기",
            actionName = "전기차충전_결제대기_페이지"
        ),

        /**
         * 충전소 제보 목록 화면 (ElectroReportListActivity)
         */
        REPORT_LIST(
            page = "전기차충전_제보목록",
            actionName = "전기차충전_제보목록_페이지"
        ),
    }

    /**
     * Click actions carry no page of their own; the page is taken from the ElectroScreen passed
     * alongside. For example, CLICK_MAP_SEARCH sent with MAP reports MAP's page label together
     * with this action name.
     */
    enum class ElectroScreenEvent(
        val actionName: String
    ) {

        /**
         * 전기차충전_홈_충전소검색
         */
        CLICK_MAIN_SEARCH(
            actionName = "전기차충전_홈_충전소검색"
        ),

        /**
         * 전기차충전_홈_현위치탐색
         */
        CLICK_MAIN_CURRENT_LOCATION(
            actionName = "전기차충전_홈_현위치탐색"
        ),

        /**
         * 전기차충전_홈_즐겨찾는충전소
         */
        CLICK_MAIN_FAVORITE(
            actionName = "전기차충전_홈_즐겨찾는충전소"
        ),

        /**
         * 전기차충전_홈_최근검색충전소
         */
        CLICK_MAIN_RECENT(
            actionName = "전기차충전_홈_최근검색충전소"
        ),

        /**
         * 전기차충전_홈_즐겨찾기편집
         */
        CLICK_MAIN_FAVORITE_EDIT(
            actionName = "전기차충전_홈_즐겨찾기편집"
        ),

        /**
         * 전기차충전_검색창_도착
         */
        CLICK_SEARCH_RESULT_SET_LOCATION(
            actionName = "전기차충전_검색창_도착"
        ),

        /**
         * 전기차충전_검색창_최근검색어도착
         */
        CLICK_SEARCH_RECENT_SET_LOCATION(
            actionName = "전기차충전_검색창_최근검색어도착"
        ),

        /**
         * 전기차충전_충전소목록_상세
         */
        CLICK_MAP_LIST_ITEM(
            actionName = "전기차충전_충전소목록_상세"
        ),

        /**
         * 전기차충전_충전소목록_다시검색
         */
        CLICK_MAP_SEARCH(
            actionName = "전기차충전_충전소목록_다시검색"
        ),

        /**
         * 전기차충전_미수결제_결제수단변경
         */
        CLICK_UNPAID_CHANGE_CARD(
            actionName = "전기차충전_미수결제_결제수단변경"
        ),

        /**
         * 전기차충전_미수결제_결제수단변경_완료
         * 결제 결제수단변경 완료 시
         */
        CLICK_UNPAID_CHANGE_CARD_COMPLETE(
            actionName = "전기차충전_미수결제_결제수단변경_완료"
        ),

        /**
         * 전기차충전_미수결제_약관동의
         */
        CLICK_UNPAID_AGREEMENT(
            actionName = "전기차충전_미수결제_약관동의"
        ),

        /**
         * 전기차충전_미수결제_약관동의_확인
         */
        CLICK_UNPAID_AGREEMENT_COMPLETE(
            actionName = "전기차충전_미수결제_약관동의_확인"
        ),

        /**
         * 전기차충전_미수결제_결제하기
         */
        CLICK_UNPAID_PAY(
            actionName = "전기차충전_미수결제_결제하기"
        ),

        /**
         * 전기차충전_결제대기_차량변경
         */
        CLICK_PAYMENT_CHANGE_CAR(
            actionName = "전기차충전_결제대기_차량변경"
        ),

        /**
         * 전기차충전_결제대기_차량변경_완료
         * 결제 대기 페이지에서 차량 변경 후 '확인하기' 클릭
         */
        CLICK_PAYMENT_CHANGE_CAR_COMPLETE(
            actionName = "전기차충전_결제대기_차량변경_완료"
        ),

        /**
         * 전기차충전_결제대기_결제수단변경
         */
        CLICK_PAYMENT_CHANGE_CARD(
            actionName = "전기차충전_결제대기_결제수단변경"
        ),

        /**
         * 전기차충전_결제대기_결제수단변경_완료
         * 결제 결제수단변경 완료 시
         */
        CLICK_PAYMENT_CHANGE_CARD_COMPLETE(
            actionName = "전기차충전_결제대기_결제수단변경_완료"
        ),

        /**
         * 전기차충전_결제대기_약관동의
         */
        CLICK_PAYMENT_AGREEMENT(
            actionName = "전기차충전_결제대기_약관동의"
        ),

        /**
         * 전기차충전_결제대기_약관동의_확인
         */
        CLICK_PAYMENT_AGREEMENT_COMPLETE(
            actionName = "전기차충전_결제대기_약관동의_확인"
        ),

        /**
         * 전기차충전_결제대기_결제하기
         */
        CLICK_PAYMENT_PAY(
            actionName = "전기차충전_결제대기_결제하기"
        ),

        /**
         * 전기차충전_홈화면_이벤트팝업
         */
        CLICK_HOME_POPUP(
            actionName = "전기차충전_홈화면_이벤트팝업"
        ),

        /**
         * 전기차충전_홈_선택지도핀_전기차미등록유저
         */
        CLICK_HOME_STATION_PIN_NOT_ELECTRO_CAR(
            actionName = "전기차충전_홈_선택지도핀_전기차미등록유저"
        ),

        /**
         * 전기차충전_홈_선택지도핀_전기차유저
         * 전기차 유저만
         */
        CLICK_HOME_STATION_PIN_ELECTRO_CAR(
            actionName = "전기차충전_홈_선택지도핀_전기차유저"
        ),

        /**
         * 전기차충전_카드화면_길안내버튼_선택
         */
        CLICK_HOME_CARD_NAVIGATE(
            actionName = "전기차충전_카드화면_길안내버튼_선택"
        ),

        /**
         * 전기차충전_홈_집_충전기_등록_충전소카드_전기차미등록유저
         * 전기차미등록 유저만
         */
        CLICK_HOME_CARD_BOOKMARK_HOME_NOT_ELECTRO_CAR(
            actionName = "전기차충전_홈_집_충전기_등록_충전소카드_전기차미등록유저"
        ),
        /**
         * The ELECTRO_CAR and NOT_ELECTRO_CAR variants are separate constants with distinct action
         * names, so the caller must pick one; nothing in this interface inspects the user.
         */
        CLICK_HOME_CARD_BOOKMARK_HOME_ELECTRO_CAR(
            actionName = "전기차충전_홈_집_충전기_등록_충전소카드_전기차유저"
        ),
        /**
         * For the work bookmark click only an ELECTRO_CAR variant is declared, so there is no
         * NOT_ELECTRO_CAR counterpart to choose.
         */
        CLICK_HOME_CARD_BOOKMARK_WORK_ELECTRO_CAR(
            actionName = "전기차충전_홈_회사_충전기_등록_충전소카드_전기차유저"
        ),

        /**
         * 제보영역 선택
         */
        CLICK_CHARGING_QR_ERROR(
            actionName = "전기차충전_인증실패화면_제보영역_선택"
        ),

        /**
         * 전기차충전_제보목록_전기차충전홈 (pairs with REPORT_LIST)
         */
        CLICK_REPORT_LIST_GO_TO_ELECTRO_HOME(
            actionName = "전기차충전_제보목록_전기차충전홈"
        ),

        /**
         * 전기차충전_제보목록_충전소 (pairs with REPORT_LIST)
         */
        CLICK_REPORT_LIST_STATION(
            actionName = "전기차충전_제보목록_충전소"
        )
    }
}
