/*
 * Lists the screens a route guidance can start from. Each constant holds a fixed label string in
 * value.
 */
package app.cruise

enum class GuideStartPage(val value: String) {
    MAIN("즐겨찾기화면"),
    DESTINATION_INFO("장소상세화면"),
    MAP("핀이동지도화면"),
    RECENT("최근방문화면"),
    SAFETY("안전운전모드화면"),
    GUIDE("길안내 화면"),
    WIDGET("위젯"),
    TELTEVIO("Kakao I"),
    MAIN_RESTART("즐겨찾기화면(재시작)"),
    APP_TO_APP("외부연동"),
    ROUTE_RESULT_MAP("경로탐색결과_지도뷰"),
    ROUTE_RESULT_GRID("경로탐색결과_바둑판뷰")
}
