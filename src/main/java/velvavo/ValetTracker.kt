/*
 * Declares the analytics contract for the valet screens: a page view, a click event on a screen,
 * and a usage duration, each keyed by a screen constant. ValetScreen carries both a page label and
 * a page-view action name, while ValetScreenEvent carries only an action name. A click is
 * therefore always reported against a screen that the caller passes separately. eventMeta defaults
 * to an empty map, so callers may leave it out.
 */
package velvavo

interface ValetTracker {
    /**
     * Reports that a screen was shown, using both strings of the given ValetScreen.
     */
    fun sendPageView(valetScreen: ValetScreen, eventMeta: Map<String, Any> = mapOf())
    fun sendEventMeta(
        valetScreen: ValetScreen,
        valetScreenEvent: ValetScreenEvent,
        eventMeta: Map<String, Any> = mapOf()
    )
    /**
     * duration is given here with no unit attached; it reaches the tracker as its decimal string.
     */
    fun sendUsageEvent(valetScreen: ValetScreen, duration: Long)

    /**
     * The page label becomes the page for every kind of call, while actionName is read only when a
     * page view is sent.
     */
    enum class ValetScreen(val page: String, val actionName: String) {
        MAIN("발레_홈", "발레_홈_페이지뷰"),
        MAIN_REGISTER_CANCEL_POP_UP("발레_자동결제취소팝업", "발레_자동결제취소팝업_페이지뷰"),
        REGISTER("발레_자동결제", "발레_자동결제_페이지뷰"),
        RESERVATION("발레_예약신청", "발레_예약신청_페이지뷰"),
        RESERVATION_COMPLETED("발레_예약완료", "발레_예약완료_페이지뷰"),
        PICK("발레_이용중", "발레_이용중_페이지뷰"),
        PICK_REQUEST_EXIT_POP_UP("발레_이용중_출차요청팝업", "발레_출차요청팝업_페이지뷰"),
        CAR_PICTURE("발레_차량사진", "발레_차량사진_페이지뷰"),
        COMPLETE("발레_이용완료", "발레_이용완료_페이지뷰"),
        FAIL("발레_이용실패", "발레_이용실패_페이지뷰"),
        UNPAID("발레_미정산", "발레_미정산_페이지뷰")
    }

    /**
     * An event holds no link to its screen; the pairing comes only from the ValetScreen that the
     * caller passes to sendEventMeta next to it.
     */
    enum class ValetScreenEvent(val actionName: String) {
        CLICK_MAIN_REGISTER("발레_홈_신청하기"),
        CLICK_MAIN_REGISTER_CANCEL("발레_홈_이용취소"),
        CLICK_MAIN_ADD_CAR("발레_홈_차량등록"),
        CLICK_MAIN_CHANGE_CAR("발레_홈_차량선택"),
        CLICK_MAIN_RESERVATION_ITEM("발레_홈_예약상품선택"),
        CLICK_MAIN_REGISTER_CANCEL_POP_UP_CONFIRM("발레_자동결제취소팝업_확인"),
        CLICK_MAIN_REGISTER_CANCEL_POP_UP_CANCEL("발레_자동결제취소팝업_취소"),
        CLICK_REGISTER_VALET_PASS("발레_자동결제_신청하기"),
        CLICK_REGISTER_PUSH("발레_푸시_등록유도"),
        CLICK_RESERVATION_VISITED_AT("발레_예약신청_방문예정시간"),
        CLICK_RESERVATION_RETURNED_AT("발레_예약신청_돌아오는시간"),
        CLICK_RESERVATION_ADD_CAR("발레_예약신청_차량등록"),
        CLICK_RESERVATION_CHANGE_CAR("발레_예약신청_차량변경"),
        CLICK_RESERVATION_SELECT_PAYMENT("발레_예약신청_결제수단"),
        CLICK_RESERVATION_RESERVE("발레_예약신청_예약신청하기"),
        CLICK_RESERVATION_COMPLETED_HELP("발레_예약완료_문의"),
        CLICK_RESERVATION_COMPLETED_CANCEL("발레_예약완료_예약취소"),
        CLICK_RESERVATION_COMPLETED_NAVI("발레_예약완료_내비로길안내받기"),
        CLICK_RESERVATION_COMPLETED_PAYMENT("발레_예약완료_결제수단"),
        CLICK_RESERVATION_COMPLETED_GO_TO_HOME("발레_예약완료_홈으로"),
        CLICK_PICK_REPORT("발레_이용중_신고하기"),
        CLICK_PICK_CHANGE_PAYMENT("발레_이용중_결제수단변경"),
        CLICK_PICK_REQUEST_EXIT("발레_이용중_출차요청"),
        CLICK_PICK_CALL_AGENT_WHEN_PICK_STATUS_PARKING("발레_이용중_대리예약"),
        CLICK_PICK_CALL_AGENT("발레_이용중_대리호출"),
        CLICK_PICK_CAR_PICTURE("발레_이용중_차량사진보기"),
        CLICK_PICK_CAR_GO_TO_HOME("발레_이용중_홈으로"),
        CLICK_PICK_CAR_CALL_INFO("발레_이용중_문의전화"),
        CLICK_PICK_REQUEST_EXIT_POP_UP_CONFIRM("발레_출차요청팝업_확인"),
        CLICK_PICK_REQUEST_EXIT_POP_UP_CANCEL("발레_출차요청팝업_취소"),
        CLICK_COMPLETE_REPORT("발레_이용완료_신고하기"),
        CLICK_COMPLETE_REVIEW("발레_이용완료_평가하기"),
        CLICK_COMPLETE_MOVE_HOME("발레_이용완료_홈이동"),
        CLICK_FAIL_MOVE_HOME("발레_이용실패_홈이동"),
        CLICK_FAIL_REPORT("발레_이용실패_신고하기"),
        CLICK_UNPAID_CHANGE_PAYMENT("발레_미정산_결제수단변경"),
        CLICK_UNPAID_MAKE_PAYMENT("발레_미정산_결제하기"),
    }
}
