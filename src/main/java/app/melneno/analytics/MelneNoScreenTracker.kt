/*
 * Defines the analytics contract for these screens. Each Screen pairs a page label with the action
 * name logged when that screen is viewed. Each ScreenEvent carries only an action name, so a click
 * is logged by combining it with a Screen's page. Callers pass these enums instead of raw strings.
 */
package app.melneno.analytics

interface MelneNoScreenTracker {
    /**
     * The page value is sent with page views, clicks and usage events alike, but actionName is
     * used only for page views.
     */
    enum class Screen(
        val page: String,
        val actionName: String,
    ) {
        UNSIGNED_BOTTOM_SHEET(
            page = "가입유도_브릿지_바텀시트",
            actionName = "운전자보험_경로탐색_가입유도바텀시트"
        ),
        SIGNED_TURN_OFF(
            page = "보험모드_보험OFF",
            actionName = "운전자보험_경로탐색_보험스위치OFF클릭_바텀시트",
        ),
        SIGNED_AUTO_SETTING(
            page = "insurance",
            actionName = "보험 설정_페이지뷰",
        ),
    }

    enum class ScreenEvent(
        val actionName: String,
    ) {
        CLICK_MARKETING_NOMORE(
            "운전자보험_경로탐색_가입유도바텀시트_다시보지않기버튼클릭",
        ),
        CLICK_MARKETING_CLOSE(
            "운전자보험_경로탐색_가입유도바텀시트_닫기버튼클릭",
        ),
        CLICK_MARKETING_SEEMORE(
            "운전자보험_경로탐색_가입유도바텀시트_자세히보기버튼클릭",
        ),
        CLICK_CATALOG_TURN_OFF(
            "운전자보험_경로탐색_보험스위치OFF클릭_바텀시트_스위치OFF"
        ),
        CLICK_CATALOG_TURN_ON(
            "운전자보험_경로탐색_보험스위치OFF클릭_바텀시트_스위치ON"
        ),
    }

    /**
     * section is required here but optional in sendEventMeta, and eventMeta defaults to an empty
     * map.
     */
    fun sendPageView(
        melneNoScreen: Screen,
        eventMeta: Map<String, Any> = emptyMap(),
        section: String,
    )

    fun sendEventMeta(
        melneNoScreen: Screen,
        melneNoScreenEvent: ScreenEvent,
        eventMeta: Map<String, Any> = emptyMap(),
        clickLayer1: String? = null,
        clickLayer2: String? = null,
        clickCopy: String? = null,
        section: String? = null,
    )

    /**
     * duration is forwarded as given; the unit is left to the caller.
     */
    fun sendUsageEvent(
        melneNoScreen: Screen,
        duration: Long,
    )
}
