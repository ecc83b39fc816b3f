/*
 * A page-view log entry for the cruise screen that attaches optional properties describing how
 * cruising was started and which start icon was used.
 */
package app.cruise

sealed class CruisePage : DriveLoggerPageView() {
    override val pageView = "cruise_ing"

    data class SafetyGuide(
        val safetyStartScreen: SafetyStartScreen? = null,
        val drivingStartIcon: DrivingStartIcon? = null,
    ) : CruisePage() {
        override val action = "안전운전주행_페이지뷰"
        /**
         * Each key is added only when its argument is non-null. SafetyGuide() with its defaults
         * logs an empty map, and SafetyGuide(HOME_BTN) logs only cruise_start_type.
         */
        override val props: Map<String, String> = mutableMapOf<String, String>().apply {
            safetyStartScreen?.let {
                put("cruise_start_type", it.value)
            }
            drivingStartIcon?.let {
                put("driving_start_icon", it.icon)
            }
        }

        enum class SafetyStartScreen(val value: String) {
            HOME_BTN("홈화면 버튼 선택"),
            HOME_AUTO("홈화면 자동실행 팝업"),
            ARRIVE("도착 후 자동전환"),
            CANCEL_ROUTE("주행 중 경로취소"),
            ERROR_POPUP("오류 팝업"),
            BEEHIVE_CURRENT("내장소 현위치 버튼 선택"),
            WIDGET("안전운전형 위젯"),
            INDOOR("실내 지도에서 전환"),
            INS_RESTART("보험 미적용으로 재시작")
        }

        data class DrivingStartIcon(
            val icon: String = "기본내차아이콘"
        )
    }
}
