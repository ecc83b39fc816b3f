package app.core

import app.logging2.AutoLogCustomKey

/**
 * Analytics 및 로깅 시스템을 담당하는 인터페이스
 */
interface AnalyticsLogger {
    /** 로그 레벨 */
    enum class LogLevel {
        /**
         * Declaration order fixes ordinal and compareTo. DEBUG sorts below VERBOSE here, the
         * reverse of android.util.Log priorities, so any threshold check by order follows this
         * list, not Android's. Inserting or reordering entries shifts the ordinal of existing
         * values.
         */
        DEBUG, VERBOSE, INFO, WARN, ERROR
    }

    /** 로그 메시지 기록 */
    fun log(logLevel: LogLevel, msg: String)

    /** 로그 기록 */
    fun recordLog(log: String)

    /** 페이지 뷰 트래킹 */
    fun trackPageView(
        page: String,
        actionName: String,
        eventMeta: Map<String, Any>? = null,
        customProps: Map<String, String> = emptyMap(),
        locationProps: Map<String, Any> = emptyMap(),
        section: String,
    )

    /** 클릭 이벤트 트래킹 */
    fun trackClickEvent(
        page: String, actionName: String, clickLayer1: String, clickLayer2: String? = null,
        clickLayer3: String? = null, clickCopy: String? = null, eventMeta: Map<String, Any>? = null,
        section: String, props: Map<String, String> = emptyMap()
    )

    /** 사용 이벤트 트래킹 */
    fun trackUsageEvent(
        page: String,
        duration: String,
        scrollPercent: String? = null,
        scrollHeight: String? = null,
        scrollTop: String? = null,
        scrollInnerHeight: String? = null,
        scrollBottom: String? = null,
        section: String,
        props: Map<String, String> = emptyMap()
    )

    /** 검색 이벤트 트래킹 */
    fun trackSearch(
        page: String,
        actionName: String,
        searchTerm: String,
        searchType: String,
        section: String,
    )

    /** 커스텀 키 등록 */
    fun registerCustomKeys(props: Map<AutoLogCustomKey, String>)

    /** 이슈 리포트 */
    fun reportIssue(e: Exception)
}
