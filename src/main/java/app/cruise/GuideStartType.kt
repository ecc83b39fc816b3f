/*
 * Lists how a route guidance was triggered, such as search, home or work shortcuts, sharing,
 * restart or widget. Each constant stores its fixed label text in value.
 */
package app.cruise

enum class GuideStartType(val value: String) {
    MAIN("즐겨찾기"),
    SEARCH("검색"),
    HOME_HOME("홈화면_집"),
    HOME_WORK("홈화면_회사"),
    MYPLACE_HOME("내장소_집"),
    MYPLACE_WORK("내장소_회사"),
    DRIVING("주행중"),
    SUGGEST_TAG("추천"),
    SHARE("공유"),
    TEXT_SHARE("외부공유"),
    CLIPBOARD_POPUP("클립보드_팝업"),
    RESTART("재시작"),
    M_ASSISTANT("모바일어시스턴트"),
    KAKAO_I("Kakao I"),
    WEBVIEW_ETC("기타 웹뷰"),
    RECENT_VISIT("최근방문"),
    ALTERNATIVE_DESTINATION_POPUP("대안주차장_팝업"),
    GEO("지도공유스킴"),
    WIDGET("위젯")
}
