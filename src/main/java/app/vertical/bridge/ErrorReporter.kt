package app.vertical.bridge

/**
 * 예외 및 화면 로그 보고 인터페이스
 */
interface ErrorReporter {
    /**
     * 화면 로그를 업로드한다.
     *
     * @param screenName 화면 이름
     */
    fun uploadScreenLog(screenName: String)

    /**
     * 예외를 보고한다.
     */
    fun reportIssue(e: Exception)
}
