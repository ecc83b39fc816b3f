package app.log

/**
 * 로그 인터페이스
 */
interface Logger2 {

    /* 제네릭 로그 */
    fun e(throwable: Throwable)

    /**
     * The level methods take a finished message string. Only e(throwable) accepts an exception.
     */
    fun e(message: String)
    fun w(message: String)
    fun d(message: String)
    fun i(message: String)
    fun v(message: String)

    /** 업로드 로그 **/
    fun uploadLog(message: String)

    /** 업로드 로그 - 화면 이동시 화면 이름 수집 **/
    fun uploadScreenLog(screenName: String)

    /** 상세 에러 로깅이 필요한 업무 영역에서는 이 메서드를 사용하여 로그 전송 가능
     * */
    fun reportIssue(exception: Exception)

    /** 상세 에러 로깅이 필요한 업무 영역에서는 이 메서드를 사용하여 Sentry 로 로그 전송 가능
     *  - 경로 추적에 용이하도록 포맷팅 필요
     *     예) [HomeScreen] - [LocationScreen] - [팝업] - [결과화면]
     *  - 카테고리(category) 예)
     *     - section.screen.action
     *     - route.search
     *     - shortcut.list.deleted
     * */
    fun uploadLogToSentry(message: String, category: String? = null)

    /**
     * SentryLog 에 Tag 데이터 전송
     */
    fun reportCustomParam(key: String, value: String?)
}
