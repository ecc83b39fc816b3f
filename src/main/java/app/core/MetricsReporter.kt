package app.core

/**
 * 메트릭스 및 성능 모니터링을 담당하는 인터페이스
 */
interface MetricsReporter {
    /**
     * 메트릭 시작
     */
    fun metricStart(metricName: String)

    /**
     * 메트릭 종료
     */
    fun metricStop(metricName: String)

    /**
     * 메트릭 취소
     */
    fun metricCancel(metricName: String)
}
