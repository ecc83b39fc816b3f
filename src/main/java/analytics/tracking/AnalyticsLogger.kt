/*
 * Declares the logging and event-tracking contract that analytics implementations provide:
 * level-based logs, log upload, exception and custom-parameter reports, and page and click
 * tracking. Both tracking methods default their section to `defaultSection`. Kotlin reads that
 * property on the receiving implementation at each call that leaves the argument out.
 */
package analytics.tracking

interface AnalyticsLogger {
    /**
     * 로그 레벨
     */
    enum class LogLevel {
        /**
         * Only the set of levels is fixed here; how each level is filtered or routed is up to the
         * implementation.
         */
        DEBUG, VERBOSE, INFO, WARN, ERROR
    }

    /**
     * 로그 기록
     */
    fun log(logLevel: LogLevel, msg: String)

    /**
     * 로그 업로드
     */
    fun uploadLog(msg: String)

    /**
     * Exception 리포트
     */
    fun reportIssue(e: Exception)

    /**
     * 커스텀 파라미터 전송
     */
    fun reportCustomParam(key: String, value: String?)

    /**
     * 기본 Section 값
     */
    val defaultSection: String

    /**
     * 페이지 로깅
     */
    fun trackPageEvent(
        page: String,
        actionName: String,
        section: String = defaultSection,
        props: Map<String, String> = emptyMap(),
    )

    /**
     * 클릭 로깅
     */
    fun trackClickEvent(
        page: String,
        actionName: String,
        clickLayer1: String? = null,
        clickLayer2: String? = null,
        clickLayer3: String? = null,
        clickCopy: String? = null,
        section: String = defaultSection,
        props: Map<String, String> = emptyMap(),
        eventMeta: Map<String, Any?> = mapOf(),
    )
}
