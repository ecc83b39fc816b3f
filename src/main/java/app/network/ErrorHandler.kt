package app.network

/**
 * 네트워크 공통 에러 처리를 정의하는 인터페이스.
 */
public interface ErrorHandler {
    /**
     * 예외를 처리합니다.
     *
     * @param throwable 발생한 예외
     * @return true면 처리됨
     */
    public fun handle(throwable: Throwable): Boolean
}
