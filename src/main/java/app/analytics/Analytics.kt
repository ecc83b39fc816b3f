package app.analytics

/**
 * All three tracking calls default section to the same value, so other services must pass section
 * explicitly. Optional strings default to null and maps to empty.
 */
interface Analytics {

    /**
     * 클릭 이벤트 로크 함수
     * @param actionName 클릭에 대한 구분
     * @param clickLayer1 클릭 레이어1
     * @param clickLayer2 클릭 레이어2
     * @param clickLayer3 클릭 레이어3
     * @param clickCopy 클릭 텍스트
     * @param section 어떤 서비스를 보고 있는지?
     * @param props 이 외에 정의되지 않은 key-value 파라미터
     */
    fun trackClickEvent(
        page: String,
        actionName: String,
        clickLayer1: String,
        clickLayer2: String? = null,
        clickLayer3: String? = null,
        clickCopy: String? = null,
        eventMeta: Map<String, Any>? = null,
        section: String = "전기차충전",
        props: Map<String, String> = emptyMap()
    )

    /**
     * 페이지뷰 로그 함수
     * @param page 페이지 명
     * @param customProps 그 외의 임의의 문자열 파라미터
     * @param eventMeta 이벤트로그에 임의로 값을 넣고자 할때
     * @param locationProps 위치 관련 로그를 남기고 싶을때 사용
     * @param section 어떤 서비스를 보고 있는지?
     */
    fun trackPageView(
        page: String,
        actionName: String,
        eventMeta: Map<String, Any>? = null,
        customProps: Map<String, String> = emptyMap(),
        locationProps: Map<String, Any> = emptyMap(),
        section: String = "전기차충전"
    )

    /**
     * 사용 시간 로크 함수
     * @param page 페이지 명
     * @param duration 사용자가 머무른 시간
     * @param scrollPercent 스크롤퍼센트
     * @param scrollHeight 스크롤높이
     * @param scrollTop 스크톨 top
     * @param scrollInnerHeight 스크롤 내부 높이
     * @param scrollBottom 스크롤 아래
     * @param section 어떤 서비스를 보고 있는지?
     * @param props 이 외에 정의되지 않은 key-value 파라미터
     */
    fun trackUsageEvent(
        page: String,
        duration: String,
        scrollPercent: String? = null,
        scrollHeight: String? = null,
        scrollTop: String? = null,
        scrollInnerHeight: String? = null,
        scrollBottom: String? = null,
        section: String = "전기차충전",
        props: Map<String, String> = emptyMap()
    )

    /**
     * 로그레벨 및 로그
     * @param logLevel 로그레벨
     * @param msg 로그내용
     */
    fun log(logLevel: LogLevel, msg: String)

    /**
     * 로그를 수집하는 곳에 로그를 올립니다
     */
    fun uploadLog(msg: String)

    /**
     * 문제점을 보고하는 메소드입니다
     */
    fun reportIssue(e: Exception)

    /**
     * Ordinals follow declaration order, so VERBOSE ranks above DEBUG. Reordering the entries
     * changes any compareTo or ordinal comparison.
     */
    enum class LogLevel {
        DEBUG, VERBOSE, INFO, WARN, ERROR
    }
}
